/*
 * Shared steps for the WeChat senders. getOpenId finds the receiver's WeChat openId and records it
 * on the receiver; getTemplateData builds the ordered name-to-value pairs that a template message
 * needs. Subclasses call both while filling their own message objects, so a missing openId stops a
 * send before any WeChat call is made. The class has no fields.
 */
package com.renrelin.mp.mc.infra.channel.wechat.service.impl;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateVariableMappingRespDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.WechatMessageSingleHandleReqDto;
import com.renrelin.mp.mc.infra.channel.wechat.service.IWechatChannelService;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 微信渠道公共部分: 接收人 openId 与模板数据
 */
public abstract class AbstractWechatServiceImpl implements IWechatChannelService {

    /**
     * 接收人的微信 openId, 写回接收对象
     */
    protected String getOpenId(WechatMessageSingleHandleReqDto reqDto) {
        // Looks up the receiver's binding map under the WX_OPEN_ID type; a blank or absent entry
        // raises WECHAT_USER_BINDING_OPENID_NULL.
        ThirdBindingReceiveReqDto receiver = reqDto.getReceiver();
        String openId = receiver.getBindTargetMap().get(UserBindingTypeEnum.WX_OPEN_ID.getType());
        if (StringUtils.isBlank(openId)) {
            throw new BaseI18nException(McErrorCode.WECHAT_USER_BINDING_OPENID_NULL);
        }
        // Side effect: after this call the request DTO carries the resolved openId as its receiver
        // object.
        receiver.setReceiverObject(openId);
        return openId;
    }

    /**
     * 模板数据: 外部变量编码 -> 替换变量后的映射内容; 没有映射时取参数
     */
    protected Map<String, String> getTemplateData(WechatMessageSingleHandleReqDto reqDto) {
        MessageTemplateRespDto messageTemplate = reqDto.getMessageTemplate();
        Map<String, Object> paramsMap = reqDto.getReceiver().getParamsMap();
        // LinkedHashMap keeps insertion order, so entries reach the message in mapping-list order,
        // or in params order in the fallback.
        Map<String, String> data = new LinkedHashMap<>();
        List<MessageTemplateVariableMappingRespDto> variableMappingList = messageTemplate.getVariableMappingList();
        // When mappings exist they are used exclusively, and params serve only as substitution
        // input; a repeated outer variable code keeps the last mapping's value.
        if (CollectionUtils.isNotEmpty(variableMappingList)) {
            for (MessageTemplateVariableMappingRespDto mapping : variableMappingList) {
                data.put(mapping.getOuterVariableCode(), VariableUtils.replaceVariable(mapping.getContent(), paramsMap));
            }
        } else if (paramsMap != null) {
            // The fallback copies params as text, e.g. {amount=12, note=null} becomes
            // {"amount"="12", "note"=null}; with no mappings and null params the result is empty.
            paramsMap.forEach((key, value) -> data.put(key, value == null ? null : String.valueOf(value)));
        }
        return data;
    }
}
