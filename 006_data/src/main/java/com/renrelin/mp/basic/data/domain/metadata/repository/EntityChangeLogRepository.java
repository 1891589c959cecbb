/*
 * Spring-registered MyBatis mapper for entity change logs with a paged search. countByQueryBean
 * gives the total matching a query bean, and searchPageByQueryBean returns one page of it per
 * PageParam.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.EntityChangeLog;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityChangeLogQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface EntityChangeLogRepository extends GenericMapper<EntityChangeLog, Long> {

    long countByQueryBean(EntityChangeLogQueryBean entityChangeQueryBean);

    List<EntityChangeLog> searchPageByQueryBean(EntityChangeLogQueryBean entityChangeQueryBean, PageParam pageParam);
}
