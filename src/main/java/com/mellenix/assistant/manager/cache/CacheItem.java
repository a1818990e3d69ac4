/*
 * Holds one public text string as the content of a cached item.
 */
package com.mellenix.assistant.manager.cache;

/**
 * 缓存项目类；
 */
public class CacheItem {

    public String text;
}
