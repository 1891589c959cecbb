/*
 * Declares data access for condition matrix values on top of the generic mapper for
 * ConditionMatrixValue keyed by Long. It adds deletes by matrix id or main value ids, a count and
 * paged search driven by ConditionMatrixMainValueQuery, and lookups by main value ids, matrix and
 * user ids, matrix id or row ids.
 */
package com.renrelin.mp.flow.domain.condition.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.condition.entity.ConditionMatrixValue;
import com.renrelin.mp.flow.domain.condition.repository.query.ConditionMatrixMainValueQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 条件规则矩阵对象关系映射
 *
 */
@Repository
public interface ConditionMatrixValueRepository extends GenericMapper<ConditionMatrixValue, Long> {

    void deleteByMatrixId(@Param("matrixId") Long matrixId);

    void deleteByMainValueId(@Param("mainValueId") Long mainValueId);

    /**
     * Collection form of deleteByMainValueId, still bound under the singular name mainValueId.
     */
    void deleteByMainValueIdIn(@Param("mainValueId") Collection<Long> mainValueId);

    /**
     * Pairs with searchMainValue, which takes the same query object, so a page's total matches its
     * rows.
     */
    long countMainValue(ConditionMatrixMainValueQuery conditionMatrixMainValueQuery);

    List<ConditionMatrixValue> searchMainValue(ConditionMatrixMainValueQuery conditionMatrixMainValueQuery,
                                               PageParam pageParam);

    List<ConditionMatrixValue> findByMainValueIdInOrderBySortNoAsc(@Param("mainValueId") Collection<Long> mainValueId);

    List<ConditionMatrixValue> findByMatrixIdAndUserIdIn(@Param("matrixId") Long matrixId, @Param("userId") Collection<Long> userId);

    /**
     * The Java parameter is named id but is bound as matrixId, the name the mapped statement uses.
     */
    List<ConditionMatrixValue> findByMatrixId(@Param("matrixId") Long id);

    List<ConditionMatrixValue> findByIdIn(@Param("id") Collection<Long> matrixValueId);
}
