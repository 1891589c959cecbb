/*
 * Collects every spreadsheet row into importList, then, once all rows are read, upserts the
 * related records in a fixed order. Event pushes, event types, events, channels and message
 * templates are each loaded, matched by code (pushes by name), updated or created, and kept in the
 * lookup maps. The rule and push-template steps then take ids from those maps, so they must run
 * last. channelCoverageUpdate decides whether existing channels are overwritten, and an instance
 * holds the state of a single import.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.poi.importer.AbstractImportExcelHandler;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.mc.api.pull.dto.EventPushImportDto;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.repository.EventRepository;
import com.renrelin.mp.mc.domain.event.repository.EventTypeRepository;
import com.renrelin.mp.mc.domain.message.entity.MessageTemplate;
import com.renrelin.mp.mc.domain.message.repository.MessageTemplateRepository;
import com.renrelin.mp.mc.domain.push.entity.EventPush;
import com.renrelin.mp.mc.domain.push.entity.EventPushRule;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.repository.EventPushRepository;
import com.renrelin.mp.mc.domain.push.repository.EventPushRuleRepository;
import com.renrelin.mp.mc.domain.push.repository.PushMessageTemplateRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContext;

/**
 * 事件推送导入执行类。
 *
 */
public class EventPushImportService extends AbstractImportExcelHandler {

  private final ApplicationContext applicationContext;
  /**
   * When true, a channel that already exists with the row's code is modified from the row; when
   * false it is left untouched and only missing channels are created.
   */
  private final boolean channelCoverageUpdate;

  /**
   * One entry per row, added by handleRow and read by every later step.
   */
  private final List<EventPushImportDto> importList = new ArrayList<>();

  /**
   * Filled by the handle steps with everything already stored, then extended with newly created
   * entities; later steps read ids from these maps.
   */
  private final Map<String, EventPush> eventPushByName = new HashMap<>(16);
  private final Map<String, EventType> eventTypeByCode = new HashMap<>(16);
  private final Map<String, Event> eventByCode = new HashMap<>(16);
  private final Map<String, MessageTemplate> templateByCode = new HashMap<>(16);
  private final Map<String, ChannelExternalRespDto> channelByCode = new HashMap<>(16);

  public EventPushImportService(ApplicationContext applicationContext, boolean channelCoverageUpdate) {
    this.applicationContext = applicationContext;
    this.channelCoverageUpdate = channelCoverageUpdate;
  }

  @Override
  public String handleRow(WrapRow row) {
    EventPushImportDto importDto = new EventPushImportDto();
    // Column indexes 0 to 19 fix the sheet layout, in the same order the export service writes.
    importDto.setName(row.readString(0));
    importDto.setRemark(row.readString(1));
    importDto.setStatus(row.readString(2));
    importDto.setEventTypeName(row.readString(3));
    importDto.setEventTypeCode(row.readString(4));
    importDto.setEventTypeStatus(row.readString(5));
    importDto.setEventName(row.readString(6));
    importDto.setEventCode(row.readString(7));
    importDto.setEventStatus(row.readString(8));
    importDto.setChannelCode(row.readString(9));
    importDto.setChannelType(row.readString(10));
    importDto.setChannelName(row.readString(11));
    importDto.setChannelAccount(row.readString(12));
    importDto.setChannelConfigInfo(row.readString(13));
    importDto.setTemplateName(row.readString(14));
    importDto.setTemplateCode(row.readString(15));
    importDto.setTemplateActionUrls(row.readString(16));
    importDto.setTemplateTitle(row.readString(17));
    importDto.setTemplateContent(row.readString(18));
    importDto.setTemplateStatus(row.readString(19));

    // The row is only buffered here; all persistence waits for doAfterHandleRow.
    importList.add(importDto);
    return null;
  }

