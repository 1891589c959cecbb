/*
 * Binds the application properties under mp.org.data-sync. For example,
 * mp.org.data-sync.auto-create-user=true sets autoCreateUser, and
 * mp.org.data-sync.ding-talk.region-id sets DingTalk.regionId through relaxed binding. Both flags
 * default to false and userRoleCodes defaults to null. The wechatCp and dingTalk sections are
 * created up front, so their getters return an object even when nothing is configured.
 */
package com.renrelin.mp.org.infra.sync;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Prefix for every field below; nested classes bind under wechat-cp and ding-talk.
 */
@ConfigurationProperties("mp.org.data-sync")
public class DataSyncProperties {

    /**
     * 是否自动创建用户
     */
    private Boolean autoCreateUser = false;
    /**
     * 是否自动创建用户绑定
     */
    private Boolean autoCreateUserBinding = false;
    /**
     * 员工默认绑定角色
     */
    private List<String> userRoleCodes;

    /**
     * WechatCp declares no properties, so this section binds nothing.
     */
    private WechatCp wechatCp = new WechatCp();
    private DingTalk dingTalk = new DingTalk();

    public static class WechatCp {

    }

    /**
     * Both fields have defaults, so an empty section still gives https and central.
     */
    public static class DingTalk {
        /**
         * 请求协议，默认https
         */
        private String protocol = "https";
        /**
         * 钉钉服务器区域标识，默认central
         */
        private String regionId = "central";

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(final String protocol) {
            this.protocol = protocol;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(final String regionId) {
            this.regionId = regionId;
        }
    }

    /**
     * Wrapper Boolean: a setter call with null replaces the false default, so callers may get null
     * back.
     */
    public Boolean getAutoCreateUser() {
        return autoCreateUser;
    }

    public void setAutoCreateUser(final Boolean autoCreateUser) {
        this.autoCreateUser = autoCreateUser;
    }

    public Boolean getAutoCreateUserBinding() {
        return autoCreateUserBinding;
    }

    public void setAutoCreateUserBinding(final Boolean autoCreateUserBinding) {
        this.autoCreateUserBinding = autoCreateUserBinding;
    }

    public List<String> getUserRoleCodes() {
        return userRoleCodes;
    }

    public void setUserRoleCodes(final List<String> userRoleCodes) {
        this.userRoleCodes = userRoleCodes;
    }

    public WechatCp getWechatCp() {
        return wechatCp;
    }

    public void setWechatCp(final WechatCp wechatCp) {
        this.wechatCp = wechatCp;
    }

    public DingTalk getDingTalk() {
        return dingTalk;
    }

    public void setDingTalk(final DingTalk dingTalk) {
        this.dingTalk = dingTalk;
    }
}
