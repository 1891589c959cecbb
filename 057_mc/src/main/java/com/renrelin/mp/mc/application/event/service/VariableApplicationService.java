/*
 * Manages variables and their many-to-many links to event types, which are stored as
 * VariableEventType rows. create saves the variable, then inserts one link for each requested
 * event type that actually exists. page and detail load the links and the referenced event types
 * in bulk. They then attach converted EventTypeRespDto lists to each variable, dropping any link
 * whose event type is not found.
 */
package com.renrelin.mp.mc.application.event.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.mc.api.McErrorCode;
import com.renrelin.mp.mc.api.event.IVariableApi;
import com.renrelin.mp.mc.api.event.dto.req.VariableCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.VariableQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;
import com.renrelin.mp.mc.api.event.dto.resp.VariableRespDto;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.entity.Variable;
import com.renrelin.mp.mc.domain.event.entity.VariableEventType;
import com.renrelin.mp.mc.domain.event.service.EventTypeQueryService;
import com.renrelin.mp.mc.domain.event.service.VariableEventTypeQueryService;
import com.renrelin.mp.mc.domain.event.service.VariableEventTypeService;
import com.renrelin.mp.mc.domain.event.service.VariableQueryService;
import com.renrelin.mp.mc.domain.event.service.VariableService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 变量 应用服务
 *
 */
public class VariableApplicationService implements IVariableApi {
    private final VariableService variableService;
    private final VariableQueryService variableQueryService;
    private final VariableEventTypeService variableEventTypeService;
    private final VariableEventTypeQueryService variableEventTypeQueryService;
    private final EventTypeQueryService eventTypeQueryService;

    public VariableApplicationService(VariableService variableService, VariableQueryService variableQueryService,
                                      VariableEventTypeService variableEventTypeService, VariableEventTypeQueryService variableEventTypeQueryService,
                                      EventTypeQueryService eventTypeQueryService) {
        this.variableService = variableService;
        this.variableQueryService = variableQueryService;
        this.variableEventTypeService = variableEventTypeService;
        this.variableEventTypeQueryService = variableEventTypeQueryService;
        this.eventTypeQueryService = eventTypeQueryService;
    }

