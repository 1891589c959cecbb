/*
 * Reads and writes the association rows that belong to an opinion pool. Most calls are keyed by
 * the pool id, which covers listing, bulk delete, bulk insert and replacement. deleteOpinion,
 * getOpinionSelf and modifyOpinionAssociation instead act on one row by its own id.
 */
package com.renrelin.mp.flow.domain.opinion.service;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.flow.api.opinion.dto.OpinionAssociationCreateDto;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionAssociation;
import com.renrelin.mp.flow.domain.opinion.repository.OpinionAssociationRepository;

import java.util.List;

public class OpinionAssociationService {

    private final OpinionAssociationRepository opinionAssociationRepository;

    public OpinionAssociationService(OpinionAssociationRepository opinionAssociationRepository) {
        this.opinionAssociationRepository = opinionAssociationRepository;
    }

    public void createOpinionAssociation(OpinionAssociation opinionAssociation) {
        opinionAssociationRepository.save(opinionAssociation);
    }

    public void modifyOpinionAssociation(OpinionAssociation opinionAssociation) {
        opinionAssociationRepository.updateById(opinionAssociation, opinionAssociation.getId());
    }

    /**
     * The id is a pool id: it returns all of that pool's associations, highest display order
     * first.
     */
    public List<OpinionAssociation> getOpinionAssociation(long id) {
        return opinionAssociationRepository.findByOpinionPoolIdOrderByDisplayOrderDesc(id);
    }

    /**
     * Deletes every association of the given pool; use deleteOpinion to remove one row.
     */
    public void deleteOpinionAssociation(long id) {
        opinionAssociationRepository.deleteByOpinionPoolId(id);
    }

    /**
     * Each DTO becomes one row saved separately. The pool id is set after the property copy, so it
     * overrides any pool id the DTO carried. An empty list saves nothing.
     */
    public void batchSaveOpinions(Long id, List<OpinionAssociationCreateDto> opinionDtoList) {
        for (OpinionAssociationCreateDto opinionDto : opinionDtoList) {
            // 创建对象
            OpinionAssociation opinionAssociation = new OpinionAssociation();
            // 对象复制
            BeanUtils.copyProperties(opinionAssociation, opinionDto);
            opinionAssociation.setOpinionPoolId(id);

            // 保存数据
            opinionAssociationRepository.save(opinionAssociation);
        }
    }

    /**
     * Replaces a pool's opinions. Every existing row of the pool is deleted first and the list is
     * then inserted, so the pool ends up holding exactly the given entries, or none for an empty
     * list.
     */
    public void batchModifyOpinions(Long id, List<OpinionAssociationCreateDto> opinionDtoList) {
        // 删除原有意见
        opinionAssociationRepository.deleteByOpinionPoolId(id);
        // 保存意见
        batchSaveOpinions(id, opinionDtoList);
    }

    /**
     * Removes a single association by its own id.
     */
    public void deleteOpinion(long id) {
        opinionAssociationRepository.delete(id);
    }


    public OpinionAssociation getOpinionSelf(long id) {
        return opinionAssociationRepository.findOne(id);
    }

    public List<OpinionAssociation> findByUserIdOrderByDisplayOrderDesc(Long userId) {
        return opinionAssociationRepository.findByUserIdOrderByDisplayOrderDesc(userId);
    }
}
