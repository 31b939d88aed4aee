/*
 * Key names that NewThread reads from each reply envelope.
 */
package com.welvitor.sdk.net;

/**
 * 服务器返回包的字段名：{"code":1,"msg":"...","data":{...}}，code 为 1 表示成功
 */
public class ConstantApi {
	public static final String RETURNCODE = "code";
	public static final String MSG = "msg";
	public static final String DATA = "data";
}
