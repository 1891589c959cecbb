/*
 * Provides the shared sending skeleton for channel services. execute and batchExecute wrap the
 * subclass's doExecute and doBatchExecute, running anti-harassment limit checks before the send
 * and counter updates after a successful one. In single mode, exceptions thrown inside the send
 * step become a failed result carrying the exception message. In batch mode, receivers that fail
 * the check are removed before the subclass sends, and their failure results are appended to the
 * subclass's results. Helpers look up templates and channel configuration and copy common fields
 * into a single request while it is being packaged.
 */
package com.renrelin.mp.mc.application.channel.service.impl;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.enums.AbleStatusEnum;
import com.renrelin.mp.mc.api.enums.AntiHarassmentCategoryEnum;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleContentReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.batch.MessageBatchHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.IChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.push.service.UserAntiHarassmentService;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply doExecute, doBatchExecute and packageBasePushResult, plus channelType and
 * packageMessageHandle from the interface.
 */
public abstract class AbstractChannelTypeApplicationServiceImpl<S extends MessageSingleHandleReqDto, B extends MessageBatchHandleReqDto, U extends UserInfoVo>
        implements IChannelTypeApplicationService<S, B, U> {

    /**
     * Because the logger uses getClass(), log entries are named after the concrete subclass, not
     * this abstract class.
     */
    protected Logger logger = LoggerFactory.getLogger(this.getClass());

    protected final MessageTemplateQueryService messageTemplateService;

    protected final IChannelExternalApi channelExternalApi;

    /**
     * Used here both to read the per-period send counts during validation and to increment them
     * after successful sends.
     */
    private final UserAntiHarassmentService userAntiHarassmentService;

    protected AbstractChannelTypeApplicationServiceImpl(MessageTemplateQueryService messageTemplateService,
                                                        IChannelExternalApi channelExternalApi,
                                                        UserAntiHarassmentService userAntiHarassmentService) {
        this.messageTemplateService = messageTemplateService;
        this.channelExternalApi = channelExternalApi;
        this.userAntiHarassmentService = userAntiHarassmentService;
    }

    @Override
    public PushResultDto execute(S singleHandleReqDto) {
        final MessageTemplateRespDto messageTemplate = singleHandleReqDto.getMessageTemplate();
        final MessageHandleReceiveReqDto receiver = singleHandleReqDto.getReceiver();
        // The base result is built before the try block so that the catch block has an object to
        // mark as failed; an exception from packageBasePushResult itself reaches the caller.
        PushResultDto pushResultDto = packageBasePushResult(singleHandleReqDto);
        try {
            AntiHarassmentRespDto antiHarassment = singleHandleReqDto.getAntiHarassment();
            // The check runs only when the flag equals the enabled status and limits are attached;
            // an exceeded limit throws, which skips the send.
            if (AbleStatusEnum.ENABLE.getStatus().equals(singleHandleReqDto.getHarassmentEnable()) && antiHarassment != null) {
                // 防骚扰验证
                validateAntiHarassment(antiHarassment, receiver.getId(), singleHandleReqDto.getInstanceId());
            }
            // The subclass result replaces the base one, so fields set by packageBasePushResult
            // survive only if doExecute carries them over.
            pushResultDto = doExecute(singleHandleReqDto);
            // Counters are incremented only after a successful send, and whenever limits are
            // attached, even if the enable flag is off.
            if (pushResultDto.isSuccess() && antiHarassment != null) {
                userAntiHarassmentService.updateAntiHarassmentTimes(antiHarassment.getId(), receiver.getId());
            }
        } catch (Exception e) {
            // Any exception from validation, sending or the counter update ends up here, so a
            // counter failure after a delivered send still reports failure.
            String errorMessage = ExceptionUtils.getMessage(e);
            logger.error("发送消息失败, messageTemplateCode={}, channelType={}, message={}",
                    messageTemplate.getCode(), channelType().getType(), errorMessage);
            pushResultDto.setSuccess(false);
            pushResultDto.setFailReason(errorMessage);
        }
        // Receiver identity and the original request are set on both the success path and the
        // caught-failure path.
        pushResultDto.setUserId(receiver.getId());
        pushResultDto.setUserName(receiver.getName());
        pushResultDto.setSingleHandleReqDto(singleHandleReqDto);
        return pushResultDto;
    }

    @Override
    public List<PushResultDto> batchExecute(B batchHandleReqDto) {
        final MessageTemplateRespDto messageTemplate = batchHandleReqDto.getMessageTemplate();
        List<MessageHandleReceiveReqDto> receiveList = batchHandleReqDto.getReceiveList();
        boolean hasHarassment = AbleStatusEnum.ENABLE.getStatus().equals(batchHandleReqDto.getHarassmentEnable());
        List<PushResultDto> validatePushResultList = new ArrayList<>();
        Long antiHarassmentId = null;
        if (hasHarassment) {
            AntiHarassmentRespDto antiHarassment = batchHandleReqDto.getAntiHarassment();
            // Each receiver is checked on its own. One over any limit gets a failed result; the
            // others get a success placeholder, used only to collect the ids that passed.
            validatePushResultList.addAll(receiveList.stream().map(receiver -> {
                PushResultDto pushResultDto = new PushResultDto();
                pushResultDto.setUserId(receiver.getId());
                pushResultDto.setUserName(receiver.getName());
                pushResultDto.setBatchHandleReqDto(batchHandleReqDto);
                try {
                    // 防骚扰验证
                    validateAntiHarassment(antiHarassment, receiver.getId(), batchHandleReqDto.getInstanceId());
                    pushResultDto.setSuccess(true);
                } catch (Exception e) {
                    String errorMessage = ExceptionUtils.getMessage(e);
                    logger.error("发送消息失败, messageTemplateCode={}, channelType={}, message={}",
                            messageTemplate.getCode(), channelType().getType(), errorMessage);
                    pushResultDto.setSuccess(false);
                    pushResultDto.setFailReason(errorMessage);
                }
                return pushResultDto;
            }).collect(Collectors.toList()));
            // The id is kept only when the check is enabled and limits exist; it later drives the
            // counter updates.
            antiHarassmentId = antiHarassment != null ? antiHarassment.getId() : null;
        }
        // Failures are held back and returned unchanged at the end; the passing ids filter the
        // receiver list.
        List<PushResultDto> failPushResultList = validatePushResultList.stream().filter(PushResultDto::fail).collect(Collectors.toList());
        List<Long> passUserIds = validatePushResultList.stream().filter(PushResultDto::isSuccess).map(PushResultDto::getUserId).collect(Collectors.toList());
        // 仅在开启防骚扰时过滤未通过校验的接收人
        if (hasHarassment) {
            // Example: for receivers 1, 2 and 3 where 2 is over its daily limit, only 1 and 3
            // reach the subclass. If limits are null, validation returns early and every receiver
            // passes.
            receiveList = receiveList.stream().filter(receiver -> passUserIds.contains(receiver.getId())).collect(Collectors.toList());
        }
        // The request is changed in place, so the subclass, and any caller holding the request,
        // sees only the filtered receivers.
        batchHandleReqDto.setReceiveList(receiveList);
        // The returned list must be modifiable, because the failure results are appended to it.
        List<PushResultDto> pushResultDtos = doBatchExecute(batchHandleReqDto);
        // This copy is effectively final, so the lambda below can capture it.
        Long finalAntiHarassmentId = antiHarassmentId;
        if (null != finalAntiHarassmentId) {
            pushResultDtos.stream().forEach(pushResultDto -> {
                if (pushResultDto.isSuccess()) {
                    // Only receivers the subclass reports as successful have their counters
                    // increased.
                    userAntiHarassmentService.updateAntiHarassmentTimes(finalAntiHarassmentId, pushResultDto.getUserId());
                }
            });
        }
        pushResultDtos.addAll(failPushResultList);
        return pushResultDtos;
    }

    public abstract PushResultDto doExecute(S singleHandleReqDto);

    public abstract List<PushResultDto> doBatchExecute(B batchHandleReqDto);

    /**
     * 校验防骚扰
     *
     * @param antiHarassment
     * @param userId
     * @param instanceId
     */
    protected void validateAntiHarassment(AntiHarassmentRespDto antiHarassment, Long userId, Long instanceId) {
        // With no limits attached, every receiver passes.
        if (antiHarassment == null) {
            return;
        }
        // Counts are requested for all category values, and positions 0 to 4 are read as day,
        // week, month, half-year and year, so the list needs at least five entries in that order.
        List<Integer> antiHarassmentTimes = userAntiHarassmentService.getAntiHarassmentTimes(
                Lists.newArrayList(AntiHarassmentCategoryEnum.values()), antiHarassment.getId(), userId);
        // A missing count is treated as zero sends in that period.
        Integer everyDayTimes = antiHarassmentTimes.get(0) == null ? 0 : antiHarassmentTimes.get(0);
        Integer everyWeekTimes = antiHarassmentTimes.get(1) == null ? 0 : antiHarassmentTimes.get(1);
        Integer everyMonthTimes = antiHarassmentTimes.get(2) == null ? 0 : antiHarassmentTimes.get(2);
        Integer everySixMonthsTimes = antiHarassmentTimes.get(3) == null ? 0 : antiHarassmentTimes.get(3);
        Integer everyYearTimes = antiHarassmentTimes.get(4) == null ? 0 : antiHarassmentTimes.get(4);
        // A limit is hit when the stored count already equals or exceeds it: with a daily limit of
        // 3, a count of 3 is refused and a count of 2 passes. A null limit turns off that period.
        // Periods are checked from day to year, so only the first one exceeded is reported.
        if (antiHarassment.getEveryDayTimes() !=null && antiHarassment.getEveryDayTimes() <= everyDayTimes) {
            throw new BaseException(McErrorCode.BASE, ":每天推送次数已超过限制");
        }
        if(antiHarassment.getEveryWeekTimes() !=null && antiHarassment.getEveryWeekTimes() <= everyWeekTimes) {
            throw new BaseException(McErrorCode.BASE, ":每周推送次数已超过限制");
        }
        if(antiHarassment.getEveryMonthTimes() !=null && antiHarassment.getEveryMonthTimes() <= everyMonthTimes) {
            throw new BaseException(McErrorCode.BASE, ":每月推送次数已超过限制");
        }
        if(antiHarassment.getEverySixMonthsTimes() !=null && antiHarassment.getEverySixMonthsTimes() <= everySixMonthsTimes) {
            throw new BaseException(McErrorCode.BASE, ":每半年推送次数已超过限制");
        }
        if(antiHarassment.getEveryYearTimes() !=null &&  antiHarassment.getEveryYearTimes() <= everyYearTimes) {
            throw new BaseException(McErrorCode.BASE, ":每年推送次数已超过限制");
        }
    }

    /**
     * 获取消息模板
     *
     * @param code
     * @return
     */
    protected MessageTemplate findMessageTemplate(String code) {
        // resolveMessageTemplate treats a null result from this lookup as not found.
        return messageTemplateService.findByCode(code);
    }

    /**
     * Copies the fields common to every channel into the single request, so that a channel's
     * packageMessageHandle only needs to add its own fields.
     */
    public  void packageBaseMessageHandle(S singleHandleReqDto, BusinessEntity push, String harassmentEnable,
                                          MessageTemplateRespDto messageTemplate, ChannelExternalRespDto channelExternalRespDto,
                                          AntiHarassmentRespDto antiHarassmentRespDto, Long instanceId){
        singleHandleReqDto.setInstanceId(instanceId);
        singleHandleReqDto.setMessageTemplate(messageTemplate);
        singleHandleReqDto.setHarassmentEnable(harassmentEnable);
        singleHandleReqDto.setAntiHarassment(antiHarassmentRespDto);
        // The sender is taken from the push entity's creator.
        singleHandleReqDto.setSenderId(push.getCreatedUserId());
        singleHandleReqDto.setSenderName(push.getCreatedUserName());
        // Without a channel, the request keeps whatever config info it already had.
        if(null!=channelExternalRespDto) {
            singleHandleReqDto.setConfigInfo(channelExternalRespDto.getConfigInfo());
        }
    }

    /**
     * 获取渠道
     *
     * @param channelId
     * @return
     */
    protected ChannelExternalRespDto findChannel(Long channelId) {
        return channelExternalApi.detail(channelId);
    }

    /**
     * 请求只带模板编码时, 按编码找到模板; 请求没有渠道配置时, 用模板所在渠道的配置
     *
     * @param channelNotFound 模板所在渠道不存在时的提示
     */
    protected void resolveMessageTemplate(MessageHandleContentReqDto reqDto, String channelNotFound) {
        // A template already on the request wins; the code is used only when no template is set
        // and the code is not blank.
        if (reqDto.getMessageTemplate() == null && StringUtils.isNotBlank(reqDto.getMessageTemplateCode())) {
            MessageTemplate messageTemplate = findMessageTemplate(reqDto.getMessageTemplateCode());
            // An unknown code is rejected through AssertUtil with the not-found error code and the
            // code itself.
            AssertUtil.notNull(messageTemplate, McErrorCode.OBJECT_NOT_FOUND, reqDto.getMessageTemplateCode());
            reqDto.setMessageTemplate(messageTemplate.convertDto());
        }
        // Non-blank config info on the request is kept. Only when it is blank is the template's
        // channel fetched, so explicit config overrides the channel's own.
        if (StringUtils.isBlank(reqDto.getConfigInfo()) && reqDto.getMessageTemplate() != null && reqDto.getMessageTemplate().getChannelId() != null) {
            ChannelExternalRespDto channel = findChannel(reqDto.getMessageTemplate().getChannelId());
            AssertUtil.notNull(channel, McErrorCode.BASE, channelNotFound);
            reqDto.setConfigInfo(channel.getConfigInfo());
        }
    }

    /**
     * Its object is what execute returns, marked as failed, when validation or doExecute throws.
     */
    protected abstract PushResultDto packageBasePushResult(S singleHandleReqDto);
}
