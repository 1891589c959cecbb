/*
 * Identifies a WeChat user by open id and union id. Either may be null, since nothing here
 * requires both.
 */
package com.renrelin.mp.ca.wechat;

/**
 * 微信用户标识
 */
public class WeChatUserInfo {

    private String openId;

    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
