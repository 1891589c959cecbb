/*
 * Official-account settings: the base app fields plus an AES key whose JSON property name is
 * encodingAESKey, with upper-case AES.
 */
package com.renrelin.mp.ca.wechat.dto;

/**
 * 微信公众号配置
 */
public class WechatMpProperties extends WeChatBaseProperties {

    private String encodingAESKey;

    public String getEncodingAESKey() {
        return encodingAESKey;
    }

    public void setEncodingAESKey(String encodingAESKey) {
        this.encodingAESKey = encodingAESKey;
    }
}
