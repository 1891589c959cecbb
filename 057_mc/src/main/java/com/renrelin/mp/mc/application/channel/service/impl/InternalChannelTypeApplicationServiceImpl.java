/*
 * Handles in-app messages, where the stored message record is itself the delivery, so sending only
 * means notifying the receiver over websocket when that service is present. The single and batch
 * paths both first look up the template by its code when only the code was given. They then build
 * each receiver's title and content by substituting the receiver's parameters into the template,
 * or into the request's own title and content when there is no template. Every returned result is
 * marked successful, because a failed or absent notification does not undo the message.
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
import com.renrelin.mp.mc.api.message.IWebSocketService;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleContentReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.InternalMessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.InternalMessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.IInternalChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 站内信渠道: 消息记录即站内信, 发送时只通过 websocket 通知接收人(有 websocket 服务时)
 */
public class InternalChannelTypeApplicationServiceImpl extends AbstractChannelTypeApplicationServiceImpl<InternalMessageSingleHandleReqDto, InternalMessageBatchHandleReqDto, UserInfoVo> implements IInternalChannelTypeApplicationService {

    /**
     * May be null; notifyUsers then skips the notification.
     */
    private final IWebSocketService webSocketService;

    public InternalChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService, IChannelExternalApi channelExternalApi,
                                                     UserAntiHarassmentService userAntiHarassmentService, IWebSocketService webSocketService) {
        super(messageTemplateService, channelExternalApi, userAntiHarassmentService);
        this.webSocketService = webSocketService;
    }

    @Override
    public PushResultDto doExecute(InternalMessageSingleHandleReqDto singleHandleReqDto) {
        // Resolves the template and substitutes variables before notifying, so the websocket
        // payload carries the final text.
        PushResultDto pushResultDto = packageBasePushResult(singleHandleReqDto);
        // Notifies only this receiver, by user id.
        notifyUsers(Collections.singletonList(singleHandleReqDto.getReceiver().getId()), pushResultDto);
        pushResultDto.setSuccess(true);
        return pushResultDto;
    }

    @Override
    public List<PushResultDto> doBatchExecute(InternalMessageBatchHandleReqDto batchHandleReqDto) {
        // Resolved once for the whole batch; each receiver then reuses the same template with its
        // own parameters.
        resolveMessageTemplate(batchHandleReqDto);
        List<PushResultDto> pushResultDtos = batchHandleReqDto.getReceiveList().stream().map(receiver -> {
            PushResultDto pushResultDto = packagePushResult(batchHandleReqDto, receiver);
            // Batch results also carry the user and the batch request, which the single path does
            // not set.
            pushResultDto.setUserId(receiver.getId());
            pushResultDto.setUserName(receiver.getName());
            pushResultDto.setBatchHandleReqDto(batchHandleReqDto);
            // One notification per receiver, since each receiver's text can differ after
            // substitution.
            notifyUsers(Collections.singletonList(receiver.getId()), pushResultDto);
            pushResultDto.setSuccess(true);
            return pushResultDto;
        }).collect(Collectors.toList());
        return pushResultDtos;
    }

    /**
     * websocket 通知接收人有新的站内信, 通知失败不影响站内信
     */
    private void notifyUsers(List<Long> userIds, PushResultDto pushResultDto) {
        if (webSocketService == null) {
            return;
        }
        try {
            // The payload is a JSON object with title and content keys, sent with the internal
            // channel type.
            Map<String, Object> message = new HashMap<>();
            message.put("title", pushResultDto.getTitle());
            message.put("content", pushResultDto.getContent());
            webSocketService.sendMessageToUser(userIds, ChannelTypeEnum.INTERNAL.getType(), JSON.toJSONString(message));
        } catch (Exception e) {
            // Logged at warn level and swallowed, so the caller still reports success.
            logger.warn("站内信websocket通知失败, userIds={}, message={}", userIds, e.getMessage());
        }
    }

    /**
     * 请求只带模板编码时, 按编码找到模板
     */
    private void resolveMessageTemplate(MessageHandleContentReqDto reqDto) {
        // Does nothing when a template is already present or no code is given; the request then
        // falls back to its own title and content.
        if (reqDto.getMessageTemplate() == null && StringUtils.isNotBlank(reqDto.getMessageTemplateCode())) {
            MessageTemplate messageTemplate = findMessageTemplate(reqDto.getMessageTemplateCode());
            // An unknown code throws OBJECT_NOT_FOUND with the code as detail, which fails the
            // whole single or batch call.
            AssertUtil.notNull(messageTemplate, McErrorCode.OBJECT_NOT_FOUND, reqDto.getMessageTemplateCode());
            // Stored on the request so that later steps see the template.
            reqDto.setMessageTemplate(messageTemplate.convertDto());
        }
    }

    /**
     * 有模板时用模板的标题和内容替换变量, 否则用请求里的标题和内容
     */
    private PushResultDto packagePushResult(MessageHandleContentReqDto reqDto, MessageHandleReceiveReqDto receiver) {
        MessageTemplateRespDto messageTemplate = reqDto.getMessageTemplate();
        PushResultDto pushResultDto = new PushResultDto();
        // Template text takes precedence over any title or content carried in the request.
        if (messageTemplate != null) {
            pushResultDto.setTitle(VariableUtils.replaceVariable(messageTemplate.getTitle(), receiver.getParamsMap()));
            pushResultDto.setContent(VariableUtils.replaceVariable(messageTemplate.getContent(), receiver.getParamsMap()));
        } else {
            pushResultDto.setTitle(VariableUtils.replaceVariable(reqDto.getTitle(), receiver.getParamsMap()));
            pushResultDto.setContent(VariableUtils.replaceVariable(reqDto.getContent(), receiver.getParamsMap()));
        }
        pushResultDto.setReceiverObject(receiver.getReceiverObject());
        return pushResultDto;
    }

    @Override
    protected PushResultDto packageBasePushResult(InternalMessageSingleHandleReqDto singleHandleReqDto) {
        resolveMessageTemplate(singleHandleReqDto);
        // The template lookup must come before packagePushResult, which only checks whether a
        // template is set.
        return packagePushResult(singleHandleReqDto, singleHandleReqDto.getReceiver());
    }

    @Override
    public InternalMessageSingleHandleReqDto packageMessageHandle(BusinessEntity push, String harassmentEnable, MessageHandleReceiveReqDto receiver,
                                                                  MessageTemplateRespDto messageTemplate, UserInfoVo userInfo,
                                                                  ChannelExternalRespDto channelExternalRespDto, AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId) {
        InternalMessageSingleHandleReqDto singleHandleReqDto = new InternalMessageSingleHandleReqDto();
        super.packageBaseMessageHandle(singleHandleReqDto, push, harassmentEnable, messageTemplate, channelExternalRespDto, antiHarassmentRespDto, instanceId);
        // messageTemplate must not be null here; its default, PC and H5 action urls are copied
        // onto the request.
        singleHandleReqDto.setActionUrl(messageTemplate.getActionUrls());
        singleHandleReqDto.setPcActionUrls(messageTemplate.getPcActionUrls());
        singleHandleReqDto.setH5ActionUrls(messageTemplate.getH5ActionUrls());
        // 站内信的接收对象即用户id
        String receiverObject = StringUtils.isNotBlank(receiver.getReceiverObject()) ? receiver.getReceiverObject() : String.valueOf(receiver.getId());
        // A new receiver object is built instead of changing the one passed in.
        singleHandleReqDto.setReceiver(new MessageHandleReceiveReqDto(receiver.getId(), receiver.getName(), receiverObject, receiver.getParamsMap()));
        return singleHandleReqDto;
    }

    @Override
    public ChannelTypeEnum channelType() {
        return ChannelTypeEnum.INTERNAL;
    }
}
