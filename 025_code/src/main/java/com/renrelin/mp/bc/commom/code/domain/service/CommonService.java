/*
 * Write operations for one entity type, each marked transactional with rollback on any Exception
 * and delegating to the repository given by the subclass; empty batch inputs return early without
 * touching the repository.
 */
package com.renrelin.mp.bc.commom.code.domain.service;

import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.commom.code.domain.repository.CommonRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 通用方法service
 *
 */
public abstract class CommonService<Entity extends com.renrelin.mp.bc.dal.model.Entity, PrimaryKey> {

    private CommonRepository<Entity, PrimaryKey> commonRepository;

    protected CommonService(CommonRepository commonRepository) {
        this.commonRepository = commonRepository;
    }

    /**
     * 单个保存
     *
     * @param entity
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public Entity save(Entity entity) {
        commonRepository.save(entity);
        // Returns the instance that was passed in, not a reloaded copy.
        return entity;
    }

    /**
     * 修改
     *
     * @param entity
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public PrimaryKey modify(Entity entity) {
        // The entity's own id selects the row to update and is also returned; both casts to
        // PrimaryKey are unchecked.
        commonRepository.updateById(entity, (PrimaryKey) entity.getId());
        return (PrimaryKey) entity.getId();
    }

    /**
     * 批量保存
     *
     * @param entities
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public List<? extends Entity> batchSave(List<? extends Entity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return Collections.emptyList();
        }
        // The unchecked cast lets a list of a subtype reach batchInsert; the same list is
        // returned.
        commonRepository.batchInsert((List<Entity>) entities);
        return entities;
    }

    /**
     * 删除
     *
     * @param id
     */
    @Transactional(rollbackFor = Exception.class)
    public void delete(PrimaryKey id) {
        commonRepository.delete(id);
    }

    /**
     * 批量删除
     *
     * @param ids
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(Collection<PrimaryKey> ids) {
        // A null or empty id collection returns without issuing a delete.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        commonRepository.deleteByIdIn(ids);
    }

    /**
     * 根据id修改状态
     *
     * @param ids
     * @param status 状态
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchUpdateStatusByIds(Collection<Long> ids, BasicStatus status) {
        // Null or empty ids skip the status update; the status is passed through as given,
        // including null.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        commonRepository.updateStatusByIdIn(ids, status);
    }
}
