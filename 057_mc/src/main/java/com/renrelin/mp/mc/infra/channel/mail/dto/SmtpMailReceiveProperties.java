/*
 * Holds the settings for reading mail from a server, on top of whatever ChannelBean carries:
 * protocol, host, login, an auth flag, the folder to open and how many recent days to fetch. It
 * has only plain getters and setters, so nothing here checks values or fills them in. Every field
 * stays null until it is set.
 */
package com.renrelin.mp.mc.infra.channel.mail.dto;

import com.renrelin.mp.mc.infra.channel.ChannelBean;

/**
 * 邮件收取配置
 */
public class SmtpMailReceiveProperties extends ChannelBean {

    /**
     * 收取协议, 如 imap、pop3
     */
    private String protocol;

    /**
     * 服务器
     */
    private String host;

    /**
     * 账号
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * mail.smtp.auth
     */
    private String auth;

    /**
     * 收件箱目录, 默认 INBOX
     */
    private String folderName;

    /**
     * 收取最近几天的邮件, 默认 3
     */
    private Integer receiveDays;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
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
     * Stored as a String, not a boolean, so a value such as "true" stays text and any conversion
     * is left to whoever reads this bean.
     */
    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Boxed Integer with no default assigned here, so an unset window reads as null; this class
     * does not apply the default of 3 named on the field.
     */
    public Integer getReceiveDays() {
        return receiveDays;
    }

    public void setReceiveDays(Integer receiveDays) {
        this.receiveDays = receiveDays;
    }
}
