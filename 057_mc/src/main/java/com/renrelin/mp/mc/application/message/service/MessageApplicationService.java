/*
 * Implements the message API. A send looks up the channel-type service for the given code, runs
 * it, and saves one message record per push result, whether the push succeeded or failed. Every
 * record starts as unread. Page, detail, read-status and delete calls pass through to the domain
 * services, and entities are converted to DTOs on the way out. Read-all marks the current user's
 * unread, successful internal messages as read inside one transaction.
 */
package com.renrelin.mp.mc.application.message.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.MessageReadStatusEnum;
import com.renrelin.mp.mc.api.enums.MessageStatusEnum;
import com.renrelin.mp.mc.api.message.IMessageApi;
import com.renrelin.mp.mc.api.message.IWebSocketService;
import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageRespDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;
import com.renrelin.mp.mc.application.channel.service.ChannelTypeHolder;
import com.renrelin.mp.mc.application.channel.service.IChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.entity.Message;
import com.renrelin.mp.mc.domain.message.service.MessageService;
import com.renrelin.mp.mc.domain.message.service.query.MessageQueryService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 消息记录应用服务
 */
public class MessageApplicationService implements IMessageApi {

    /**
     * Maps a channel type code to its application service. getChannelTypeApplicationService turns
     * a missing entry into an assertion failure.
     */
    private final ChannelTypeHolder channelTypeHolder;

    private final MessageService messageService;

    private final MessageQueryService messageQueryService;

    /**
     * 可为空: 没有 websocket 服务时不推送通知
     */
    private final IWebSocketService webSocketService;

    public MessageApplicationService(ChannelTypeHolder channelTypeHolder, MessageService messageService,
                                     MessageQueryService messageQueryService, IWebSocketService webSocketService) {
        this.channelTypeHolder = channelTypeHolder;
        this.messageService = messageService;
        this.messageQueryService = messageQueryService;
        this.webSocketService = webSocketService;
    }

