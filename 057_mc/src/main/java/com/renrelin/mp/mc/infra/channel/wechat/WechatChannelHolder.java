package com.renrelin.mp.mc.infra.channel.wechat;

import com.renrelin.mp.mc.infra.channel.AbstractChannelServiceImpl;
import com.renrelin.mp.mc.infra.channel.wechat.service.IWechatChannelService;

/**
 * 微信渠道实现(公众号、小程序、开放平台)的获取入口, 按 bean 名称取实现
 */
public class WechatChannelHolder extends AbstractChannelServiceImpl<IWechatChannelService> {
}
