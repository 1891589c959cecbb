/*
 * Maintains links between events and entities, keyed by entity code, event type and tenant; create
 * and update each allow at most one link per such triple. Paging is split into a count and a page
 * search that the caller combines, and listBindingByEntityCode returns only enabled links.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityEventRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityEventQueryBean;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;

public class EntityEventService {
    private final EntityEventRepository entityEventRepository;

    public EntityEventService(EntityEventRepository entityEventRepository) {
        this.entityEventRepository = entityEventRepository;
    }

    public void create(EntityEvent entityEvent) {
        if (null == entityEvent) {
            return;
        }

        // A missing tenant is taken from the request context before the duplicate check, so the
        // check and the saved row use the same tenant.
        if (entityEvent.getTenantId() == null) {
            entityEvent.setTenantId(ServiceContext.getContext().getRequestTenantId());
        }

        // Any existing row with the same entity code, event type and tenant blocks the create with
        // EVENT_ALREADY_BIND.
        if (entityEventRepository.countByEntityCodeAndEventTypeAndTenantId(entityEvent.getEntityCode(), entityEvent.getEventType(), entityEvent.getTenantId()) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.EVENT_ALREADY_BIND);
        }

        entityEventRepository.save(entityEvent);
    }

    public void update(EntityEvent entityEvent) {
        if (null == entityEvent) {
            return;
        }

        // The event's own id is left out of the count, so saving it unchanged is allowed; unlike
        // create, this does not fill the tenant from the request context.
        if (entityEventRepository.countByEntityCodeAndEventTypeAndTenantIdAndIdNot(entityEvent.getEntityCode(), entityEvent.getEventType(), entityEvent.getTenantId(), entityEvent.getId()) > 0) {
            throw new BaseI18nException(BasicDataApiResultCode.EVENT_ALREADY_BIND);
        }

        entityEventRepository.updateById(entityEvent, entityEvent.getId());
    }

    public EntityEvent get(long id) {
        return entityEventRepository.findOne(id);
    }

    /**
     * Works like get but fails with OBJECT_NOT_FOUND, carrying the id, when no event is found.
     */
    public EntityEvent getNotNull(long id) {
        EntityEvent entityEvent = get(id);
        AssertUtil.notNull(entityEvent, BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        return entityEvent;
    }

    public void delete(long id) {
        entityEventRepository.delete(id);
    }

    public long countByQueryBean(EntityEventQueryBean queryBean) {
        return entityEventRepository.countByQueryBean(queryBean);
    }

    public List<EntityEvent> searchPageByQueryBean(EntityEventQueryBean queryBean, PageParam pageParam) {
        return entityEventRepository.searchPageByQueryBean(queryBean, pageParam);
    }

    /**
     * 查询实体绑定的事件列表
     */
    public List<EntityEvent> listBindingByEntityCode(String entityCode, Long tenantId) {
        // Limits the search to the given tenant and to ENABLED status.
        EntityEventQueryBean queryBean = new EntityEventQueryBean();
        queryBean.setEntityCode(entityCode);
        queryBean.setTenantId(tenantId);
        queryBean.setStatus(BasicStatus.ENABLED);

        return entityEventRepository.searchListByQueryBean(queryBean);
    }
}
