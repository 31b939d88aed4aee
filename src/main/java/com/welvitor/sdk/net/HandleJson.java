/*
 * Converter from reply JSON text to an entity, typed as Object.
 */
package com.welvitor.sdk.net;

/**
 * 把返回的json转成实体，返回null表示失败
 */
public interface HandleJson {
	Object HandlerJsonToEntity(String json);
}
