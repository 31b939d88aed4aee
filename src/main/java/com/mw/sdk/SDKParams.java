package com.mw.sdk;

import java.util.Map;

/**
 * The developer config (mw_developer_config.properties) as read by MWSDK.
 */
public class SDKParams {
	private Map<String, String> configs;

	public SDKParams(Map<String, String> configs) {
		this.configs = configs;
	}

	/**
	 * Null when the key is not in the config.
	 */
	public String getString(String key) {
		return configs.get(key);
	}
}
