package com.renrelin.mp.mc.infra.channel;

/**
 * 渠道实现接口
 */
public interface IChannelService {

}
