/*
 * Sends one push by trying the message templates in list order as a fallback chain, stopping at
 * the first template whose channel reports success. For each template it looks up the external
 * channel info by channel id. It takes the first anti-harassment rule for the template's channel
 * type and asks ChannelTypeHolder for that channel type's service. It then builds a template DTO
 * carrying its variable mappings, lets the channel service package the request, and executes it.
 * Subclasses reuse this single pass and share the protected logger.
 */
package com.renrelin.mp.mc.application.sender.service;

import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateVariableMappingRespDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.MessageHandleReceiveReqDto;
import com.renrelin.mp.mc.api.push.dto.req.handle.single.MessageSingleHandleReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.application.channel.service.ChannelTypeHolder;
import com.renrelin.mp.mc.application.channel.service.IChannelTypeApplicationService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.push.entity.AntiHarassment;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 抽象类  args: push：推送信息  messageHandleReceiveReqDto：推送参数
 */
public abstract class AbstractSenderApplicationService implements ISenderApplicationService<UserInfoVo> {
    /**
     * Built from getClass(), so lines logged by subclasses such as the retry implementation carry
     * the subclass name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the channel-specific service for each template's channel type, so one send can
     * reach different channels.
     */
    private final ChannelTypeHolder channelTypeHolder;

    protected AbstractSenderApplicationService(ChannelTypeHolder channelTypeHolder) {
        this.channelTypeHolder = channelTypeHolder;
    }

    @Override
    public PushResultDto send(
            BusinessEntity push,
            String harassmentEnable,
            MessageHandleReceiveReqDto messageHandleReceiveReqDto,
            List<MessageTemplate> messageTemplateList,
            Map<Long, List<MessageTemplateVariableMapping>> variableMappingMap,
            Map<Long, ChannelExternalRespDto> channelMap,
            List<AntiHarassment> antiHarassments,
            UserInfoVo senderInfo,
            Long appInstanceId) {
        // Stays null when the template list is empty, and in that case null is what the caller
        // receives.
        PushResultDto pushResult = null;
        for (MessageTemplate messageTemplate : messageTemplateList) {
            // A null entry is rejected here, after any earlier templates in the list have already
            // been tried.
            AssertUtil.notNull(messageTemplate, McErrorCode.BASE, ":找不到启用的消息模板");
            // May be null when channelMap has no entry for the template's channel id; it is passed
            // to the channel service as is.
            ChannelExternalRespDto channelInfo = channelMap.get(messageTemplate.getChannelId());
            MessageSingleHandleReqDto messageSingleHandleReqDto = null;
            ChannelTypeEnum channelTypeEnum = ChannelTypeEnum.getEnum(messageTemplate.getChannelType());
            // Yields null when there are no rules, otherwise the first rule whose channel type
            // matches the template's channel type. For example, rules with types [1, 2, 1] and a
            // template of type 1 give the first rule, converted to a DTO.
            AntiHarassmentRespDto antiHarassment = CollectionUtils.isEmpty(antiHarassments) ? null : antiHarassments.stream()
                    .filter(e -> channelTypeEnum.getType().equals(e.getChannelType()))
                    .map(AntiHarassment::convertDto)
                    .findFirst().orElse(null);
            IChannelTypeApplicationService channelTypeApplicationService = channelTypeHolder.getChannelTypeApplicationService(channelTypeEnum.getType());
            // Keyed by template id; a missing or empty list leaves the DTO's variable mapping list
            // unset.
            List<MessageTemplateVariableMapping> messageTemplateVariableMappings = variableMappingMap.get(messageTemplate.getId());
            MessageTemplateRespDto messageTemplateRespDto = messageTemplate.convertDto();
            if (CollectionUtils.isNotEmpty(messageTemplateVariableMappings)) {
                List<MessageTemplateVariableMappingRespDto> variableMappingRespDtos = messageTemplateVariableMappings.stream()
                        .map(MessageTemplateVariableMapping::toRespDto)
                        .collect(Collectors.toList());
                messageTemplateRespDto.setVariableMappingList(variableMappingRespDtos);
            }
            // Packaging and execution both go through the same channel service, so the request is
            // built in that channel's own format.
            messageSingleHandleReqDto = channelTypeApplicationService.packageMessageHandle(
                    push,
                    harassmentEnable,
                    messageHandleReceiveReqDto,
                    messageTemplateRespDto,
                    senderInfo,
                    channelInfo,
                    antiHarassment,
                    appInstanceId);
            //返回渠道的调用实现
            pushResult = channelTypeApplicationService.execute(messageSingleHandleReqDto);
            // A null or unsuccessful result moves on to the next template. With three templates
            // where the first fails and the second succeeds, the third is never tried and the
            // second template's result is returned; if all fail, the last template's result is
            // returned.
            if (pushResult != null && pushResult.isSuccess()) {
                break;
            }
        }
        //返回最后一个
        return pushResult;
    }
}
