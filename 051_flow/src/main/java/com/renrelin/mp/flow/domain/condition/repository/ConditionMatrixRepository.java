/*
 * Declares data access for condition matrix rows on top of the generic mapper for ConditionMatrix
 * keyed by Long. It adds a count and paged search driven by ConditionMatrixQuery, counts and a
 * lookup by matrix code, a void markUsed call over ids, and a lookup by a collection of ids.
 */
package com.renrelin.mp.flow.domain.condition.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrix;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 条件规则矩阵
 *
 */
@Repository
public interface ConditionMatrixRepository extends GenericMapper<ConditionMatrix, Long> {
    /**
     * Takes the same query object as searchConditionMatrix, so a page's total and its rows come
     * from one filter.
     */
    long countConditionMatrix(ConditionMatrixQuery conditionMatrixQuery);

    List<ConditionMatrix> searchConditionMatrix(ConditionMatrixQuery conditionMatrixQuery,
                                                PageParam pageParam);

    long countByMatrixCode(@Param("matrixCode") String matrixCode);

    long countByMatrixCodeAndIdNot(@Param("matrixCode") String matrixCode,
                                   @Param("id") Long id);

    ConditionMatrix findByMatrixCode(@Param("matrixCode") String matrixCode);

    @IgnoreMethod
    void markUsed(@Param("ids") Collection<Long> ids);

    /**
     * The Java parameter is called matrixId, but the collection is bound under the name id.
     */
    List<ConditionMatrix> findByIdIn(@Param("id") Collection<Long> matrixId);
}
