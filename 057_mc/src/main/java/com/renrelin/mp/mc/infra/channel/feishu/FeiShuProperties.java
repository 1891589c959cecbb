/*
 * Adds the Feishu app credentials appId and appSecret to the beanName inherited from ChannelBean,
 * so one object carries both the sending bean's name and its app credentials.
 */
package com.renrelin.mp.mc.infra.channel.feishu;

import com.renrelin.mp.mc.infra.channel.ChannelBean;

/**
 * 飞书渠道配置
 */
public class FeiShuProperties extends ChannelBean {

    /**
     * 飞书应用 appId
     */
    private String appId;

    /**
     * 飞书应用 appSecret
     */
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
