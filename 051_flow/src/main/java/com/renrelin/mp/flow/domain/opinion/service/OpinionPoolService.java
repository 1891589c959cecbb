/*
 * Wraps OpinionPoolRepository for creating, updating, deleting and finding opinion pools. Paging
 * uses the same OpinionPoolQuery for countOpinionPool and pageQueryOpinionPool. The enabled-only
 * lookups fix the status to OpinionPoolStatus.ENABLED.name(), the text form the entity stores.
 */
package com.renrelin.mp.flow.domain.opinion.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.flow.api.opinion.enums.OpinionPoolStatus;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionPool;
import com.renrelin.mp.flow.domain.opinion.repository.OpinionPoolRepository;
import com.renrelin.mp.flow.domain.opinion.repository.query.OpinionPoolQuery;

import java.util.List;

public class OpinionPoolService {

    private final OpinionPoolRepository opinionPoolRepository;

    public OpinionPoolService(OpinionPoolRepository opinionPoolRepository) {
        this.opinionPoolRepository = opinionPoolRepository;
    }

    public void createOpinionPool(OpinionPool opinionPool) {
        opinionPoolRepository.save(opinionPool);
    }

    /**
     * Updates the row whose id the entity itself carries, so the entity must already hold its id.
     */
    public void modifyOpinionPool(OpinionPool opinionPool) {
        opinionPoolRepository.updateById(opinionPool, opinionPool.getId());
    }

    public OpinionPool getOpinionPool(long id) {
        return opinionPoolRepository.findOne(id);
    }

    public long countOpinionPool(OpinionPoolQuery opinionPoolQuery) {
        return opinionPoolRepository.countOpinionPool(opinionPoolQuery);
    }

    public List<OpinionPool> pageQueryOpinionPool(OpinionPoolQuery opinionPoolQuery,
                                                  PageParam pageParam) {
        return opinionPoolRepository.searchOpinionPool(opinionPoolQuery, pageParam);
    }

    public void deleteOpinionPool(long id) {
        opinionPoolRepository.delete(id);
    }

    public List<OpinionPool> findByNameOrOpinionPoolCode(String name, String opinionPoolCode) {
        return opinionPoolRepository.findByNameOrOpinionPoolCode(name, opinionPoolCode);
    }

    /**
     * Reorders the arguments to the repository's name, code, id order; the id names the pool to
     * exclude.
     */
    public List<OpinionPool> findByIdNotAndNameOrOpinionPoolCodeAndIdNot(Long id,
                                                                         String name,
                                                                         String opinionPoolCode) {
        return opinionPoolRepository
                .findByIdNotAndNameOrOpinionPoolCodeAndIdNot(name, opinionPoolCode, id);
    }

    /**
     * Writes the given entity under the given id; the status value comes from the caller's entity,
     * and the body is identical to disableOpinionPool.
     */
    public void enableOpinionPool(OpinionPool opinionPool, long id) {
        opinionPoolRepository.updateById(opinionPool, id);
    }

    /**
     * Same update as enableOpinionPool; only the caller-supplied entity decides the stored status.
     */
    public void disableOpinionPool(OpinionPool opinionPool, long id) {
        opinionPoolRepository.updateById(opinionPool, id);
    }

    public OpinionPool findByUserId(Long userId) {
        return opinionPoolRepository.findByUserId(userId);
    }

    /**
     * Only the user id is taken; the status is fixed to the enabled name, passed second to match
     * the repository's parameter order.
     */
    public OpinionPool findByStatusAndUserId(Long userId) {
        return opinionPoolRepository.findByStatusAndUserId(userId, OpinionPoolStatus.ENABLED.name());
    }

    /**
     * Returns the enabled pools of one flow category, highest display order first; disabled pools
     * are left out.
     */
    public List<OpinionPool> findByStatusAndFlowCategoryOrderByDisplayOrderDesc(long flowCategory) {
        return opinionPoolRepository
                .findByStatusAndFlowCategoryOrderByDisplayOrderDesc(OpinionPoolStatus.ENABLED.name(), flowCategory);
    }

}
