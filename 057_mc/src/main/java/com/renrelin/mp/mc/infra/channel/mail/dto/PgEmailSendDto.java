/*
 * Carries the request body for an outbound mail send: a subscription key, to, cc and bcc recipient
 * lists, a subject and content. It holds data only. The three lists are stored and returned by
 * reference, so a caller that changes a list after calling a setter changes the body too.
 */
package com.renrelin.mp.mc.infra.channel.mail.dto;

import java.util.List;

/**
 * 示例客户邮件接口的发送请求体
 */
public class PgEmailSendDto {

    /**
     * 订阅key
     */
    private String subscriptionKey;

    /**
     * 收件人
     */
    private List<String> to;

    /**
     * 抄送人
     */
    private List<String> cc;

    /**
     * 密送人
     */
    private List<String> bcc;

    /**
     * 邮件标题
     */
    private String subject;

    /**
     * 邮件内容
     */
    private String content;

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public List<String> getTo() {
        return to;
    }

    /**
     * Any of to, cc or bcc may be left null; nothing here defaults them to empty lists.
     */
    public void setTo(List<String> to) {
        this.to = to;
    }

    public List<String> getCc() {
        return cc;
    }

    public void setCc(List<String> cc) {
        this.cc = cc;
    }

    public List<String> getBcc() {
        return bcc;
    }

    public void setBcc(List<String> bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
