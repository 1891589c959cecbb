/*
 * Manages entity events behind the API: it turns DTOs into EntityEvent domain objects, stores them
 * through the domain service, keeps function-provider relations matched to each event, and
 * refreshes the released metadata cache of the event's entity. Create, modify and delete run in
 * transactions that roll back on any exception. Modify detaches relations using the old state and
 * reattaches them after the update. The simple variants build a one-node graph from three JSON
 * templates that share one generated code, then hand off to create or modify. Both paging methods
 * count first and skip the search when nothing matches.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.EntityEventApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventSimpleDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityEventQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityEventService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityMetadataHandleService;
import com.renrelin.mp.basic.data.domain.metadata.service.EntityReleaseService;
import com.renrelin.mp.basic.data.domain.metadata.service.FunctionProviderDefinitionService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * @Description: 实体事件应用服务
 */
@Validated
public class EntityEventApplicationService implements EntityEventApi {

    /**
     * The first %s is the generated code, inserted unquoted so it is a JSON number. The second is
     * the node's task params serialized to JSON.
     */
    private static final String SIMPLE_NODE = "[{\"code\":%s,\"name\":\"默认节点名\",\"taskParams\":%s,\"taskType\":\"JAVA_UDF\"}]";
    /**
     * Places the single node at the origin, keyed by the same code as the node.
     */
    private static final String SIMPLE_LOCATION = "[{\"taskCode\":%s,\"x\":0,\"y\":0}]";
    /**
     * A single edge whose postTaskCode is the node code and whose preTaskCode is fixed at 0.
     */
    private static final String SIMPLE_EDGE = "[{\"name\":\"\",\"preTaskCode\":0,\"postTaskCode\":%s,\"conditionType\":\"NONE\",\"conditionParams\":{}}]";
    
    private final EntityEventService entityEventService;
    private final EntityReleaseService entityReleaseService;
    private final EntityMetadataHandleService entityMetadataHandleService;
    private final FunctionProviderDefinitionService functionProviderDefinitionService;
    private final IdWorker idWorker;

    public EntityEventApplicationService(EntityEventService entityEventService, EntityReleaseService entityReleaseService, EntityMetadataHandleService entityMetadataHandleService, FunctionProviderDefinitionService functionProviderDefinitionService, IdWorker idWorker) {
        this.entityEventService = entityEventService;
        this.entityReleaseService = entityReleaseService;
        this.entityMetadataHandleService = entityMetadataHandleService;
        this.functionProviderDefinitionService = functionProviderDefinitionService;
        this.idWorker = idWorker;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long create(@Valid EntityEventCreateDto dto) {
        EntityEvent entityEvent = EntityEvent.fromCreateDto(dto);
        entityEventService.create(entityEvent);

        // Runs after persistence, so the relation is built from the stored event, the same one
        // whose id is returned below.
        functionProviderDefinitionService.addRelateEntity(entityEvent);

        handleCache(entityEvent);
        return entityEvent.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(long id, @Valid EntityEventModifyDto dto) {
        EntityEvent entityEvent = entityEventService.get(id);
        if (null == entityEvent) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }

        // Must run before modify(dto) so relations are removed by the old values. Running it
        // afterwards would leave the old relations in place.
        functionProviderDefinitionService.removeRelateEntity(entityEvent);

        entityEvent.modify(dto);
        entityEventService.update(entityEvent);

        functionProviderDefinitionService.addRelateEntity(entityEvent);

        handleCache(entityEvent);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(long id) {
        EntityEvent entityEvent = entityEventService.get(id);
        if (null == entityEvent) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }

        // Relations and cache are handled while the event is still loaded and stored. handleCache
        // reads the entity code and tenant from this object.
        functionProviderDefinitionService.removeRelateEntity(entityEvent);
        handleCache(entityEvent);

        entityEventService.delete(id);
    }

    @Override
    public EntityEventVo get(long id) {
        EntityEvent entityEvent = entityEventService.get(id);
        if (null == entityEvent) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }

        return entityEvent.toVo();
    }

