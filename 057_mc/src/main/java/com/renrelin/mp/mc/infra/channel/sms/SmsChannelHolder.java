package com.renrelin.mp.mc.infra.channel.sms;

import com.renrelin.mp.mc.infra.channel.AbstractChannelServiceImpl;

/**
 * 短信发送
 */
public class SmsChannelHolder extends AbstractChannelServiceImpl<ISmsChannelService> {

}
