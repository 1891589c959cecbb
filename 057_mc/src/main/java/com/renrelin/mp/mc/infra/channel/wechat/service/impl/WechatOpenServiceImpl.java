/*
 * Sends an official-account template message through an open-platform component. The channel
 * config JSON yields both the open-platform settings and the authorizer app id. The component
 * service then supplies the WxMpService for that authorized account. The message is built the same
 * way as in the official-account sender.
 */
package com.renrelin.mp.mc.infra.channel.wechat.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.ca.wechat.WechatOpenContext;
import com.renrelin.mp.ca.wechat.dto.WechatOpenProperties;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateData;
import me.chanjar.weixin.mp.bean.template.WxMpTemplateMessage;
import me.chanjar.weixin.open.api.WxOpenService;

/**
 * 微信开放平台代公众号发送模板消息: 渠道配置为开放平台配置, 外加授权公众号的 authorizerAppId
 */
public class WechatOpenServiceImpl extends AbstractWechatServiceImpl {

    @Override
    public void sendMessage(WechatMessageSingleHandleReqDto reqDto) throws WxErrorException {
        WechatOpenProperties wechatOpenProperties = JSON.parseObject(reqDto.getConfigInfo(), WechatOpenProperties.class);
        // The config string is parsed a second time, as a generic JSON object, only to read
        // authorizerAppId; if the key is missing this yields null, and null is then passed to
        // getWxMpServiceByAppid.
        String authorizerAppId = JSON.parseObject(reqDto.getConfigInfo()).getString("authorizerAppId");
        WxOpenService wxOpenService = SpringContextUtil.getBean(WechatOpenContext.class).getWxOpenService(wechatOpenProperties);
        WxMpTemplateMessage templateMessage = WxMpTemplateMessage.builder()
                .toUser(getOpenId(reqDto))
                .templateId(reqDto.getMessageTemplate().getOuterTemplateId())
                .url(reqDto.getActionUrl())
                .build();
        getTemplateData(reqDto).forEach((name, value) -> templateMessage.addData(new WxMpTemplateData(name, value)));
        // The send goes through the account chosen by authorizerAppId, not through the component's
        // own service.
        wxOpenService.getWxOpenComponentService().getWxMpServiceByAppid(authorizerAppId).getTemplateMsgService().sendTemplateMsg(templateMessage);
    }
}