    /**
     * The variable save and the link inserts share one transaction and roll back together on any
     * Exception.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(VariableCreateReqDto createReqDto) {
        if (null == createReqDto) {
            throw new BaseI18nException(McErrorCode.EMPTY_VALUE, "createReqDto");
        }

        Long id = createReqDto.getId();
        if (id != null) {
            variableEventTypeService.deleteByEventTypeId(id);
        }

        Variable variable = new Variable();
        BeanUtils.copyProperties(variable, createReqDto);
        variable.setId(createReqDto.getId());

        // The id returned here, which is generated for a new variable, is the one the links are
        // written under.
        id = variableService.create(variable);

        // A null or empty eventTypeIds list inserts no links.
        if (CollectionUtils.isNotEmpty(createReqDto.getEventTypeIds())) {

            // The lambda below needs an effectively final copy, because id has been reassigned.
            Long finalId = id;
            // Links are built only from event types that listByIds returns; for example,
            // requesting ids 1, 2 and 9 when 9 does not exist inserts two links.
            List<EventType> eventTypeList = eventTypeQueryService.listByIds(createReqDto.getEventTypeIds());
            List<VariableEventType> variableEventTypeList = eventTypeList.stream().map(eventType -> {
                VariableEventType variableEventType = new VariableEventType();
                variableEventType.setVariableId(finalId);
                variableEventType.setEventTypeId(eventType.getId());
                return variableEventType;
            }).collect(Collectors.toList());

            variableEventTypeService.batchInsert(variableEventTypeList);
        }
        return id;
    }

    @Override
    public Page<VariableRespDto> page(VariableQueryReqDto queryReqDto) {
        Page<Variable> page = variableQueryService.page(queryReqDto);
        List<Variable> variableList = page.getDatas();
        // The distinct variable ids on this page let a single query fetch every link.
        List<Long> ids = variableList.stream().map(Entity::getId).distinct().collect(Collectors.toList());
        List<VariableEventType> variableEventTypeList = variableEventTypeQueryService.listByVariableIds(ids);
        // Grouping by variable id gives each variable its own link list for the mapping below.
        Map<Long, List<VariableEventType>> variableEventTypeMap = variableEventTypeList.stream().collect(Collectors.groupingBy(VariableEventType::getVariableId));

        // The distinct event type ids across all links are loaded with one listByIds call instead
        // of one call per variable.
        List<Long> allEventTypeIds = variableEventTypeList.stream().map(VariableEventType::getEventTypeId).distinct().collect(Collectors.toList());
        List<EventType> eventTypeList = eventTypeQueryService.listByIds(allEventTypeIds);
        Map<Long, EventType> eventTypeMap = eventTypeList.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));

        List<VariableRespDto> variableRespDtos = variableList.stream().map(variable -> {
            VariableRespDto variableRespDto = variable.convertDto();

            List<EventTypeRespDto> eventTypeRespDtos = new ArrayList<>();

            // A variable with no links gets null here, fails the isNotEmpty check and keeps the
            // empty list, so its event type list is never null.
            List<VariableEventType> variableEventTypes = variableEventTypeMap.get(variable.getId());

            if (CollectionUtils.isNotEmpty(variableEventTypes)) {
                eventTypeRespDtos = variableEventTypes.stream()
                        .map(variableEventType -> {
                            EventType eventType = eventTypeMap.get(variableEventType.getEventTypeId());
                            EventTypeRespDto eventTypeRespDto = null;
                            if (null != eventType) {
                                eventTypeRespDto = eventType.convertDto();
                            }
                            return eventTypeRespDto;
                        })
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
            }

            variableRespDto.setEventTypeList(eventTypeRespDtos);

            // The ids come from the filtered DTOs, so eventTypeIds and eventTypeList always match.
            List<Long> eventTypeIds = eventTypeRespDtos.stream().map(EventTypeRespDto::getId).collect(Collectors.toList());
            variableRespDto.setEventTypeIds(eventTypeIds);

            return variableRespDto;
        }).collect(Collectors.toList());

        Page<VariableRespDto> response = new Page<>();
        BeanUtils.copyProperties(response, page);
        response.setDatas(variableRespDtos);
        return response;
    }

    @Override
    public VariableRespDto detail(Long id) {
        Variable variable = variableQueryService.detail(id);
        // A missing variable yields null rather than an exception.
        if (null == variable) {
            return null;
        }
        VariableRespDto variableRespDto = variable.convertDto();

        List<VariableEventType> variableEventTypes = variableEventTypeQueryService.listByVariableId(id);
        // Duplicate event type ids are removed before the bulk lookup; the later toMap needs each
        // returned id to be unique.
        List<Long> eventTypeIds = variableEventTypes.stream().map(VariableEventType::getEventTypeId).distinct().collect(Collectors.toList());
        List<EventType> eventTypeList = eventTypeQueryService.listByIds(eventTypeIds);
        Map<Long, EventType> eventTypeMap = eventTypeList.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));

        List<EventTypeRespDto> eventTypeRespDtos = variableEventTypes.stream().map(variableEventType -> {
            EventType eventType = eventTypeMap.get(variableEventType.getEventTypeId());
            EventTypeRespDto eventTypeRespDto = null;
            if (null != eventType) {
                eventTypeRespDto = eventType.convertDto();
            }
            return eventTypeRespDto;
        }).filter(Objects::nonNull).collect(Collectors.toList());
        variableRespDto.setEventTypeList(eventTypeRespDtos);

        return variableRespDto;
    }

    @Override
    public void setAbleStatus(Long id, String ableStatus) {
        // Status change and delete go straight to VariableService, with no checks at this layer.
        variableService.setAbleStatus(id, ableStatus);
    }

    @Override
    public void delete(Long id) {
        variableService.delete(id);
    }

}
