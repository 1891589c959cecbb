/*
 * MyBatis mapper for opinion pool rows, adding filtered counting, paged search and name, code,
 * user and category lookups to the generic mapper.
 */
package com.renrelin.mp.flow.domain.opinion.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionPool;
import com.renrelin.mp.flow.domain.opinion.repository.query.OpinionPoolQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OpinionPoolRepository extends GenericMapper<OpinionPool, Long> {

    /**
     * Takes the same query object as searchOpinionPool, so a page and its total are filtered
     * alike.
     */
    long countOpinionPool(OpinionPoolQuery opinionPoolQuery);

    List<OpinionPool> searchOpinionPool(OpinionPoolQuery opinionPoolQuery, PageParam pageParam);

    List<OpinionPool> findByNameOrOpinionPoolCode(@Param("name") String name,
                                                  @Param("opinionPoolCode") String opinionPoolCode);

    /**
     * Takes the pool id to exclude alongside name and code. OpinionPoolService passes name, code,
     * id in this order, while its own method takes id first.
     */
    List<OpinionPool> findByIdNotAndNameOrOpinionPoolCodeAndIdNot(@Param("name") String name,
                                                                  @Param("opinionPoolCode") String opinionPoolCode,
                                                                  @Param("id") Long id);

    OpinionPool findByUserId(@Param("userId") Long userId);

    OpinionPool findByStatusAndUserId(@Param("userId") Long userId,
                                      @Param("status") String status);

    /**
     * The first Java parameter is named name but is bound as status; OpinionPoolService passes a
     * status enum name here.
     */
    List<OpinionPool> findByStatusAndFlowCategoryOrderByDisplayOrderDesc(@Param("status") String name,
                                                                         @Param("flowCategory") long flowCategory);
}