    /**
     * 单消息推送: 按渠道类型找到渠道服务发送, 并记录消息
     *
     * @param eventTypeCode 渠道类型编码(ChannelTypeEnum)
     * @param reqDto        单消息推送dto
     * @return 推送结果
     */
    @SuppressWarnings("unchecked")
    @Override
    public PushResultDto sendMessage(String eventTypeCode, MessageSingleHandleReqDto reqDto) {
        // Rejects a null request before any channel service is resolved.
        AssertUtil.notNull(reqDto, McErrorCode.EMPTY_VALUE, "reqDto");
        PushResultDto pushResultDto = getChannelTypeApplicationService(eventTypeCode).execute(reqDto);
        // The record is saved after the send whatever its outcome, so failed pushes are stored
        // with their fail reason.
        messageService.save(packageMessage(eventTypeCode, pushResultDto, reqDto, reqDto.getReceiver()));
        return pushResultDto;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PushResultDto> batchSendMessage(String eventTypeCode, MessageBatchHandleReqDto reqDto) {
        AssertUtil.notNull(reqDto, McErrorCode.EMPTY_VALUE, "reqDto");
        // Kept so that each batch result can be matched back to its original receiver below.
        List<MessageHandleReceiveReqDto> receiveList = reqDto.getReceiveList();
        List<PushResultDto> pushResultDtos = getChannelTypeApplicationService(eventTypeCode).batchExecute(reqDto);
        // 批量结果不带单条请求, 按用户id找回接收人
        List<MessageAddReqDto> messages = pushResultDtos.stream().map(pushResultDto -> {
            // Linear search for the first receiver whose id equals the result's userId. Null ids
            // never match. With no match the receiver is null, and packageMessage falls back to
            // the receiver object on the result.
            MessageHandleReceiveReqDto receiver = receiveList == null ? null : receiveList.stream()
                    .filter(r -> r.getId() != null && r.getId().equals(pushResultDto.getUserId())).findFirst().orElse(null);
            return packageMessage(eventTypeCode, pushResultDto, reqDto, receiver);
        }).collect(Collectors.toList());
        // Every record is saved in one batch call after all sends have finished.
        messageService.batchSave(messages);
        return pushResultDtos;
    }

    private IChannelTypeApplicationService getChannelTypeApplicationService(String channelType) {
        IChannelTypeApplicationService channelTypeApplicationService = channelTypeHolder.getChannelTypeApplicationService(channelType);
        // An unknown channel type code fails here with an error that includes the code.
        AssertUtil.notNull(channelTypeApplicationService, McErrorCode.BASE, ":找不到渠道类型" + channelType);
        return channelTypeApplicationService;
    }

    /**
     * 按推送结果组装消息记录, 接收人可读到的消息即此记录
     */
    private MessageAddReqDto packageMessage(String channelType, PushResultDto pushResultDto,
                                            MessageHandleReqDto reqDto,
                                            MessageHandleReceiveReqDto receiver) {
        MessageAddReqDto message = new MessageAddReqDto();
        message.setChannelType(channelType);
        // Template, event type and channel fields are filled only when a template is present,
        // otherwise they stay unset.
        MessageTemplateRespDto messageTemplate = reqDto.getMessageTemplate();
        if (messageTemplate != null) {
            message.setMessageTemplateId(messageTemplate.getId());
            message.setEventTypeId(messageTemplate.getEventTypeId());
            message.setEventTypeName(messageTemplate.getEventTypeName());
            message.setChannelId(messageTemplate.getChannelId());
            message.setChannelName(messageTemplate.getChannelName());
        }
        message.setActionUrls(reqDto.getActionUrl());
        message.setTitle(pushResultDto.getTitle());
        message.setContent(pushResultDto.getContent());
        // Sender id and name fall back to the requesting user in ServiceContext when the request
        // does not carry them.
        message.setSenderId(reqDto.getSenderId() != null ? reqDto.getSenderId() : ServiceContext.getContext().getRequestUserId());
        message.setSenderName(reqDto.getSenderName() != null ? reqDto.getSenderName() : ServiceContext.getContext().getRequestUserName());
        // Receiver id and name come from the push result rather than the request. For batches they
        // were set by the channel service after each single send.
        message.setReceiverId(pushResultDto.getUserId());
        message.setReceiverName(pushResultDto.getUserName());
        // Prefers the request receiver's own receiver object and uses the result's value only when
        // no receiver was matched.
        message.setReceiverObject(receiver != null ? receiver.getReceiverObject() : pushResultDto.getReceiverObject());
        // A fail reason is stored only for failed pushes.
        if (pushResultDto.isSuccess()) {
            message.setStatus(MessageStatusEnum.SUCCESS.getStatus());
        } else {
            message.setStatus(MessageStatusEnum.FAIL.getStatus());
            message.setFailReason(pushResultDto.getFailReason());
        }
        message.setIsRead(MessageReadStatusEnum.UN_READ.getStatus());
        return message;
    }

    @Override
    public Page<MessageRespDto> page(MessageQueryReqDto queryReqDto) {
        Page<Message> page = messageQueryService.page(queryReqDto);
        // Paging metadata is copied from the entity page, and then the rows are replaced with the
        // converted DTOs.
        List<MessageRespDto> messageRespDtos = page.getDatas().stream().map(Message::convertDto).collect(Collectors.toList());
        Page<MessageRespDto> response = new Page<>();
        BeanUtils.copyProperties(response, page);
        response.setDatas(messageRespDtos);
        return response;
    }

    @Override
    public MessageRespDto detail(Long id) {
        Message message = messageQueryService.detail(id);
        // Returns null when no message has this id.
        return message == null ? null : message.convertDto();
    }

    @Override
    public void setReadStatus(Long id, String status) {
        messageService.setReadStatus(id, status);
    }

    @Override
    public void delete(Long id) {
        messageService.delete(id);
    }

    @Override
    public long currentUserUnReadNums() {
        // Counts unread messages for the user in the current ServiceContext.
        return messageService.countUnReadNumsByUser(ServiceContext.getContext().getRequestUserId());
    }

    /**
     * 当前用户的站内信全部标记为已读
     *
     * @return 当前用户id
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long userReadAllInternal() {
        Long userId = ServiceContext.getContext().getRequestUserId();
        // The unread count decides whether any update runs at all and also sets the page size
        // below. A count of zero skips both the query and the update.
        long unReadNums = messageService.countUnReadNumsByUser(userId);
        if (unReadNums > 0) {
            MessageQueryReqDto queryReqDto = new MessageQueryReqDto();
            queryReqDto.setReceiverId(userId);
            queryReqDto.setIsRead(MessageReadStatusEnum.UN_READ.getStatus());
            queryReqDto.setChannelType(ChannelTypeEnum.INTERNAL.getType());
            queryReqDto.setStatus(MessageStatusEnum.SUCCESS.getStatus());
            // Page 0 with a page size equal to the unread count asks for all matching rows in one
            // page. The query narrows them further to successful internal messages addressed to
            // this user.
            queryReqDto.setCurrent(0);
            queryReqDto.setPageSize((int) unReadNums);
            List<Long> ids = messageQueryService.page(queryReqDto).getDatas().stream().map(Entity::getId).collect(Collectors.toList());
            // Marks all collected ids read in one call. Because of @Transactional, a failure here
            // rolls back with the rest of the method.
            messageService.setReadStatus(ids, MessageReadStatusEnum.READ.getStatus());
        }
        return userId;
    }
}
