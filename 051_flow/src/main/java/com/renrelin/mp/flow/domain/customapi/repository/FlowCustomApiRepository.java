/*
 * Declares the database access for custom APIs: the inherited generic mapper handles single-row
 * CRUD by Long id, and the two added methods back the paged list.
 */
package com.renrelin.mp.flow.domain.customapi.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.customapi.entity.FlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.entity.SimpleFlowCustomApi;
import com.renrelin.mp.flow.domain.customapi.repository.query.SimpleFlowCustomApiQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * searchSimple returns one page of trimmed SimpleFlowCustomApi rows for the query's filters, and
 * countSimple counts rows for the same filters so a caller can report the total alongside the
 * page.
 */
@Repository
public interface FlowCustomApiRepository extends GenericMapper<FlowCustomApi, Long> {

    /**
     * 分页查询简版自定义API
     * @param simpleFlowCustomApiQuery
     * @param pageParam
     * @return
     */
    List<SimpleFlowCustomApi> searchSimple(SimpleFlowCustomApiQuery simpleFlowCustomApiQuery, PageParam pageParam);

    /**
     * 统计简版的查询
     * @param simpleFlowCustomApiQuery
     * @return
     */
    long countSimple(SimpleFlowCustomApiQuery simpleFlowCustomApiQuery);

}
