/*
 * Contract for channel services that send one single-handle request DTO and return a String
 * result, passing WxErrorException on to callers instead of handling it.
 */
package com.renrelin.mp.mc.infra.channel.wechatCp.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatCpMessageSingleHandleReqDto;
import com.renrelin.mp.mc.infra.channel.IChannelService;

import me.chanjar.weixin.common.error.WxErrorException;

public interface IWechatCpChannelService extends IChannelService {

    /**
     * 发送微信的消息方法
     * @param wechatCpMessageHandleReqDto
     * @return
     */
    String sendMessage(WechatCpMessageSingleHandleReqDto wechatCpMessageHandleReqDto) throws WxErrorException;

}
