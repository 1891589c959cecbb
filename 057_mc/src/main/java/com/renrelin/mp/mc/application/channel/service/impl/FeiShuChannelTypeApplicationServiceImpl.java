/*
 * Prepares and sends one FeiShu message per receiver. packageMessageHandle turns a push, its
 * template and the channel configuration into a single-handle request. It takes the receiver's
 * binding targets either from an explicit receiver object or from the user's bindings under the
 * channel's account. doExecute then fills the template variables with the receiver's parameters
 * through packageBasePushResult, writes the resolved title and content back into the request, and
 * passes it to the FeiShu service named by the beanName in the request's config JSON. Send
 * failures are caught and returned as a failed PushResultDto instead of being thrown.
 */
package com.renrelin.mp.mc.application.channel.service.impl;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.ThirdBindingReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.mc.infra.channel.ChannelBean;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserWithBindingVo;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.FeiShuMessageSingleHandleReqDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.mc.application.channel.service.IFeiShuChannelTypeApplicationService;
import com.renrelin.mp.mc.infra.channel.feishu.FeiShuChannelHolder;
import com.renrelin.mp.mc.infra.channel.feishu.IFeiShuChannelService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 飞书渠道: 按用户的飞书 unionId 发送
 */
public class FeiShuChannelTypeApplicationServiceImpl extends AbstractChannelTypeApplicationServiceImpl<FeiShuMessageSingleHandleReqDto, MessageBatchHandleReqDto<?>, UserWithBindingVo> implements IFeiShuChannelTypeApplicationService {

    /**
     * Looks up the FeiShu sending service by the beanName read from the channel config.
     */
    private final FeiShuChannelHolder channelHolder;

    public FeiShuChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService, IChannelExternalApi channelExternalApi,
            UserAntiHarassmentService userAntiHarassmentService, FeiShuChannelHolder channelHolder) {
        super(messageTemplateService, channelExternalApi, userAntiHarassmentService);
        this.channelHolder = channelHolder;
    }

    @Override
    public PushResultDto doExecute(FeiShuMessageSingleHandleReqDto singleHandleReqDto) {
        MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        ThirdBindingReceiveReqDto receiver = singleHandleReqDto.getReceiver();
        // Must run before the send: the channel service reads title and content from the request,
        // and they are resolved only here.
        PushResultDto pushResultDto = packageBasePushResult(singleHandleReqDto);
        // 渠道服务发送替换变量后的标题和内容
        singleHandleReqDto.setTitle(pushResultDto.getTitle());
        singleHandleReqDto.setContent(pushResultDto.getContent());
        // Every failure in the try, including a bad or null config JSON and an unknown beanName,
        // ends as success=false with the exception message as the fail reason.
        try {
            ChannelBean channelBean = JSON.parseObject(singleHandleReqDto.getConfigInfo(), ChannelBean.class);
            IFeiShuChannelService channelService = channelHolder.getChannelService(channelBean.getBeanName());
            channelService.sendMessage(singleHandleReqDto);
            pushResultDto.setSuccess(true);
        } catch (Exception e) {
            // Logged with the template code and the binding targets so that a failed send can be
            // traced to its receiver.
            logger.error("发送飞书消息失败, messageTemplateCode={}, receiver={}, message={}", messageTemplate.getCode(), receiver.getBindTargetMap(), e.getMessage(), e);
            pushResultDto.setSuccess(false);
            pushResultDto.setFailReason(e.getMessage());
        }
        return pushResultDto;
    }

    @Override
    public List<PushResultDto> doBatchExecute(MessageBatchHandleReqDto<?> batchHandleReqDto) {
        return Collections.emptyList();
    }

    @Override
    protected PushResultDto packageBasePushResult(FeiShuMessageSingleHandleReqDto singleHandleReqDto) {
        MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        ThirdBindingReceiveReqDto receiver = singleHandleReqDto.getReceiver();
        PushResultDto pushResultDto = new PushResultDto();
        // The template is used without a null check, so the request must carry one here; each call
        // substitutes the receiver's own parameters.
        pushResultDto.setTitle(VariableUtils.replaceVariable(messageTemplate.getTitle(), receiver.getParamsMap()));
        pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate.getContent(), receiver.getParamsMap()));
        pushResultDto.setReceiverObject(receiver.getReceiverObject());
        return pushResultDto;
    }

    @Override
    public FeiShuMessageSingleHandleReqDto packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto messageHandleReceiveReqDto,
            MessageTemplateRespDto messageTemplate, UserWithBindingVo userWithBinding, ChannelExternalRespDto channelExternalRespDto,
            AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId) {
        // Stops the packaging when no FeiShu channel configuration was found for the push.
        AssertUtil.notNull(channelExternalRespDto, McErrorCode.BASE, ":找不到飞书渠道配置");
        String targetId = messageHandleReceiveReqDto.getReceiverObject();
        Map<String, String> bindTargetMap;
        // 指定了接收对象时直接作为绑定标识, 否则取用户在该渠道账号下的绑定
        if (StringUtils.isNotBlank(targetId)) {
            // An explicit receiver object is taken as a union id without checking the user's
            // bindings.
            bindTargetMap = Map.of(UserBindingTypeEnum.FEI_SHU_UNION_ID.getType(), targetId);
        } else {
            // A missing user or binding list leaves an empty list, which leads to the error below.
            List<UserBindingVo> userBindings = userWithBinding == null ? null : userWithBinding.getUserBindings();
            // A binding counts only if its appId equals the channel's account; when the account is
            // null, no binding matches.
            List<UserBindingVo> userBindingVos = CollectionUtils.isEmpty(userBindings) ? Collections.emptyList() : userBindings.stream()
                    .filter(userBindingVo -> channelExternalRespDto.getAccount() != null && channelExternalRespDto.getAccount().equals(userBindingVo.getAppId()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(userBindingVos)) {
                throw new BaseI18nException(McErrorCode.WECHAT_USER_BINDING_OPENID_NULL);
            }
            // Keys the targets by binding type; two bindings of the same type are joined with a
            // comma, so targets "u1" and "u2" become "u1,u2".
            bindTargetMap = userBindingVos.stream().collect(Collectors.toMap(UserBindingVo::getType, UserBindingVo::getTargetId, (a, b) -> a + "," + b));
        }
        // The receiver keeps the original id, name and parameters, which packageBasePushResult
        // later uses for variable substitution.
        ThirdBindingReceiveReqDto receiver = new ThirdBindingReceiveReqDto(messageHandleReceiveReqDto.getId(), messageHandleReceiveReqDto.getName(),
                bindTargetMap, messageHandleReceiveReqDto.getParamsMap());
        FeiShuMessageSingleHandleReqDto singleHandleReqDto = new FeiShuMessageSingleHandleReqDto();
        // The base class fills the common fields from the push, template, channel and
        // anti-harassment result before the FeiShu-specific fields are set.
        super.packageBaseMessageHandle(singleHandleReqDto, push, harassmentEnable, messageTemplate, channelExternalRespDto, antiHarassmentRespDto, instanceId);
        singleHandleReqDto.setActionUrl(messageTemplate.getActionUrls());
        singleHandleReqDto.setReceiver(receiver);
        return singleHandleReqDto;
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.FEI_SHU;
    }
}