    @Override
    public Page<EntityEventVo> page(EntityEventQueryDto dto) {
        EntityEventQueryBean queryBean = EntityEventQueryBean.fromQueryDto(dto);

        long count = entityEventService.countByQueryBean(queryBean);
        // An empty result returns page 0 whatever page was requested, and the search query is
        // never issued.
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<EntityEvent> bindingList = entityEventService.searchPageByQueryBean(queryBean, dto);
        // With count 25, pageSize 10 and current 3, the page carries 3, 10 and 25 plus the rows
        // converted to VOs.
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, bindingList.stream().map(EntityEvent::toVo).collect(Collectors.toList()));
    }

    @Override
    public Page<EntityEventSimpleDto> simplePage(EntityEventQueryDto dto) {
        EntityEventQueryBean queryBean = EntityEventQueryBean.fromQueryDto(dto);

        long count = entityEventService.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<EntityEvent> bindingList = entityEventService.searchPageByQueryBean(queryBean, dto);
        // Same flow as page, but rows are mapped to the simple DTO form.
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, bindingList.stream().map(EntityEvent::toEntityEventSimpleDto).collect(Collectors.toList()));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long simpleCreate(EntityEventSimpleDto dto) {
        // One id is reused in all three templates. With code 123, the node code, the location
        // taskCode and the edge postTaskCode are all 123, which links the three parts.
        Long code = idWorker.nextId();

        EntityEventCreateDto createDto = new EntityEventCreateDto();
        // Copies same-named properties. The three content fields are then overwritten with the
        // generated JSON.
        BeanUtils.copyProperties(dto, createDto);
        createDto.setNodeContent(String.format(SIMPLE_NODE, code, JsonUtils.toJson(dto.getNode())));
        createDto.setLocationContent(String.format(SIMPLE_LOCATION, code));
        createDto.setEdgeContent(String.format(SIMPLE_EDGE, code));

        // The internal call runs within this method's transaction, and create's validation,
        // relation handling and cache refresh all apply.
        return this.create(createDto);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void simpleModify(Long id, EntityEventSimpleDto dto) {
        // A fresh code is generated on every call, so each simple modify replaces the node code
        // rather than keeping the earlier one.
        Long code = idWorker.nextId();

        EntityEventModifyDto modifyDto = new EntityEventModifyDto();
        BeanUtils.copyProperties(dto, modifyDto);
        modifyDto.setNodeContent(String.format(SIMPLE_NODE, code, JsonUtils.toJson(dto.getNode())));
        modifyDto.setLocationContent(String.format(SIMPLE_LOCATION, code));
        modifyDto.setEdgeContent(String.format(SIMPLE_EDGE, code));

        this.modify(id, modifyDto);
    }

    @Override
    public void enable(Long id) {
        // Looks the event up through getNotNull rather than the explicit null check with
        // OBJECT_NOT_FOUND used in modify and delete.
        EntityEvent event = entityEventService.getNotNull(id);
        event.enable();
        entityEventService.update(event);

        // Refreshes the released cache so the new enabled state reaches it.
        handleCache(event);
    }

    @Override
    public void disable(Long id) {
        EntityEvent event = entityEventService.getNotNull(id);
        event.disable();
        entityEventService.update(event);
        
        handleCache(event);        
    }

    /**
     * Asks for the latest releases of the event's entity code within the event's tenant. Only the
     * first returned release is refreshed. When the entity has no release, nothing is done.
     */
    private void handleCache(EntityEvent entityEvent) {
        List<EntityRelease> releaseList = entityReleaseService.getLatestReleaseByEntityCodes(Collections.singletonList(entityEvent.getEntityCode()), entityEvent.getTenantId());
        if (CollectionUtils.isNotEmpty(releaseList)) {
            entityMetadataHandleService.handleReleasedCache(releaseList.get(0));
        }
    }
}
