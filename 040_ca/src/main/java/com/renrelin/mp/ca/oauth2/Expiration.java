package com.renrelin.mp.ca.oauth2;

/**
 * @description 有效时长
 **/
public interface Expiration {
    /**
     * token等的有效时长，秒
     */
    long getExpireSeconds();
}
