package com.welvitor.sdk.entity;

/**
 * 公告
 *
 */
public class Notice {
	public String announcement;	//公告内容(html)
	public int closeApp;	//1：关闭公告后退出游戏
}
