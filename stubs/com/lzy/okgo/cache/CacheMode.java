package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3's cache modes: the replacement keeps no cache, which is what NO_CACHE asks.
 */
public enum CacheMode {
    NO_CACHE
}
