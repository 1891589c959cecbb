/*
 * Carries the SMTP send settings of one mail channel, extending ChannelBean: server, port, login,
 * sender address, and the SSL and STARTTLS switches. Only getters and setters are present. The two
 * switches are primitive booleans, so they read false when never set, while the object fields read
 * null.
 */
package com.renrelin.mp.mc.infra.channel.mail.dto;

import com.renrelin.mp.mc.infra.channel.ChannelBean;

/**
 * SMTP 邮件发送配置
 */
public class SmtpMailSendProperties extends ChannelBean {

    /**
     * SMTP 服务器
     */
    private String host;

    /**
     * 端口
     */
    private Integer port;

    /**
     * 账号
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 发件人
     */
    private String from;

    /**
     * 是否启用 SSL
     */
    private boolean ssl;

    /**
     * SSL 协议
     */
    private String sslProtocols;

    /**
     * 是否启用 STARTTLS
     */
    private boolean starttls;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Boxed Integer, so an unconfigured port comes back as null rather than zero, and unboxing it
     * without a check throws a NullPointerException.
     */
    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Named isSsl rather than getSsl, so bean tooling sees a boolean property called ssl;
     * isStarttls and starttls follow the same pattern.
     */
    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    /**
     * Kept exactly as given; this class neither splits nor validates the text.
     */
    public String getSslProtocols() {
        return sslProtocols;
    }

    public void setSslProtocols(String sslProtocols) {
        this.sslProtocols = sslProtocols;
    }

    public boolean isStarttls() {
        return starttls;
    }

    public void setStarttls(boolean starttls) {
        this.starttls = starttls;
    }
}
