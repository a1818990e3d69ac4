/*
 * Declares an empty public class in the cache package, with no members.
 */
package com.mellenix.assistant.manager.cache;

public class CacheConstants {
}
