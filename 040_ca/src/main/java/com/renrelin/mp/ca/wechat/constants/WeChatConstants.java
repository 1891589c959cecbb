/*
 * Holds the Redis key prefixes that keep cached WeChat official-account, mini-program and
 * open-platform data apart.
 */
package com.renrelin.mp.ca.wechat.constants;

/**
 * 微信相关常量
 */
public class WeChatConstants {
    /**
     * 微信公众号相关缓存，存储在redis的KEY前缀
     */
    public static final String WECHAT_MP_CACHE_KEY = "WECHAT_MP_CACHE:";

    /**
     * 微信小程序相关缓存，存储在redis的KEY前缀
     */
    public static final String WECHAT_MA_CACHE_KEY = "WECHAT_MA_CACHE:";

    /**
     * 微信开放平台相关缓存，存储在redis的KEY前缀
     */
    public static final String WECHAT_OPEN_CACHE_KEY = "WECHAT_OPEN_CACHE:";

    /**
     * Throwing here stops instantiation even through reflection, so the class only serves as a
     * holder of constants.
     */
    private WeChatConstants(){
        throw new UnsupportedOperationException();
    }
}
