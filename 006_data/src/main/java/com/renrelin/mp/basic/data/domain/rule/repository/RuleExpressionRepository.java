/*
 * Declares the MyBatis data access for rule expression rows in table bd_rule_expression. The
 * tenant is passed as an explicit parameter wherever a method filters by it. The SQL for the
 * annotated methods is inline, and the other methods are bound by name to mapper statements.
 */
package com.renrelin.mp.basic.data.domain.rule.repository;

import com.renrelin.mp.basic.data.domain.rule.enity.RuleExpression;
import com.renrelin.mp.basic.data.domain.rule.repository.query.RuleExpressionQueryBean;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * @description: 规则表达式仓库
 */
@IgnoreTenantFilter
@Repository
public interface RuleExpressionRepository extends CommonQueryBeanRepository<RuleExpression, RuleExpressionQueryBean, Long> {

    /**
     * Runs the query built from whichever filters are set on the bean, such as codes, entity code,
     * source ids, source type, tenant and status.
     */
    List<RuleExpression> searchByRuleExpressionQueryBean(RuleExpressionQueryBean queryBean);

    /**
     * Clears current_flag only on rows where it is 1, across all given entity codes for one
     * tenant. The foreach joins the codes into the IN list, for example codes A and B become "in (
     * A , B )". RuleExpressionService calls this only with a non-empty list.
     */
    @Update({"<script> update bd_rule_expression set current_flag = 0 where current_flag = 1 and tenant_id=#{tenantId} and entity_code in ("
            + "<foreach collection='entityCodes'  item='entityCode' separator=','> #{entityCode} </foreach> ) ",
            "</script>"
    })
    void updateCurrentFlag2False(@Param("entityCodes") Collection<String> entityCodes, @Param("tenantId") Long tenantId);

    /**
     * Marks every row whose source is the given release id as both not current and deleted. The
     * source_type literal is the same string that EntityRelease.class.getName() yields, which is
     * what snapshot rows are saved with.
     */
    @Update("update bd_rule_expression set current_flag=0, deleted=1  where source_id=#{sourceId} and source_type='com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease'")
    void deleteCurrentVersion(@Param("sourceId") Long sourceId);

    void deleteByEntityCode(@Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);

    /**
     * The collection is bound under the name "code", so the mapper statement must refer to it by
     * that name.
     */
    List<RuleExpression> findByCodeInAndEntityCodeAndTenantId(@Param("code") Collection<String> code, @Param("entityCode") String entityCode, @Param("tenantId") Long tenantId);
}
