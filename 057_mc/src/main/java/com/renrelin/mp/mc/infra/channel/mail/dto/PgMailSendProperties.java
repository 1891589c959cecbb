/*
 * Holds mail channel settings parsed from a channel's config JSON. In PgMailServiceImpl, the
 * subscription key is copied into each mail body, and the API key, subscription header value and
 * secret are used to authenticate and sign the request.
 */
package com.renrelin.mp.mc.infra.channel.mail.dto;

import com.renrelin.mp.mc.infra.channel.ChannelBean;

/**
 * Email 发送邮件配置
 */
public class PgMailSendProperties extends ChannelBean {

    /**
     * Goes into the mail body (PgEmailSendDto), unlike apimSubscriptionKey, which is sent as a
     * request header.
     */
    private String subscriptionKey;
    /**
     * api key
     */
    private String apimApiKey;

    /**
     * 订阅key，（需要设置请求头：Ocp-Apim-Subscription-Key）
     */
    private String apimSubscriptionKey;

    /**
     * api 密钥
     */
    private String apimApiSecret;

    public String getApimApiKey() {
        return apimApiKey;
    }

    public void setApimApiKey(String apimApiKey) {
        this.apimApiKey = apimApiKey;
    }

    public String getApimSubscriptionKey() {
        return apimSubscriptionKey;
    }

    public void setApimSubscriptionKey(String apimSubscriptionKey) {
        this.apimSubscriptionKey = apimSubscriptionKey;
    }

    /**
     * Used by PgMailServiceImpl only as input to the signature; it is not placed in the request
     * itself.
     */
    public String getApimApiSecret() {
        return apimApiSecret;
    }

    public void setApimApiSecret(String apimApiSecret) {
        this.apimApiSecret = apimApiSecret;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }
}
