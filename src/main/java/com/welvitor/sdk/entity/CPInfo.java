/*
 * Holds the app's access settings: appId and appKey are fixed when it is built, while key, channel
 * and gameId start as empty text and are set later, so their getters return "" until a setter
 * runs.
 */
package com.welvitor.sdk.entity;

/**
 * 游戏接入信息
 *
 */
public class CPInfo {
	String appId;	//渠道分配的应用id
	String appKey;	//渠道RSA公钥(Base64)，请求加密和返回解密都用它
	String key = "";	//请求头 key
	String channel = "";	//渠道
	String gameId = "";	//游戏id

	public CPInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
