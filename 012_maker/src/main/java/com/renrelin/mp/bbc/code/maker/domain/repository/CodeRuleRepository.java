/*
 * Repository for CodeRule records queried through CodeRuleQueryBean. It declares lookups by
 * status, by entity and field code, and by code list, plus a bulk delete by ids and one read that
 * skips the tenant filter.
 */
package com.renrelin.mp.bbc.code.maker.domain.repository;

import com.renrelin.mp.bbc.code.maker.domain.entity.CodeRule;
import com.renrelin.mp.bbc.code.maker.domain.repository.query.CodeRuleQueryBean;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonQueryBeanRepository;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 编码生成规则
 *
 */
@Repository
public interface CodeRuleRepository extends CommonQueryBeanRepository<CodeRule, CodeRuleQueryBean, Long> {

    /**
     * 所有租户的规则（不按当前租户过滤）
     *
     * @return 实体列表
     */
    @IgnoreTenantFilter
    List<CodeRule> findByTenantIdIsNotNull();

    /**
     * 根据 status 获取所有
     *
     * @param status 状态
     * @return 实体列表
     */
    List<CodeRule> findByStatus(@Param("status") BasicStatus status);

    /**
     * 获取 entityCode 和 entityFieldCode 满足条件的所有
     *
     * @param entityCode 实体编码
     * @param entityFieldCode 实体字段编码
     * @return 实体列表
     */
    List<CodeRule> findByEntityCodeAndEntityFieldCode(@Param("entityCode") String entityCode, @Param("entityFieldCode") String entityFieldCode);

    /**
     * Takes only the entity code, so rules for every field of that entity can match.
     */
    List<CodeRule> findByEntityCode(@Param("entityCode") String entityCode);

    /**
     * The id collection is bound under the parameter name ids.
     */
    void deleteByIdIn(@Param("ids") Collection<Long> codeIds);
    
    /**
     * The code list is bound under the parameter name code and is combined with a single entity
     * code.
     */
    List<CodeRule> findByEntityCodeAndCodeIn(@Param("entityCode") String entityCode, @Param("code") List<String> code);
}
