package com.renrelin.mp.user.infra.config;

/**
 * 密码反解类型
 */
public enum PasswordDecoderType {

    /**
     * 不解密
     */
    NONE,
    /**
     * AES对称解密
     */
    AES;
}
