/*
 * Settings of an enterprise WeChat application, read from a channel's config JSON: corp id, corp
 * secret and agent id. It does not extend WeChatBaseProperties and has no app id or token. The
 * agent id is a boxed Integer, so it stays null when the JSON omits it.
 */
package com.renrelin.mp.ca.wechat.dto;

/**
 * 企业微信应用配置（渠道配置信息JSON）
 */
public class WeChatCpProperties {

    private String corpId;

    private String corpSecret;

    private Integer agentId;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpSecret() {
        return corpSecret;
    }

    public void setCorpSecret(String corpSecret) {
        this.corpSecret = corpSecret;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }
}
