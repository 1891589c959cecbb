/*
 * Serves event create, paging, detail, enable-status and delete requests. Writes go to
 * EventService and reads go to EventQueryService. Both page and detail build their DTOs through
 * buildResp, which loads all referenced event types in one call and adds each event's type name.
 */
package com.renrelin.mp.mc.application.event.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.IEventApi;
import com.renrelin.mp.mc.api.event.dto.req.EventCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.service.EventQueryService;
import com.renrelin.mp.mc.domain.event.service.EventService;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 事件 应用服务
 *
 */
public class EventApplicationService implements IEventApi {
    private final EventService eventService;
    private final EventQueryService eventQueryService;
    private final EventTypeQueryService eventTypeQueryService;

    public EventApplicationService(EventService eventService, EventQueryService eventQueryService, EventTypeQueryService eventTypeQueryService) {
        this.eventService = eventService;
        this.eventQueryService = eventQueryService;
        this.eventTypeQueryService = eventTypeQueryService;
    }

    /**
     * Runs in one transaction that rolls back on any Exception. After the property copy, the
     * request id is set on the entity explicitly, and the id returned by eventService.create
     * replaces it.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(EventCreateReqDto createReqDto) {
        AssertUtil.notNull(createReqDto, McErrorCode.EMPTY_VALUE, "createReqDto");
        Long id = createReqDto.getId();
        Event event = new Event();
        BeanUtils.copyProperties(event, createReqDto);
        event.setId(id);

        id= eventService.create(event);
        return id;
    }

    @Override
    public Page<EventRespDto> page(EventQueryReqDto queryReqDto) {
        // The paging metadata is copied from the entity page, then its data list is swapped for
        // the converted DTOs.
        Page<Event> page = eventQueryService.page(queryReqDto);
        List<Event> eventList = page.getDatas();
        List<EventRespDto> eventRespDtos = this.buildResp(eventList);

        Page<EventRespDto> response = new Page<>();
        BeanUtils.copyProperties(response, page);
        response.setDatas(eventRespDtos);
        return response;
    }

    /**
     * A null or empty list returns an empty list without querying event types. Otherwise one
     * listByIds call covers every event, and an event whose type is not found keeps a null type
     * name instead of failing.
     */
    public List<EventRespDto> buildResp(List<Event> eventList) {
        if (CollectionUtils.isEmpty(eventList)) {
            return Collections.emptyList();
        }
        List<Long> eventTypeIds = eventList.stream().map(Event::getEventTypeId).collect(Collectors.toList());
        Map<Long, EventType> eventTypeMap = eventTypeQueryService.listByIds(eventTypeIds).stream().collect(Collectors.toMap(Entity::getId, Function.identity()));

        return eventList.stream().map(e -> {
            EventRespDto eventRespDto = e.convertDto();
            EventType eventType = eventTypeMap.get(e.getEventTypeId());
            if (null != eventType) {
                eventRespDto.setEventTypeName(eventType.getName());
            }
            return eventRespDto;
        }).collect(Collectors.toList());
    }

    @Override
    public EventRespDto detail(Long id) {
        Event event = eventQueryService.detail(id);
        if (null == event) {
            return null;
        }
        // Reuses buildResp on a one-element list so that detail and page enrich results the same
        // way; the single result is at index 0.
        return buildResp(Collections.singletonList(event)).get(0);
    }

    @Override
    public void setAbleStatus(Long id, String ableStatus) {
        // Passes the status straight to the domain service, with no checks at this layer.
        eventService.setAbleStatus(id, ableStatus);
    }

    @Override
    public void delete(Long id) {
        eventService.delete(id);
    }

}
