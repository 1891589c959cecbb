/*
 * Sends SMS messages, one per receiver, through the provider service named by the beanName in the
 * channel config JSON. packageMessageHandle sets the mobile number and marks the receiver for
 * provider-template sending when the message template has an outer template id. At send time such
 * receivers are sent as the outer template id plus a parameter map built by templateParams, while
 * the others receive the content text after variable substitution. The single and batch paths
 * share send, which turns every error into a failed PushResultDto, so one bad receiver does not
 * stop the rest of a batch.
 */
package com.renrelin.mp.mc.application.channel.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateVariableMappingRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.SmsMessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.SmsMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.SmsMessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.ISmsChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.mc.infra.channel.sms.ISmsChannelService;
import com.renrelin.mp.mc.infra.channel.sms.SmsChannelHolder;
import com.renrelin.mp.mc.infra.channel.sms.dto.SmsProperties;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 短信渠道: 渠道配置的 beanName 选择短信服务商实现(aliyunSmsService, shouySmsService, zthySmsService)
 */
public class SmsChannelTypeApplicationServiceImpl extends AbstractChannelTypeApplicationServiceImpl<SmsMessageSingleHandleReqDto, SmsMessageBatchHandleReqDto, UserInfoVo> implements ISmsChannelTypeApplicationService {

    /**
     * Maps the beanName from SmsProperties to a provider implementation.
     */
    private final SmsChannelHolder smsChannelHolder;

