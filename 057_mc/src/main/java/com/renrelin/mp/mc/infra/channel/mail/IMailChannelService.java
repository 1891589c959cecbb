package com.renrelin.mp.mc.infra.channel.mail;

import com.renrelin.mp.mc.api.push.dto.req.handle.MailMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.infra.channel.IChannelService;

/**
 * 邮件渠道实现接口
 */
public interface IMailChannelService extends IChannelService {

    /**
     * 发送邮件
     */
    void sendMail(String configInfo, MailMessageHandleReceiveReqDto receiver, String subject, String content);
}
