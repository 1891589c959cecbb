/*
 * Open-platform settings: the base app fields plus encodingAESKey. The tests read its app id back
 * as the component app id.
 */
package com.renrelin.mp.ca.wechat.dto;

/**
 * 微信开放平台配置
 */
public class WechatOpenProperties extends WeChatBaseProperties {

    private String encodingAESKey;

    public String getEncodingAESKey() {
        return encodingAESKey;
    }

    public void setEncodingAESKey(String encodingAESKey) {
        this.encodingAESKey = encodingAESKey;
    }
}