    public SmsChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService, IChannelExternalApi channelExternalApi,
                                                UserAntiHarassmentService userAntiHarassmentService, SmsChannelHolder smsChannelHolder) {
        super(messageTemplateService, channelExternalApi, userAntiHarassmentService);
        this.smsChannelHolder = smsChannelHolder;
    }

    @Override
    public PushResultDto doExecute(SmsMessageSingleHandleReqDto singleHandleReqDto) {
        // Content is substituted before send, which uses it when the provider template is not
        // chosen.
        PushResultDto pushResultDto = packageBasePushResult(singleHandleReqDto);
        send(singleHandleReqDto.getConfigInfo(), singleHandleReqDto.getMessageTemplate(), singleHandleReqDto.getReceiver(), pushResultDto);
        return pushResultDto;
    }

    @Override
    public List<PushResultDto> doBatchExecute(SmsMessageBatchHandleReqDto batchHandleReqDto) {
        // Resolved once before the receivers are mapped, so every receiver shares one template.
        resolveMessageTemplate(batchHandleReqDto, ":找不到短信渠道配置");
        MessageTemplateRespDto messageTemplate = batchHandleReqDto.getMessageTemplate();
        return batchHandleReqDto.getReceiveList().stream().map(receiver -> {
            // Batch results carry content but no title, since sending uses only the content.
            PushResultDto pushResultDto = new PushResultDto();
            pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getContent() : batchHandleReqDto.getContent(), receiver.getParamsMap()));
            pushResultDto.setReceiverObject(receiver.getReceiverObject());
            pushResultDto.setUserId(receiver.getId());
            pushResultDto.setUserName(receiver.getName());
            pushResultDto.setBatchHandleReqDto(batchHandleReqDto);
            // Whether the provider template is used comes from each receiver's own flag, as
            // supplied in the batch request.
            send(batchHandleReqDto.getConfigInfo(), messageTemplate, receiver, pushResultDto);
            return pushResultDto;
        }).collect(Collectors.toList());
    }

    /**
     * 发送一条短信: 接收人要求用服务商模板时按外部模板id和变量发送, 否则发送内容
     */
    private void send(String configInfo, MessageTemplateRespDto messageTemplate, SmsMessageHandleReceiveReqDto receiver, PushResultDto pushResultDto) {
        try {
            // A blank mobile number throws inside the try and is recorded as a failure with
            // EMPTY_VALUE.
            AssertUtil.isTrue(StringUtils.isNotBlank(receiver.getReceiverObject()), McErrorCode.EMPTY_VALUE, "mobile");
            // The parsed properties both pick the provider and are passed to it, so the config
            // JSON must hold the provider's settings as well as beanName.
            SmsProperties smsProperties = JSON.parseObject(configInfo, SmsProperties.class);
            ISmsChannelService channelService = smsChannelHolder.getChannelService(smsProperties.getBeanName());
            // One number per call; a batch sends once per receiver.
            String[] mobiles = new String[]{receiver.getReceiverObject()};
            // A null flag counts as false and falls back to sending the substituted content.
            if (Boolean.TRUE.equals(receiver.getUseSupplierTemplate())) {
                // Needs a template with an outer id; without a template the call throws inside the
                // try and this receiver is marked failed.
                channelService.send(messageTemplate.getOuterTemplateId(), mobiles, templateParams(messageTemplate, receiver.getParamsMap()), smsProperties);
            } else {
                channelService.send(pushResultDto.getContent(), mobiles, smsProperties);
            }
            pushResultDto.setSuccess(true);
        } catch (Exception e) {
            logger.error("发送短信失败, mobile={}, message={}", receiver.getReceiverObject(), e.getMessage(), e);
            pushResultDto.setSuccess(false);
            pushResultDto.setFailReason(e.getMessage());
        }
    }

    /**
     * 服务商模板变量: 有变量映射时按映射把外部变量编码填上替换后的内容, 否则直接用参数
     */
    private Map<String, Object> templateParams(MessageTemplateRespDto messageTemplate, Map<String, Object> paramsMap) {
        List<MessageTemplateVariableMappingRespDto> variableMappingList = messageTemplate.getVariableMappingList();
        // Without mappings the receiver's parameters go to the provider unchanged, so their keys
        // must already be the provider's variable names.
        if (CollectionUtils.isEmpty(variableMappingList)) {
            return paramsMap;
        }
        Map<String, Object> params = new HashMap<>();
        // Each mapping gives one provider variable, whose value is the mapping's content filled
        // with the receiver's parameters; two mappings give two entries, and a repeated outer code
        // keeps the later mapping's value because HashMap.put replaces it.
        for (MessageTemplateVariableMappingRespDto mapping : variableMappingList) {
            params.put(mapping.getOuterVariableCode(), VariableUtils.replaceVariable(mapping.getContent(), paramsMap));
        }
        return params;
    }

    @Override
    protected PushResultDto packageBasePushResult(SmsMessageSingleHandleReqDto singleHandleReqDto) {
        resolveMessageTemplate(singleHandleReqDto, ":找不到短信渠道配置");
        MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        SmsMessageHandleReceiveReqDto receiver = singleHandleReqDto.getReceiver();
        PushResultDto pushResultDto = new PushResultDto();
        // The title is copied as it is; only the content goes through variable substitution.
        pushResultDto.setTitle(messageTemplate != null ? messageTemplate.getTitle() : singleHandleReqDto.getTitle());
        pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate != null ? messageTemplate.getContent() : singleHandleReqDto.getContent(), receiver.getParamsMap()));
        pushResultDto.setReceiverObject(receiver.getReceiverObject());
        return pushResultDto;
    }

    @Override
    public SmsMessageSingleHandleReqDto packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto receiver,
                                                             MessageTemplateRespDto messageTemplate, UserInfoVo userInfo,
                                                             ChannelExternalRespDto channelExternalRespDto, AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId) {
        // Without an SMS channel configuration the request is not built.
        AssertUtil.notNull(channelExternalRespDto, McErrorCode.BASE, ":找不到短信渠道配置");
        // 指定了接收对象时用它作手机号, 否则用用户的手机号
        String mobile = StringUtils.isNotBlank(receiver.getReceiverObject()) ? receiver.getReceiverObject() : (userInfo == null ? null : userInfo.getMobile());
        SmsMessageSingleHandleReqDto singleHandleReqDto = new SmsMessageSingleHandleReqDto();
        super.packageBaseMessageHandle(singleHandleReqDto, push, harassmentEnable, messageTemplate, channelExternalRespDto, antiHarassmentRespDto, instanceId);
        SmsMessageHandleReceiveReqDto smsReceiver = new SmsMessageHandleReceiveReqDto(receiver.getId(), receiver.getName(), mobile, receiver.getParamsMap());
        // A non-blank outer template id selects the provider-template path in send;
        // messageTemplate must not be null here.
        smsReceiver.setUseSupplierTemplate(StringUtils.isNotBlank(messageTemplate.getOuterTemplateId()));
        singleHandleReqDto.setReceiver(smsReceiver);
        return singleHandleReqDto;
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.SMS;
    }
}
