/*
 * Base for push application services, holding the message, template, user and channel
 * collaborators passed to its constructor, plus a shared thread pool of 10 core and 20 maximum
 * threads with a 1000-slot queue that runs overflow tasks on the calling thread. It offers two
 * protected helpers. One turns a single push result into a message-add request, recording the
 * channel, sender, receiver, outcome and unread state. The other reorders message templates to
 * follow the order of a push's template links.
 */
package com.renrelin.mp.mc.application.push.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.mc.api.enums.MessageReadStatusEnum;
import com.renrelin.mp.mc.api.enums.MessageStatusEnum;
import com.renrelin.mp.mc.api.enums.PushTypeEnum;
import com.renrelin.mp.mc.api.event.utils.VariableUtils;
import com.renrelin.mp.mc.api.message.dto.req.MessageAddReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.service.MessageService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.service.query.PushMessageTemplateQueryService;
import com.renrelin.mp.user.api.user.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Description: 抽象的推送应用服务
 */
public abstract class AbstractPushApplicationService {

    /**
     * Built from getClass(), so log lines name the concrete subclass rather than this abstract
     * class.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected final MessageTemplateQueryService messageTemplateQueryService;

    protected final MessageService messageService;

    protected final PushMessageTemplateQueryService pushMessageTemplateQueryService;

    protected final UserApi userApi;

    protected final IChannelExternalApi channelExternalApi;

    protected AbstractPushApplicationService(MessageTemplateQueryService messageTemplateQueryService,
                                             MessageService messageService, PushMessageTemplateQueryService pushMessageTemplateQueryService,
                                             UserApi userApi, IChannelExternalApi channelExternalApi) {
        this.messageTemplateQueryService = messageTemplateQueryService;
        this.messageService = messageService;
        this.channelExternalApi = channelExternalApi;
        this.pushMessageTemplateQueryService = pushMessageTemplateQueryService;
        this.userApi = userApi;
    }

    /**
     * 线程池
     */
    protected ExecutorService executorService = new ThreadPoolExecutor(10, 20, 1L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(1000), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * 包装消息新增DTO
     *
     * @param pushId         推送ID/消息推送记录ID
     * @param pushResultDto  推送结果
     */
    protected MessageAddReqDto packageMessageAddReqDto(PushTypeEnum pushType, Long pushId, PushResultDto pushResultDto) {
        // Requires the push result to carry a single-handle request with a receiver and a message
        // template; a missing one causes a NullPointerException in the lines below.
        MessageSingleHandleReqDto<?> singleHandleReqDto = pushResultDto.getSingleHandleReqDto();
        MessageHandleReceiveReqDto receiveReqDto = singleHandleReqDto.getReceiver();
        MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        MessageAddReqDto message = new MessageAddReqDto();
        message.setPushType(pushType.getType());
        message.setPushId(pushId);
        // 排除businessId
        message.setBusinessId(null);
        // Channel, template and event-type fields are copied from the template snapshot inside the
        // request, with no further lookup.
        message.setChannelType(messageTemplate.getChannelType());
        message.setMessageTemplateId(messageTemplate.getId());
        message.setEventTypeId(messageTemplate.getEventTypeId());
        message.setEventTypeName(messageTemplate.getEventTypeName());
        message.setChannelId(messageTemplate.getChannelId());
        message.setChannelName(messageTemplate.getChannelName());
        // Action URLs are set only when the template defines non-blank ones, run through
        // VariableUtils.replaceVariable with this receiver's params map; otherwise actionUrls
        // stays unset.
        if (StringUtils.isNotBlank(messageTemplate.getActionUrls())) {
            message.setActionUrls(VariableUtils.replaceVariable(messageTemplate.getActionUrls(), receiveReqDto.getParamsMap()));
        }
        // Title and content come from the push result rather than the template, so the stored
        // message matches what was pushed.
        message.setTitle(pushResultDto.getTitle());
        message.setContent(pushResultDto.getContent());
        message.setSenderId(singleHandleReqDto.getSenderId());
        message.setSenderName(singleHandleReqDto.getSenderName());
        message.setReceiverId(receiveReqDto.getId());
        message.setReceiverName(receiveReqDto.getName());
        message.setReceiverObject(receiveReqDto.getReceiverObject());
        // 推送状态
        if (pushResultDto.isSuccess()) {
            message.setStatus(MessageStatusEnum.SUCCESS.getStatus());
        } else {
            message.setStatus(MessageStatusEnum.FAIL.getStatus());
            message.setFailReason(pushResultDto.getFailReason());
        }
        // Every message starts unread, whether the push succeeded or failed.
        message.setIsRead(MessageReadStatusEnum.UN_READ.getStatus());
        return message;
    }

    /**
     * 对待发送的消息模版进行排序
     *
     * @param sortedPushMessageTemplateList 带顺序的模版列表
     * @param targetList                    待排序的模版列表
     * @return 排序后的消息模版列表
     */
    protected List<MessageTemplate> sortMessageTemplateByPushMessageTemplate(
            List<PushMessageTemplate> sortedPushMessageTemplateList, List<MessageTemplate> targetList) {
        // If either list is null or empty, targetList is returned as is, which may be null.
        if (CollectionUtils.isEmpty(sortedPushMessageTemplateList) || CollectionUtils.isEmpty(targetList)) {
            return targetList;
        }
        // Indexes targets by id for lookup; Collectors.toMap throws IllegalStateException if two
        // targets share an id.
        Map<Long, MessageTemplate> messageTemplateMap = targetList.stream()
                .collect(Collectors.toMap(Entity::getId, Function.identity()));
        List<MessageTemplate> sortedMessageTemplateList = new ArrayList<>(targetList.size());
        // The output follows the order of the push-template list. Targets it never references are
        // dropped, and a template referenced twice appears twice. Example: links to ids [3, 1]
        // with targets {1, 2, 3} give [3, 1], and 2 is left out.
        for (PushMessageTemplate pushMessageTemplate : sortedPushMessageTemplateList) {
            if (messageTemplateMap.containsKey(pushMessageTemplate.getMessageTemplateId())) {
                sortedMessageTemplateList.add(messageTemplateMap.get(pushMessageTemplate.getMessageTemplateId()));
            }
        }
        return sortedMessageTemplateList;
    }

}