  @Override
  public void doAfterHandleRow(ImportResult importResult) {

    //先处理各个模块的事件推送数据
    handleEventPush();
    // Event types must come before events and message templates, and channels before templates,
    // because those steps read eventTypeByCode and channelByCode.
    handleEventType();
    handleEvent();
    handleChannel();
    handleMessageTemplate();

    //根据导入的数据构建事件推送 相关的基础设置
    handleEventPushRule();
    // These two steps need the entities and ids held in the lookup maps after the steps above, so
    // they run last.
    handlePushMessageTemplate();

  }

  /**
   * Groups rows by push name and, for each push, replaces its template links with one link per
   * row, numbered from 1 in row order; a push named on two rows with channels A and B gets links
   * with sort 1 and 2. Rows are not deduplicated, so repeated rows give repeated links.
   */
  private void handlePushMessageTemplate() {
    PushMessageTemplateRepository pushMessageTemplateRepository = applicationContext
        .getBean(PushMessageTemplateRepository.class);
    Map<String, List<EventPushImportDto>> byEventPush = importList.stream()
        .collect(Collectors.groupingBy(EventPushImportDto::getName));
    byEventPush.forEach((eventPushName, subImportList) -> {
      int sort = 0;
      // Never null, because handleEventPush put every row's push name into the map; the same holds
      // for the channel and template looked up below.
      EventPush eventPush = eventPushByName.get(eventPushName);
      // Deleting first makes the import replace a push's template links instead of adding to them.
      pushMessageTemplateRepository.deleteByPushId(eventPush.getId());
      for (EventPushImportDto importDto : subImportList) {
        ChannelExternalRespDto channel = channelByCode.get(importDto.getChannelCode());
        MessageTemplate messageTemplate = templateByCode.get(importDto.getTemplateCode());

        PushMessageTemplate pushMessageTemplate = new PushMessageTemplate();
        // Every link created by this import gets the push type EVENT.
        pushMessageTemplate.setPushType("EVENT");
        pushMessageTemplate.setPushId(eventPush.getId());
        pushMessageTemplate.setSort(++sort);
        pushMessageTemplate.setChannelType(channel.getChannelType());
        pushMessageTemplate.setChannelId(channel.getId());
        pushMessageTemplate.setMessageTemplateId(messageTemplate.getId());

        pushMessageTemplateRepository.save(pushMessageTemplate);
      }
    });
  }

  /**
   * 事件推送 规则数据导入
   */
  private void handleEventPushRule() {
    // 根据 事件推送名称 + 事件分类code + 事件code 去重
    Map<String, EventPushImportDto> importMap = importList.stream()
        .collect(Collectors.toMap(i -> i.getName() + i.getEventTypeCode() + i.getEventCode(), i -> i, (i1, i2) -> i1));
    EventPushRuleRepository eventPushRuleRepository = applicationContext.getBean(EventPushRuleRepository.class);
    importMap.forEach((key, value) -> {
      EventPush eventPush = eventPushByName.get(value.getName());
      EventType eventType = eventTypeByCode.get(value.getEventTypeCode());
      Event event = eventByCode.get(value.getEventCode());
      // 根据 推送id + 事件分类id + 事件id 先删除所有数据后重新导入
      eventPushRuleRepository.deleteByPushIdAndEventTypeIdAndEventId(eventPush.getId(), eventType.getId(), event.getId());
      EventPushRule eventPushRule = new EventPushRule();
      eventPushRule.setPushId(eventPush.getId());
      eventPushRule.setEventTypeId(eventType.getId());
      eventPushRule.setEventId(event.getId());
      eventPushRuleRepository.save(eventPushRule);
    });
  }

