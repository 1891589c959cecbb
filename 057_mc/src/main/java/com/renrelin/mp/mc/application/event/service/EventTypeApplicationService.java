/*
 * Serves event type create, paging, detail, enable-status and delete requests. create copies the
 * request into an EventType inside a transaction. page and detail map entities to EventTypeRespDto
 * by property copy and set the id by hand, and status changes and deletes go straight to
 * EventTypeService.
 */
package com.renrelin.mp.mc.application.event.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.IEventTypeApi;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;
import com.renrelin.mp.mc.domain.event.service.EventTypeService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;

/**
 * 事件类型 应用服务
 *
 */
public class EventTypeApplicationService implements IEventTypeApi {
    private final EventTypeService eventTypeService;
    private final EventTypeQueryService eventTypeQueryService;

    public EventTypeApplicationService(EventTypeService eventTypeService, EventTypeQueryService eventTypeQueryService) {
        this.eventTypeService = eventTypeService;
        this.eventTypeQueryService = eventTypeQueryService;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(EventTypeCreateReqDto createReqDto) {
        // A null request is rejected with EMPTY_VALUE, naming the parameter, before anything is
        // written.
        if (null == createReqDto) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, "createReqDto");
        }
        Long id = createReqDto.getId();
        EventType eventType = new EventType();
        BeanUtils.copyProperties(eventType, createReqDto);
        // The request id is set explicitly after the copy, and the id returned by
        // eventTypeService.create replaces it.
        eventType.setId(id);

        id = eventTypeService.create(eventType);
        return id;
    }

    @Override
    public Page<EventTypeRespDto> page(EventTypeQueryReqDto queryReqDto) {
        Page<EventType> page = eventTypeQueryService.page(queryReqDto);
        List<EventType> eventTypeList = page.getDatas();
        List<EventTypeRespDto> eventTypeRespDtos = eventTypeList.stream().map(eventType -> {
            EventTypeRespDto eventTypeRespDto = new EventTypeRespDto();
            BeanUtils.copyProperties(eventTypeRespDto, eventType);
            // The id is set by hand after the property copy, as in detail, so every DTO carries
            // the entity id.
            eventTypeRespDto.setId(eventType.getId());
            return eventTypeRespDto;
        }).collect(Collectors.toList());

        Page<EventTypeRespDto> response = new Page<>();
        // Paging metadata comes from the entity page, then the converted list replaces its data.
        BeanUtils.copyProperties(response, page);
        response.setDatas(eventTypeRespDtos);
        return response;
    }

    @Override
    public EventTypeRespDto detail(Long id) {
        EventType eventType = eventTypeQueryService.detail(id);
        // A missing event type yields null rather than an exception.
        if (null == eventType) {
            return null;
        }
        EventTypeRespDto response = new EventTypeRespDto();
        BeanUtils.copyProperties(response, eventType);
        // The id is taken from the argument the caller looked up.
        response.setId(id);
        return response;
    }

    @Override
    public void setAbleStatus(Long id, String ableStatus) {
        eventTypeService.setAbleStatus(id, ableStatus);
    }

    @Override
    public void delete(Long id) {
        eventTypeService.delete(id);
    }

}
