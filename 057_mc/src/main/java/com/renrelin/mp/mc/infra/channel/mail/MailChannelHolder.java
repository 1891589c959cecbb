package com.renrelin.mp.mc.infra.channel.mail;

import com.renrelin.mp.mc.infra.channel.AbstractChannelServiceImpl;

/**
 * 获取邮件渠道类
 */
public class MailChannelHolder extends AbstractChannelServiceImpl<IMailChannelService> {
}