  /**
   * Upserts message templates keyed by template code, passing each row's event type and channel
   * from the maps filled by earlier steps.
   */
  private void handleMessageTemplate() {
    MessageTemplateRepository messageTemplateRepository = applicationContext.getBean(MessageTemplateRepository.class);
    templateByCode.putAll(messageTemplateRepository.findAll().stream().collect(Collectors.toMap(MessageTemplate::getCode, e -> e, (e1, e2) -> e1)));

    List<MessageTemplate> needUpdateList = new ArrayList<>(importList.size());
    List<MessageTemplate> needCreateList = new ArrayList<>(importList.size());
    for (EventPushImportDto importDto : importList) {
      EventType eventType = eventTypeByCode.get(importDto.getEventTypeCode());
      ChannelExternalRespDto channel = channelByCode.get(importDto.getChannelCode());
      // New templates are put into the map, so a later row with the same code takes this branch:
      // that object is modified by the later row and sits in both lists, being inserted and then
      // updated.
      if (templateByCode.containsKey(importDto.getTemplateCode())) {
        MessageTemplate updateTemplate = templateByCode.get(importDto.getTemplateCode());
        updateTemplate.modifyByImport(importDto, eventType, channel);
        needUpdateList.add(updateTemplate);
      } else {
        MessageTemplate createTemplate = MessageTemplate.fromImport(importDto, eventType, channel);
        needCreateList.add(createTemplate);
        templateByCode.put(importDto.getTemplateCode(), createTemplate);
      }
    }

    // Inserts run before updates, so an object that is in both lists exists before it is updated.
    if (CollectionUtils.isNotEmpty(needCreateList)) {
      messageTemplateRepository.batchInsert(needCreateList);
    }
    if (CollectionUtils.isNotEmpty(needUpdateList)) {
      messageTemplateRepository.batchUpdate(needUpdateList);
    }
  }

  private void handleChannel() {
    IChannelExternalApi channelExternalApi = applicationContext.getBean(IChannelExternalApi.class);
    // Existing channels are looked up through the external API by request tenant and row codes,
    // keyed by code with the first duplicate kept.
    channelByCode.putAll(channelExternalApi
        .listByCodes(ServiceContext.getContext().getRequestTenantId(), importList.stream().map(EventPushImportDto::getChannelCode).collect(Collectors.toList()))
        .stream().collect(Collectors.toMap(ChannelExternalRespDto::getCode, c -> c, (c1, c2) -> c1)));

    for (EventPushImportDto importDto : importList) {

      // Three cases: an existing channel with overwrite on is modified from the row, an existing
      // one with overwrite off is left as is, and a missing one is created.
      if (channelByCode.containsKey(importDto.getChannelCode()) && channelCoverageUpdate) {
        ChannelExternalRespDto respDto = channelByCode.get(importDto.getChannelCode());
        ChannelExternalModifyReqDto channelModifyDto = new ChannelExternalModifyReqDto();
        channelModifyDto.setId(respDto.getId());
        channelModifyDto.setChannelType(importDto.getChannelType());
        channelModifyDto.setName(importDto.getChannelName());
        channelModifyDto.setCode(importDto.getChannelCode());
        channelModifyDto.setAccount(importDto.getChannelAccount());
        channelModifyDto.setConfigInfo(importDto.getChannelConfigInfo());

        channelExternalApi.modify(channelModifyDto);
      } else if (!channelByCode.containsKey(importDto.getChannelCode())) {
        ChannelExternalCreateReqDto channelCreateDto = new ChannelExternalCreateReqDto();
        // Channels created by this import always get the purpose "message".
        channelCreateDto.setPurpose("message");
        channelCreateDto.setChannelType(importDto.getChannelType());
        channelCreateDto.setName(importDto.getChannelName());
        channelCreateDto.setCode(importDto.getChannelCode());
        channelCreateDto.setAccount(importDto.getChannelAccount());
        channelCreateDto.setConfigInfo(importDto.getChannelConfigInfo());
        Long channelId = channelExternalApi.create(channelCreateDto);

        // The map entry is built from the create request plus the returned id instead of
        // re-reading the channel; it gives later steps the id and channel type, and later rows
        // with this code then count as existing.
        ChannelExternalRespDto respDto = new ChannelExternalRespDto();
        BeanUtils.copyProperties(channelCreateDto, respDto);
        respDto.setId(channelId);
        channelByCode.put(importDto.getChannelCode(), respDto);
      }
    }
  }

