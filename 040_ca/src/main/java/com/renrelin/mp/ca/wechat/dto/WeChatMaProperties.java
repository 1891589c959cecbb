/*
 * Mini-program settings: the base app fields plus encodingAesKey. Its spelling with lower-case
 * "Aes" differs from the official-account and open-platform classes.
 */
package com.renrelin.mp.ca.wechat.dto;

/**
 * 微信小程序配置
 */
public class WeChatMaProperties extends WeChatBaseProperties {

    private String encodingAesKey;

    public String getEncodingAesKey() {
        return encodingAesKey;
    }

    public void setEncodingAesKey(String encodingAesKey) {
        this.encodingAesKey = encodingAesKey;
    }
}
