/*
 * Declares the flow script data operations on top of the generic mapper: a per-tenant count by
 * code name, plus a filtered page search and a count that uses the same query type.
 */
package com.renrelin.mp.flow.domain.script.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.script.entity.FlowScript;
import com.renrelin.mp.flow.domain.script.repository.query.FlowScriptQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowScriptRepository extends GenericMapper<FlowScript, Long> {

    /**
     * Any result above zero means the code name is already taken in that tenant;
     * FlowScriptService.createScript relies on this before saving.
     */
    long countByCodeNameAndTenantId(@Param("codeName") String codeName, @Param("tenantId") long tenantId);

    List<FlowScript> searchFlowScript(FlowScriptQuery query, PageParam pageParam);

    long countFlowScript(FlowScriptQuery query);
}
