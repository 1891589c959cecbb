/*
 * Manages opinion pools and personal opinions. An opinion pool is a named, coded set of reusable
 * opinions tied to a flow category, and a personal opinion is an association row with pool id 0
 * that belongs to the requesting user. Write paths first check for existence or uniqueness, then
 * save the pool row, then its association rows. Each runs inside both a Seata global transaction
 * and a local Spring transaction, so any exception rolls back both writes. Read paths map entities
 * to view objects and fill in flow category names with a single batch lookup. Ownership of a
 * personal opinion is decided by scanning the current request user's own associations.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolModifyDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolPageDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfModifyDto;
import com.renrelin.mp.flow.api.opinion.enums.OpinionPoolStatus;
import com.renrelin.mp.flow.api.opinion.vo.OpinionAssociationVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolDetailsVo;
import com.renrelin.mp.flow.api.opinion.vo.OpinionPoolVo;
import com.renrelin.mp.flow.domain.category.entity.FlowCategory;
import com.renrelin.mp.flow.domain.category.service.FlowCategoryService;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionAssociation;
import com.renrelin.mp.flow.domain.opinion.entity.OpinionPool;
import com.renrelin.mp.flow.domain.opinion.repository.query.OpinionPoolQuery;
import com.renrelin.mp.flow.domain.opinion.service.OpinionAssociationService;
import com.renrelin.mp.flow.domain.opinion.service.OpinionPoolService;

import io.seata.spring.annotation.GlobalTransactional;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class OpinionPoolApplicationService implements OpinionPoolApi {

    private final OpinionPoolService opinionPoolService;
    private final OpinionAssociationService opinionAssociationService;
    private final FlowCategoryService flowCategoryService;

    public OpinionPoolApplicationService(OpinionPoolService opinionPoolService, OpinionAssociationService opinionAssociationService, FlowCategoryService flowCategoryService) {
        this.opinionPoolService = opinionPoolService;
        this.opinionAssociationService = opinionAssociationService;
        this.flowCategoryService = flowCategoryService;
    }


    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public long createOpinionPool(@Valid OpinionPoolCreateDto dto) {
        // The entity is built up front, but nothing is written until both uniqueness checks pass.
        OpinionPool entity = OpinionPool.fromOpinionPoolCreateDto(dto);
        // The query returns every pool whose name or code matches. Code is tested before name, so
        // a pool matching both raises the code error. For example, an existing pool with code "A"
        // and name "X" rejects a DTO carrying code "A" and name "X" with
        // OPINION_POOL_CODE_ALREADY_EXISTS.
        List<OpinionPool> opinionPoolList = opinionPoolService.findByNameOrOpinionPoolCode(dto.getName(), dto.getOpinionPoolCode());
        for (OpinionPool pool : opinionPoolList) {
            // 如果 opinionPoolCode 已存在，抛出异常
            if (pool.getOpinionPoolCode().equals(dto.getOpinionPoolCode())) {
                throw new BaseI18nException(FlowErrorCode.OPINION_POOL_CODE_ALREADY_EXISTS);
            }
            // 如果 name 已存在，抛出异常
            if (pool.getName().equals(dto.getName())) {
                throw new BaseI18nException(FlowErrorCode.OPINION_POOL_NAME_ALREADY_EXISTS);
            }
        }
        // A new pool always starts ENABLED, whatever the DTO holds.
        entity.setStatus(OpinionPoolStatus.ENABLED.name());
        // The stored count is the size of the submitted list, so three opinions give opinionNumber
        // 3.
        entity.setOpinionNumber(dto.getOpinionList().size());

        // The pool is saved first, and its id is then read from the entity to link the association
        // rows. If the batch save throws, the pool insert is rolled back too.
        opinionPoolService.createOpinionPool(entity);
        opinionAssociationService.batchSaveOpinions(entity.getId(), dto.getOpinionList());
        return entity.getId();
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void modifyOpinionPool(@Valid OpinionPoolModifyDto dto) {
        // A missing pool raises the generic not-found BaseException instead of an i18n error.
        OpinionPool entity = opinionPoolService.getOpinionPool(dto.getId());
        if (entity == null) {
            throw new BaseException("00000001", "记录不存在");
        }
        // The current id is excluded from the match, so saving a pool under its own unchanged name
        // and code passes the check.
        List<OpinionPool> opinionPoolList = opinionPoolService.findByIdNotAndNameOrOpinionPoolCodeAndIdNot(dto.getId(), dto.getName(), dto.getOpinionPoolCode());
        for (OpinionPool pool : opinionPoolList) {
            if (pool.getOpinionPoolCode().equals(dto.getOpinionPoolCode())) {
                throw new BaseI18nException(FlowErrorCode.OPINION_POOL_CODE_ALREADY_EXISTS);
            }
            // 如果 name 已存在，抛出异常
            if (pool.getName().equals(dto.getName())) {
                throw new BaseI18nException(FlowErrorCode.OPINION_POOL_NAME_ALREADY_EXISTS);
            }
        }
        // After the DTO fields are applied, opinionNumber is recomputed from the new list size.
        entity.update(dto);
        entity.setOpinionNumber(dto.getOpinionList().size());
        opinionPoolService.modifyOpinionPool(entity);
        // The full new opinion list is handed over for this pool id.
        opinionAssociationService.batchModifyOpinions(entity.getId(), dto.getOpinionList());
    }

    @Override
    public OpinionPoolDetailsVo getOpinionPool(long id) {
        // Unlike the write methods, a missing pool returns null here instead of throwing.
        OpinionPool entity = opinionPoolService.getOpinionPool(id);
        if (entity == null) {
            return null;
        }
        // Each association is copied into a view object, and its id is set explicitly after the
        // property copy.
        List<OpinionAssociation> opinionAssociationList = opinionAssociationService.getOpinionAssociation(id);
        List<OpinionAssociationVo> list = new ArrayList<>();
        for (OpinionAssociation opinionAssociation : opinionAssociationList) {
            OpinionAssociationVo opinionAssociationVo = new OpinionAssociationVo();
            BeanUtils.copyProperties(opinionAssociationVo, opinionAssociation);
            opinionAssociationVo.setId(opinionAssociation.getId());
            list.add(opinionAssociationVo);
        }
        // The pool's own view is built first, and the mapped opinion list is then attached to it.
        OpinionPoolDetailsVo opinionPoolDetailsVo = entity.toOpinionPoolDetailsVo();
        opinionPoolDetailsVo.setOpinionList(list);
        return opinionPoolDetailsVo;
    }

    @Override
    public Page<OpinionPoolVo> queryOpinionPool(OpinionPoolPageDto dto) {
        OpinionPoolQuery query = OpinionPoolQuery.fromOpinionPoolPageDto(dto);
        // The count is taken first. Zero matches return an empty page with current 0 and total 0,
        // which skips the page query and the category lookup.
        long count = opinionPoolService.countOpinionPool(query);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0, Collections.emptyList());
        }
        List<OpinionPool> entityList = opinionPoolService.pageQueryOpinionPool(query, dto);
        // Category ids from the page's entities feed one batch lookup instead of one lookup per
        // pool.
        List<OpinionPoolVo> voList = entityList.stream().map(OpinionPool::toOpinionPoolVo).collect(Collectors.toList());
        // 查询流程分类名称
        List<FlowCategory> flowCategoryList = flowCategoryService.batchGetFlowCategory(entityList.stream().map(OpinionPool::getFlowCategory).collect(Collectors.toList()));
        // Each category is matched to the view objects by id, so every pool in the same category
        // gets that name. A pool whose category is not returned keeps the name toOpinionPoolVo
        // produced.
        flowCategoryList.forEach(flowCategory -> {
            for (OpinionPoolVo opinionPoolVo : voList) {
                if (flowCategory.getId().equals(opinionPoolVo.getFlowCategory())) {
                    opinionPoolVo.setFlowCategoryName(flowCategory.getName());
                }
            }
        });

        // The page echoes the requested current page and page size, together with the full match
        // count.
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, voList);
    }

    @Override
    public List<OpinionPoolDetailsVo> getCommonOpinion(long flowCategoryId) {
        // Only a null result raises OPINION_POOL_ANY_NOT_EXIST. An empty list passes through, and
        // the personal entry is still added.
        List<OpinionPool> opinionPoolList = opinionPoolService.findByStatusAndFlowCategoryOrderByDisplayOrderDesc(flowCategoryId);
        if(opinionPoolList == null){
            throw new BaseI18nException(FlowErrorCode.OPINION_POOL_ANY_NOT_EXIST);
        }

        // Each pool triggers its own association query, so N pools cost N queries.
        List<OpinionPoolDetailsVo> list = opinionPoolList.stream().map(opinionPool -> {
            OpinionPoolDetailsVo vo1 = new OpinionPoolDetailsVo();
            List<OpinionAssociationVo> opinionVoList = opinionAssociationService.getOpinionAssociation(opinionPool.getId()).stream().map(opinionAssociation -> {
                OpinionAssociationVo opinionAssociationVo = new OpinionAssociationVo();
                BeanUtils.copyProperties(opinionAssociationVo, opinionAssociation);
                opinionAssociationVo.setId(opinionAssociation.getId());
                return opinionAssociationVo;
            }).collect(Collectors.toList());
            vo1.setOpinionList(opinionVoList);
            // The pool's properties are copied into the view, and the id is then set explicitly.
            BeanUtils.copyProperties(vo1, opinionPool);
            vo1.setId(opinionPool.getId());
            return vo1;
        }).collect(Collectors.toList());
        // 查询流程分类名称
        List<FlowCategory> flowCategoryList = flowCategoryService.batchGetFlowCategory(list.stream().map(OpinionPoolVo::getFlowCategory).collect(Collectors.toList()));
        // Names are filled by the same id match as in queryOpinionPool.
        flowCategoryList.forEach(flowCategory -> {
            for (OpinionPoolDetailsVo opinionPoolVo : list) {
                if (flowCategory.getId().equals(opinionPoolVo.getFlowCategory())) {
                    opinionPoolVo.setFlowCategoryName(flowCategory.getName());
                }
            }
        });
        // The synthetic entry with id 0 holds the current user's personal opinions. It is built
        // after the category names are filled, so its fixed name is never overwritten. Inserting
        // it at index 0 always puts it first.
        OpinionPoolDetailsVo vo = new OpinionPoolDetailsVo();
        vo.setId(0L);
        vo.setFlowCategoryName("个人意见");
        vo.setOpinionList(getOpinionSelf());
        list.add(0, vo);
        return list;
    }

    @Override
    public List<OpinionAssociationVo> getOpinionSelf() {
        // The user comes from the request context, so the result depends on who is calling.
        Long userId = ServiceContext.getContext().getRequestUserId();
        List<OpinionAssociation> list = opinionAssociationService.findByUserIdOrderByDisplayOrderDesc(userId);
        return list.stream().map(entity -> {
            OpinionAssociationVo vo = new OpinionAssociationVo();
            BeanUtils.copyProperties(vo, entity);
            vo.setId(entity.getId());
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public void modifyOpinionSelf(OpinionSelfModifyDto dto) {
        OpinionAssociation entity = opinionAssociationService.getOpinionSelf(dto.getId());
        // A record that exists but belongs to another user gets the same error as a missing
        // record.
        if (entity == null || !isOwnOpinion(dto.getId())) {
            throw new BaseException("00000001", "记录不存在");
        }
        entity.update(dto);
        opinionAssociationService.modifyOpinionAssociation(entity);
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void deleteOpinionSelf(long id) {
        // A missing or foreign id returns silently, without an error and without deleting
        // anything.
        if (!isOwnOpinion(id)) {
            return;
        }
        opinionAssociationService.deleteOpinion(id);
    }

    /**
     * Ownership is checked by loading all of the user's personal opinions and scanning them for
     * the id. A null user or a null id yields false.
     */
    private boolean isOwnOpinion(Long id) {
        Long userId = ServiceContext.getContext().getRequestUserId();
        if (userId == null || id == null) {
            return false;
        }
        return opinionAssociationService.findByUserIdOrderByDisplayOrderDesc(userId).stream()
                .anyMatch(association -> Objects.equals(association.getId(), id));
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public long createOpinionSelf(OpinionSelfCreateDto dto) {
        Long userId = ServiceContext.getContext().getRequestUserId();
        OpinionAssociation entity = new OpinionAssociation();
        entity.setOpinion(dto.getOpinion());
        // Pool id 0 marks the row as personal rather than part of a pool. This matches the id-0
        // entry added in getCommonOpinion.
        entity.setOpinionPoolId(0L);
        entity.setDisplayOrder(0);
        // The owner is the requesting user, and that is what getOpinionSelf and isOwnOpinion later
        // filter on.
        entity.setUserId(userId);
        opinionAssociationService.createOpinionAssociation(entity);
        return entity.getId();
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void deleteOpinionPool(long id) {
        // The pool row is deleted first, then every association keyed by the same id. Both deletes
        // roll back together if either fails.
        opinionPoolService.deleteOpinionPool(id);
        opinionAssociationService.deleteOpinionAssociation(id);
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void enableOpinionPool(long id) {
        OpinionPool opinionPool = opinionPoolService.getOpinionPool(id);
        if (opinionPool == null) {
            throw new BaseException("00000001", "记录不存在");
        }
        // Enabling is allowed only from DISABLED. Any other stored status, not just ENABLED,
        // raises OPINION_POOL_ALREADY_ENABLED.
        if (!Objects.equals(opinionPool.getStatus(), OpinionPoolStatus.DISABLED.name())) {
            throw new BaseI18nException(FlowErrorCode.OPINION_POOL_ALREADY_ENABLED);
        }
        opinionPool.setStatus(OpinionPoolStatus.ENABLED.name());
        // The status is changed on the loaded entity, and that entity is passed along with the id
        // to persist the change.
        opinionPoolService.enableOpinionPool(opinionPool, id);
    }

    @Override
    @GlobalTransactional(rollbackFor = Exception.class)
    @Transactional(rollbackFor = Exception.class)
    public void disableOpinionPool(long id) {
        OpinionPool opinionPool = opinionPoolService.getOpinionPool(id);
        if (opinionPool == null) {
            throw new BaseException("00000001", "记录不存在");
        }
        // Disabling is allowed only from ENABLED. Any other status raises
        // OPINION_POOL_ALREADY_DISABLED, mirroring enableOpinionPool.
        if (!Objects.equals(opinionPool.getStatus(), OpinionPoolStatus.ENABLED.name())) {
            throw new BaseI18nException(FlowErrorCode.OPINION_POOL_ALREADY_DISABLED);
        }
        opinionPool.setStatus(OpinionPoolStatus.DISABLED.name());
        opinionPoolService.disableOpinionPool(opinionPool, id);
    }

}
