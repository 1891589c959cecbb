/*
 * Adapts the mail channel interface to SMTP. The overridden sendMail turns a JSON config string
 * into SmtpMailSendProperties and passes it to the typed sendMail, which hands off to the sender
 * service. Receiving is delegated to the receive service. The class holds only the two
 * collaborators given to its constructor.
 */
package com.renrelin.mp.mc.infra.channel.mail.smtp;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.mc.api.pull.dto.MailMessagePullDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.infra.channel.mail.IMailChannelService;
import com.renrelin.mp.mc.infra.channel.mail.dto.SmtpMailReceiveProperties;
import com.renrelin.mp.mc.infra.channel.mail.dto.SmtpMailSendProperties;

import java.util.List;

public class SmtpMailServiceImpl implements IMailChannelService {

    private final SmtpMailSenderService smtpMailSenderService;
    private final SmtpMailReceiveService smtpMailReceiveService;

    public SmtpMailServiceImpl(SmtpMailSenderService smtpMailSenderService, SmtpMailReceiveService smtpMailReceiveService) {
        this.smtpMailSenderService   = smtpMailSenderService;
        this.smtpMailReceiveService  = smtpMailReceiveService;
    }

    /**
     * 发送邮件
     * @param mailProperties 邮件发送配置
     * @param receiveReqDto 接受者信息
     * @param subject 邮件主题
     * @param content 邮件内容
     */
    public void sendMail(SmtpMailSendProperties mailProperties, MailMessageHandleReceiveReqDto receiveReqDto, String subject, String content) {
        smtpMailSenderService.sendMail(mailProperties, receiveReqDto, subject, content);
    }


    /**
     * 收取邮件
     * @param mailReceiveProperties 邮件接收配置
     */
    public List<MailMessagePullDto> receiveMail(SmtpMailReceiveProperties mailReceiveProperties) {
        // Returns the receive service's result unchanged.
        return smtpMailReceiveService.receiveMail(mailReceiveProperties);
    }

    @Override
    public void sendMail(String configInfo, MailMessageHandleReceiveReqDto receiver, String subject, String content) {
        // fastjson maps the JSON fields onto the properties object; if parsing yields null, the
        // sender's null check rejects it with EMPTY_VALUE.
        SmtpMailSendProperties mailSendProperties = JSON.parseObject(configInfo, SmtpMailSendProperties.class);
        this.sendMail(mailSendProperties, receiver, subject, content);
    }
}
