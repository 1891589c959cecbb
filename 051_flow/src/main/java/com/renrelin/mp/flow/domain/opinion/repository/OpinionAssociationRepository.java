/*
 * MyBatis mapper for association rows that belong to an opinion pool through their opinion pool
 * id. Each lookup returns rows with the highest display order first. Parameters are bound to the
 * queries by their @Param names.
 */
package com.renrelin.mp.flow.domain.opinion.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionAssociation;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OpinionAssociationRepository extends GenericMapper<OpinionAssociation, Long> {

    /**
     * Removes every row of one pool in a single call, not a single association.
     */
    void deleteByOpinionPoolId(@Param("opinionPoolId") Long opinionPoolId);

    List<OpinionAssociation> findByOpinionPoolIdOrderByDisplayOrderDesc(@Param("opinionPoolId") long id);

    List<OpinionAssociation> findByUserIdOrderByDisplayOrderDesc(@Param("userId") Long userId);
}
