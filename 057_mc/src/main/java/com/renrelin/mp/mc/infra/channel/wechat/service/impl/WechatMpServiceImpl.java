/*
 * Sends an official-account template message. The WechatMpContext is injected once through the
 * constructor and turns the parsed channel config into a WxMpService on each call. The message
 * gets the openId, the outer template id as its WeChat template id, the action URL as its link and
 * the ordered template data.
 */
package com.renrelin.mp.mc.infra.channel.wechat.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.ca.wechat.WechatMpContext;
import com.renrelin.mp.ca.wechat.dto.WechatMpProperties;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.api.WxMpService;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateData;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateMessage;

/**
 * 微信公众号模板消息
 */
public class WechatMpServiceImpl extends AbstractWechatServiceImpl {

    private final WechatMpContext wechatMpContext;

    public WechatMpServiceImpl(WechatMpContext wechatMpContext) {
        this.wechatMpContext = wechatMpContext;
    }

    @Override
    public void sendMessage(WechatMessageSingleHandleReqDto reqDto) throws WxErrorException {
        WechatMpProperties wechatMpProperties = JSON.parseObject(reqDto.getConfigInfo(), WechatMpProperties.class);
        WxMpService wxMpService = wechatMpContext.getWxMpService(wechatMpProperties);
        WxMpTemplateMessage templateMessage = WxMpTemplateMessage.builder()
                .toUser(getOpenId(reqDto))
                .templateId(reqDto.getMessageTemplate().getOuterTemplateId())
                .url(reqDto.getActionUrl())
                .build();
        // Each entry becomes a WxMpTemplateData holding only a name and a value, in the order
        // getTemplateData produced them.
        getTemplateData(reqDto).forEach((name, value) -> templateMessage.addData(new WxMpTemplateData(name, value)));
        wxMpService.getTemplateMsgService().sendTemplateMsg(templateMessage);
    }
}
