/*
 * Declares data access for the rules of a condition matrix on top of the generic mapper for
 * ConditionMatrixRule keyed by Long, with a delete and an ordered lookup that both take a matrix
 * id.
 */
package com.renrelin.mp.flow.domain.condition.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixRule;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 条件规则矩阵对象关系映射
 *
 */
@Repository
public interface ConditionMatrixRuleRepository extends GenericMapper<ConditionMatrixRule,Long> {
    /**
     * Bound as matrixId and returns nothing, so callers cannot see how many rows were removed.
     */
    void deleteByMatrixId(@Param("matrixId")Long matrixId);

    /**
     * 根据规则矩阵ID查询条件
     *
     * @param matrixId 规则矩阵ID
     * @return 条件集合
     */
    List<ConditionMatrixRule> findByMatrixIdOrderBySortNoAsc(@Param("matrixId") Long matrixId);
}
