/*
 * Sends one enterprise WeChat application message for a push request and returns the platform's
 * message id. First it looks up the receiver's bound WeChat work user id and writes it back onto
 * the receiver. Next it parses the channel's JSON config into properties and uses the shared
 * WeChatCpContext to build a client from them. The request's message type then selects a text card
 * or plain text, and a non-zero error code from the send call is turned into an exception.
 */
package com.renrelin.mp.mc.infra.channel.wechatcp.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.wechat.WeChatCpContext;
import com.renrelin.mp.ca.wechat.dto.WeChatCpProperties;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatCpMessageSingleHandleReqDto;
import com.renrelin.mp.mc.infra.channel.wechatCp.service.IWechatCpChannelService;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import me.chanjar.weixin.common.error.WxErrorException;
import me.chanjar.weixin.cp.api.WxCpMessageService;
import me.chanjar.weixin.cp.api.WxCpService;
import me.chanjar.weixin.cp.bean.message.WxCpMessage;
import me.chanjar.weixin.cp.bean.message.WxCpMessageSendResult;
import me.chanjar.weixin.cp.bean.messagebuilder.TextBuilder;
import me.chanjar.weixin.cp.bean.messagebuilder.TextCardBuilder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 微信应用消息发送服务
 */
public class WechatCpApplicationMessageServiceImpl implements IWechatCpChannelService {

    /**
     * Compared exactly and case-sensitively with the request's message type; any other value, null
     * included, produces a plain text message.
     */
    private static final String TEXT_CARD_TYPE = "TEXT-CARD";
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Error code the platform reports for a successful send, held as an Integer so it can be
     * compared with equals against the result's code.
     */
    private static final Integer SUCCESS_CODE = 0;

    private final WeChatCpContext weChatCpContext;

    public WechatCpApplicationMessageServiceImpl(WeChatCpContext weChatCpContext) {
        super();
        this.weChatCpContext = weChatCpContext;
    }

    @Override
    public String sendMessage(WechatCpMessageSingleHandleReqDto wechatCpMessageSingleHandleReqDto) throws WxErrorException {

        // The cast runs before the try, so a receiver of another type fails with
        // ClassCastException rather than with the wrapped exception below.
        ThirdBindingReceiveReqDto wechatMessageHandleReceiveReqDto = (ThirdBindingReceiveReqDto) wechatCpMessageSingleHandleReqDto.getReceiver();
        try {

            String openId = wechatMessageHandleReceiveReqDto.getBindTargetMap().get(UserBindingTypeEnum.WX_CP_USER_ID.getType());
            if (StringUtils.isBlank(openId)) {
                throw new BaseI18nException(McErrorCode.WECHAT_USER_BINDING_OPENID_NULL);
            }
            // Written back onto the request's receiver, so the caller's object holds the resolved
            // user id after this call; both message builders read the id from there.
            wechatMessageHandleReceiveReqDto.setReceiverObject(openId);

            WeChatCpProperties weChatCpProperties = JSON.parseObject(wechatCpMessageSingleHandleReqDto.getConfigInfo(), WeChatCpProperties.class);
            WxCpService wxCpService = weChatCpContext.initWxCpService(weChatCpProperties);
            WxCpMessageService messageService = wxCpService.getMessageService();


            WxCpMessage wxCpMessage;

            String messageType = wechatCpMessageSingleHandleReqDto.getMessageType();
            if (TEXT_CARD_TYPE.equals(messageType)) {
                wxCpMessage = WxCpMessage
                        .TEXTCARD()
                        .agentId(weChatCpProperties.getAgentId())
                        .toUser(wechatMessageHandleReceiveReqDto.getReceiverObject())
                        .title(wechatCpMessageSingleHandleReqDto.getTitle())
                        .description(wechatCpMessageSingleHandleReqDto.getContent())
                        .url(wechatCpMessageSingleHandleReqDto.getActionUrl()).build();
            } else {
                wxCpMessage = WxCpMessage
                        .TEXT()
                        .agentId(weChatCpProperties.getAgentId())
                        .toUser(wechatMessageHandleReceiveReqDto.getReceiverObject())
                        .content(wechatCpMessageSingleHandleReqDto.getContent()).build();
            }

            WxCpMessageSendResult wxCpMessageSendResult = messageService.send(wxCpMessage);

            // A result code that is missing or is anything other than 0 counts as failure, and the
            // platform's error message is carried in the exception.
            if (!SUCCESS_CODE.equals(wxCpMessageSendResult.getErrCode())) {
                throw new BaseI18nException(McErrorCode.BASE, wxCpMessageSendResult.getErrMsg());
            }
            String msgId = wxCpMessageSendResult.getMsgId();
            logger.info("发送企业微信消息success, msgId={}", msgId);
            return msgId;

        } catch (Exception e) {
            // Every exception raised inside the try, including the BaseI18nException thrown above
            // for a blank id or a failed send, leaves wrapped in a new BaseI18nException.
            throw new BaseI18nException(e);
        }
    }
}
