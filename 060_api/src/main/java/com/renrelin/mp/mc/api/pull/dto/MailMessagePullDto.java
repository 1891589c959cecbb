/*
 * Holds one email read from a mailbox, adding mail headers and bodies to the fields inherited from
 * MessagePullDto. The nested MailTypeEnum splits mails into NEW_EMAIL and REPLY. A reply is tied
 * to an earlier mail through replyMessageId, which carries that mail's Message-ID, and to a ticket
 * through ticketId and ticketTableName. Plain and HTML bodies are kept apart because an email can
 * carry either or both.
 */
package com.renrelin.mp.mc.api.pull.dto;

import java.util.Date;

/**
 * 待拉取的邮件消息：从收件箱读取的邮件
 *
 */
public class MailMessagePullDto extends MessagePullDto {

    /**
     * 邮件主题
     */
    private String subject;

    /**
     * 发送方邮箱地址
     */
    private String sender;

    /**
     * 发送者名称
     */
    private String senderName;

    /**
     * 发送时间
     */
    private Date sendAt;

    /**
     * 邮件MessageId
     */
    private String messageId;

    /**
     * 所回复邮件的MessageId（In-Reply-To）
     */
    private String replyMessageId;

    /**
     * 邮件正文
     */
    private String body;

    /**
     * Html正文
     */
    private String htmlBody;

    /**
     * 邮件类型
     */
    private MailTypeEnum mailTypeEnum;

    /**
     * 回复邮件关联的工单id
     */
    private String ticketId;

    /**
     * 回复邮件关联的工单表名
     */
    private String ticketTableName;

    /**
     * 邮件类型
     */
    public enum MailTypeEnum {
        /**
         * 新邮件
         */
        NEW_EMAIL,
        /**
         * 回复邮件
         */
        REPLY
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Date getSendAt() {
        return sendAt;
    }

    public void setSendAt(Date sendAt) {
        this.sendAt = sendAt;
    }

    /**
     * The mail's own Message-ID header. A later reply names it in its In-Reply-To header, which is
     * what replyMessageId holds.
     */
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    /**
     * An object field, so it may be null as well as NEW_EMAIL or REPLY.
     */
    public MailTypeEnum getMailTypeEnum() {
        return mailTypeEnum;
    }

    public void setMailTypeEnum(MailTypeEnum mailTypeEnum) {
        this.mailTypeEnum = mailTypeEnum;
    }

    /**
     * The ticket id is a String and is paired with the name of the table that holds the ticket;
     * the field comments describe both only for replies.
     */
    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketTableName() {
        return ticketTableName;
    }

    public void setTicketTableName(String ticketTableName) {
        this.ticketTableName = ticketTableName;
    }
}
