package com.renrelin.mp.mc.infra.channel.wechat.service;

import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import com.renrelin.mp.mc.infra.channel.IChannelService;
import me.chanjar.weixin.common.error.WxErrorException;

/**
 * 微信消息渠道
 */
public interface IWechatChannelService extends IChannelService {

    /**
     * 发送微信消息: 消息模板的外部模板id为微信模板id, 变量映射为模板数据
     *
     * @param reqDto 单消息推送dto
     * @throws WxErrorException 微信接口错误
     */
    void sendMessage(WechatMessageSingleHandleReqDto reqDto) throws WxErrorException;
}
