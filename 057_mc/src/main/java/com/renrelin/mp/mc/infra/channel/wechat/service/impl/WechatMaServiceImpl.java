/*
 * Sends a mini-program subscribe message. It parses the channel's JSON config into
 * WeChatMaProperties and gets a WxMaService for that config from the WeChatMaContext bean, looked
 * up at call time. It then fills in the recipient, template id and page, adds the template data in
 * order and posts the message. Any WxErrorException reaches the caller unchanged.
 */
package com.renrelin.mp.mc.infra.channel.wechat.service.impl;

import cn.binarywang.wx.miniapp.api.WxMaService;
import cn.binarywang.wx.miniapp.bean.WxMaSubscribeMessage;
import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.ca.wechat.WeChatMaContext;
import com.renrelin.mp.ca.wechat.dto.WeChatMaProperties;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import me.chanjar.weixin.common.error.WxErrorException;

/**
 * 微信小程序订阅消息
 */
public class WechatMaServiceImpl extends AbstractWechatServiceImpl {

    @Override
    public void sendMessage(WechatMessageSingleHandleReqDto reqDto) throws WxErrorException {
        WeChatMaProperties weChatMaProperties = JSON.parseObject(reqDto.getConfigInfo(), WeChatMaProperties.class);
        WxMaService wxMaService = SpringContextUtil.getBean(WeChatMaContext.class).getWxMaService(weChatMaProperties);
        // getOpenId runs while the builder is filled, so a missing binding throws here, before any
        // data is added or anything is sent.
        WxMaSubscribeMessage subscribeMessage = WxMaSubscribeMessage.builder()
                .toUser(getOpenId(reqDto))
                .templateId(reqDto.getMessageTemplate().getOuterTemplateId())
                .page(reqDto.getActionUrl())
                .build();
        getTemplateData(reqDto).forEach((name, value) -> subscribeMessage.addData(new WxMaSubscribeMessage.MsgData(name, value)));
        wxMaService.getMsgService().sendSubscribeMsg(subscribeMessage);
    }
}
