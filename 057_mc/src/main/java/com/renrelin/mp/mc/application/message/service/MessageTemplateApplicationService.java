/*
 * Manages message templates. create inserts a template, or updates one when an id is given, and
 * replaces its variable mappings in the same transaction. page and detail convert entities to DTOs
 * and fill in event type and channel names through one batch lookup per kind. detail also attaches
 * the variable mappings. delete removes a template and its mappings together. getTemplateVariable
 * scans the title and content for ${code} placeholders.
 */
package com.renrelin.mp.mc.application.message.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.message.IMessageTemplateApi;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateCreateReqDto;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateQueryReqDto;
import com.renrelin.mp.mc.api.message.dto.resp.MessageTemplateRespDto;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplateVariableMapping;
import com.renrelin.mp.mc.domain.message.service.MessageTemplateService;
import com.renrelin.mp.mc.domain.message.service.MessageTemplateVariableMappingService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateQueryService;
import com.renrelin.mp.mc.domain.message.service.query.MessageTemplateVariableMappingQueryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 消息模板应用服务
 */
public class MessageTemplateApplicationService implements IMessageTemplateApi {

    /**
     * 模板变量占位符 ${变量编码}
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{\\s*([^}\\s]+)\\s*}");

    private final MessageTemplateService messageTemplateService;

    private final MessageTemplateQueryService messageTemplateQueryService;

    private final EventTypeQueryService eventTypeQueryService;

    private final MessageTemplateVariableMappingService messageTemplateVariableMappingService;

    private final MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService;

    private final IChannelExternalApi channelExternalApi;

    public MessageTemplateApplicationService(MessageTemplateService messageTemplateService, MessageTemplateQueryService messageTemplateQueryService,
                                             EventTypeQueryService eventTypeQueryService, MessageTemplateVariableMappingService messageTemplateVariableMappingService,
                                             MessageTemplateVariableMappingQueryService messageTemplateVariableMappingQueryService,
                                             IChannelExternalApi channelExternalApi) {
        this.messageTemplateService = messageTemplateService;
        this.messageTemplateQueryService = messageTemplateQueryService;
        this.eventTypeQueryService = eventTypeQueryService;
        this.messageTemplateVariableMappingService = messageTemplateVariableMappingService;
        this.messageTemplateVariableMappingQueryService = messageTemplateVariableMappingQueryService;
        this.channelExternalApi = channelExternalApi;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(MessageTemplateCreateReqDto reqDto) {
        AssertUtil.notNull(reqDto, McErrorCode.EMPTY_VALUE, "reqDto");
        MessageTemplate messageTemplate = new MessageTemplate();
        BeanUtils.copyProperties(messageTemplate, reqDto);
        // The id is copied explicitly. A null id makes this a new template, and a non-null id
        // leads to the mapping replacement below.
        messageTemplate.setId(reqDto.getId());
        Long id = messageTemplateService.create(messageTemplate);
        // 变量映射整体替换
        if (reqDto.getId() != null) {
            messageTemplateVariableMappingService.deleteByMessageTemplateId(id);
        }
        if (CollectionUtils.isNotEmpty(reqDto.getVariableMappingList())) {
            List<MessageTemplateVariableMapping> mappings = reqDto.getVariableMappingList().stream().map(mappingDto -> {
                MessageTemplateVariableMapping mapping = new MessageTemplateVariableMapping();
                BeanUtils.copyProperties(mapping, mappingDto);
                // Every mapping is bound to the id returned by create, not to any id carried in
                // the mapping DTO.
                mapping.setMessageTemplateId(id);
                return mapping;
            }).collect(Collectors.toList());
            messageTemplateVariableMappingService.batchInsert(mappings);
        }
        return id;
    }

    @Override
    public Page<MessageTemplateRespDto> page(MessageTemplateQueryReqDto queryReqDto) {
        Page<MessageTemplate> page = messageTemplateQueryService.page(queryReqDto);
        Page<MessageTemplateRespDto> response = new Page<>();
        BeanUtils.copyProperties(response, page);
        // Paging metadata is copied first, then the rows are replaced with DTOs that carry the
        // filled-in names.
        response.setDatas(buildResp(page.getDatas()));
        return response;
    }

    /**
     * 转换为返回dto, 并填充事件类型名称和渠道名称
     */
    private List<MessageTemplateRespDto> buildResp(List<MessageTemplate> messageTemplateList) {
        if (CollectionUtils.isEmpty(messageTemplateList)) {
            return Collections.emptyList();
        }
        // Distinct, non-null event type ids, so all rows are resolved with one lookup.
        List<Long> eventTypeIds = messageTemplateList.stream().map(MessageTemplate::getEventTypeId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // If duplicate ids come back, the first entry is kept instead of toMap throwing.
        Map<Long, EventType> eventTypeMap = eventTypeQueryService.listByIds(eventTypeIds).stream()
                .collect(Collectors.toMap(EventType::getId, Function.identity(), (a, b) -> a));
        List<Long> channelIds = messageTemplateList.stream().map(MessageTemplate::getChannelId).filter(Objects::nonNull).distinct().collect(Collectors.toList());
        // The external channel lookup is skipped when no template has a channel id.
        Map<Long, ChannelExternalRespDto> channelMap = channelIds.isEmpty() ? Collections.emptyMap()
                : channelExternalApi.listByIds(channelIds).stream().collect(Collectors.toMap(ChannelExternalRespDto::getId, Function.identity(), (a, b) -> a));
        return messageTemplateList.stream().map(messageTemplate -> {
            MessageTemplateRespDto respDto = messageTemplate.convertDto();
            // A template without an event type id, or whose type is not found, keeps whatever name
            // convertDto produced.
            EventType eventType = eventTypeMap.get(messageTemplate.getEventTypeId());
            if (eventType != null) {
                respDto.setEventTypeName(eventType.getName());
            }
            ChannelExternalRespDto channel = channelMap.get(messageTemplate.getChannelId());
            if (channel != null) {
                respDto.setChannelName(channel.getName());
            }
            return respDto;
        }).collect(Collectors.toList());
    }

    @Override
    public MessageTemplateRespDto detail(Long id) {
        MessageTemplate messageTemplate = messageTemplateQueryService.detail(id);
        if (messageTemplate == null) {
            return null;
        }
        // buildResp gives one DTO for a one-element list, so get(0) picks up the same event type
        // and channel names that paging provides.
        MessageTemplateRespDto respDto = buildResp(Collections.singletonList(messageTemplate)).get(0);
        // Variable mappings are attached only in detail and not in page results.
        respDto.setVariableMappingList(messageTemplateVariableMappingQueryService.listByMessageTemplateId(id).stream()
                .map(MessageTemplateVariableMapping::toRespDto).collect(Collectors.toList()));
        return respDto;
    }

    @Override
    public void setAbleStatus(Long id, String status) {
        messageTemplateService.setAbleStatus(id, status);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(Long id) {
        // The template and its mappings are deleted in the same transaction, so an exception in
        // either step rolls back both.
        messageTemplateService.delete(id);
        messageTemplateVariableMappingService.deleteByMessageTemplateId(id);
    }

    /**
     * 模板标题和内容中用到的变量编码, 按出现顺序去重
     */
    @Override
    public List<String> getTemplateVariable(Long messageTemplateId) {
        MessageTemplate messageTemplate = messageTemplateService.getNotNull(messageTemplateId);
        // LinkedHashSet drops duplicates but keeps first-seen order: title "${a}${b}" and content
        // "${b}${c}" give [a, b, c].
        Set<String> variables = new LinkedHashSet<>();
        for (String text : new String[]{messageTemplate.getTitle(), messageTemplate.getContent()}) {
            // Null or blank title or content is skipped instead of being matched.
            if (StringUtils.isBlank(text)) {
                continue;
            }
            Matcher matcher = VARIABLE_PATTERN.matcher(text);
            while (matcher.find()) {
                // Group 1 is the code without the surrounding spaces: "${ name }" gives "name",
                // while "${a b}" does not match because the code may not contain whitespace.
                variables.add(matcher.group(1));
            }
        }
        return new ArrayList<>(variables);
    }
}
