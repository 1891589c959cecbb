/*
 * Holds the settings of one SMS channel, on top of ChannelBean. It has room for both key-pair
 * credentials (accessKeyId and accessKeySecrt) and username/password credentials, plus a signature
 * and a product name. There are only accessors, so any field a given provider does not use simply
 * stays null. ZthySmsServiceImpl reads only username, password and signName from it.
 */
package com.renrelin.mp.mc.infra.channel.sms.dto;

import com.renrelin.mp.mc.infra.channel.ChannelBean;

/**
 * 短信渠道配置
 */
public class SmsProperties extends ChannelBean {

    /**
     * 地域id(阿里云) / 商户编号
     */
    private String regionId;

    /**
     * accessKeyId
     */
    private String accessKeyId;

    /**
     * accessKeySecret
     */
    private String accessKeySecrt;

    /**
     * 账号
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 短信签名
     */
    private String signName;

    /**
     * 产品名称
     */
    private String productName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    /**
     * The accessor names follow the field spelling accessKeySecrt, so any property-based binding
     * must use that exact key.
     */
    public String getAccessKeySecrt() {
        return accessKeySecrt;
    }

    public void setAccessKeySecrt(String accessKeySecrt) {
        this.accessKeySecrt = accessKeySecrt;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * ZthySmsServiceImpl wraps this value in 【】 itself, so a stored value that already has the
     * brackets goes out with them twice.
     */
    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