  /**
   * Upserts events by code; each event takes the id of its event type, so handleEventType must
   * have run.
   */
  private void handleEvent() {
    EventRepository eventRepository = applicationContext.getBean(EventRepository.class);
    eventByCode
        .putAll(eventRepository.findAll().stream().collect(Collectors.toMap(Event::getCode, e -> e, (e1, e2) -> e1)));

    List<Event> needUpdateList = new ArrayList<>(importList.size());
    List<Event> needCreateList = new ArrayList<>(importList.size());
    for (EventPushImportDto importDto : importList) {
      // Never null, because handleEventType put every row's event-type code into the map.
      EventType eventType = eventTypeByCode.get(importDto.getEventTypeCode());
      if (eventByCode.containsKey(importDto.getEventCode())) {
        Event updateEvent = eventByCode.get(importDto.getEventCode());
        updateEvent.modifyByImport(importDto, eventType.getId());
        needUpdateList.add(updateEvent);
      } else {
        Event createEvent = Event.fromImport(importDto, eventType.getId());
        needCreateList.add(createEvent);
        eventByCode.put(importDto.getEventCode(), createEvent);
      }
    }

    if (CollectionUtils.isNotEmpty(needCreateList)) {
      eventRepository.batchInsert(needCreateList);
    }
    if (CollectionUtils.isNotEmpty(needUpdateList)) {
      eventRepository.batchUpdate(needUpdateList);
    }
  }

  /**
   * Upserts event types by code, with the same load, match, insert-then-update pattern as the
   * other steps.
   */
  private void handleEventType() {
    EventTypeRepository eventTypeRepository = applicationContext.getBean(EventTypeRepository.class);
    eventTypeByCode.putAll(
        eventTypeRepository.findAll().stream().collect(Collectors.toMap(EventType::getCode, e -> e, (e1, e2) -> e1)));

    List<EventType> needUpdateList = new ArrayList<>(importList.size());
    List<EventType> needCreateList = new ArrayList<>(importList.size());
    for (EventPushImportDto importDto : importList) {
      if (eventTypeByCode.containsKey(importDto.getEventTypeCode())) {
        EventType updateEventType = eventTypeByCode.get(importDto.getEventTypeCode());
        updateEventType.modifyByImport(importDto);
        needUpdateList.add(updateEventType);
      } else {
        EventType createEventType = EventType.fromImport(importDto);
        needCreateList.add(createEventType);
        eventTypeByCode.put(importDto.getEventTypeCode(), createEventType);
      }
    }

    if (CollectionUtils.isNotEmpty(needCreateList)) {
      eventTypeRepository.batchInsert(needCreateList);
    }
    if (CollectionUtils.isNotEmpty(needUpdateList)) {
      eventTypeRepository.batchUpdate(needUpdateList);
    }
  }

  /**
   * Upserts pushes matched by name rather than code. A push named on several rows receives each
   * row's modifyByImport in turn and is added to needUpdateList once per row.
   */
  private void handleEventPush() {
    EventPushRepository eventPushRepository = applicationContext.getBean(EventPushRepository.class);
    eventPushByName.putAll(
        eventPushRepository.findAll().stream().collect(Collectors.toMap(EventPush::getName, e -> e, (e1, e2) -> e1)));

    List<EventPush> needUpdateList = new ArrayList<>(importList.size());
    List<EventPush> needCreateList = new ArrayList<>(importList.size());
    for (EventPushImportDto importDto : importList) {
      if (eventPushByName.containsKey(importDto.getName())) {
        EventPush updateEventPush = eventPushByName.get(importDto.getName());
        updateEventPush.modifyByImport(importDto);
        needUpdateList.add(updateEventPush);
      } else {
        EventPush createEventPush = EventPush.fromImport(importDto);
        needCreateList.add(createEventPush);
        eventPushByName.put(importDto.getName(), createEventPush);
      }
    }

    if (CollectionUtils.isNotEmpty(needCreateList)) {
      eventPushRepository.batchInsert(needCreateList);
    }
    if (CollectionUtils.isNotEmpty(needUpdateList)) {
      eventPushRepository.batchUpdate(needUpdateList);
    }
  }
}
