/*
 * MyBatis mapper for entity events, with counts by entity code, event type and tenant, and
 * searches by EntityEventQueryBean that return either a page or a full list.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityEvent;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityEventQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface EntityEventRepository extends GenericMapper<EntityEvent, Long> {

    /**
     * The tenant id is passed explicitly here. The IdNot variant takes an extra id to leave out of
     * its count.
     */
    long countByEntityCodeAndEventTypeAndTenantId(@Param("entityCode") String entityCode, @Param("eventType") EventType eventType, @Param("tenantId") Long tenantId);

    long countByEntityCodeAndEventTypeAndTenantIdAndIdNot(@Param("entityCode") String entityCode, @Param("eventType") EventType eventType, @Param("tenantId") Long tenantId, @Param("id") Long id);

    long countByQueryBean(EntityEventQueryBean entityEventQueryBean);

    List<EntityEvent> searchPageByQueryBean(EntityEventQueryBean entityEventQueryBean, PageParam pageParam);

    /**
     * Returns every match, since it takes no PageParam.
     */
    @IgnoreTenantFilter
    List<EntityEvent> searchListByQueryBean(EntityEventQueryBean entityEventQueryBean);
}
