package com.renrelin.mp.bc.dal;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 数据操作的抽象服务
 * @param <T> entity
 * @param <PK> 实体ID类型
 */
public abstract class CrudService<T, PK> {
    /**
     * Not assigned here: a subclass must set it before any call, or every method throws
     * NullPointerException.
     */
    protected GenericMapper<T, PK> genericMapper;

    /**
     * 查询所有数据
     *
     * @return List<T>
     */
    public List<T> findAll() {
        return genericMapper.findAll();
    }

    /**
     * 根据ID查询数据
     *
     * @param id PK
     * @return T
     */
    public T findOne(PK id) {
        return genericMapper.findOne(id);
    }

    /**
     * 保存单条数据
     *
     * @param t entity
     */
    @Transactional(rollbackFor = Exception.class)
    public void save(T t) {
        genericMapper.save(t);
    }

    /**
     * 根据ID更新数据，仅更新非空字段
     * @param t entity
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateById(T t, PK id) {
        genericMapper.updateById(t, id);
    }

    /**
     * 根据ID删除数据
     *
     * @param id PK
     */
    @Transactional(rollbackFor = Exception.class)
    public void delete(PK id) {
        genericMapper.delete(id);
    }

    /**
     * 根据ID删除多条数据
     *
     * @param ids List<PK>
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIdIn(List<PK> ids) {
        genericMapper.deleteByIdIn(ids);
    }

    /**
     * 获取数据数量
     *
     * @return Long
     */
    public Long count() {
        return genericMapper.count();
    }

    /**
     * 批量插入数据
     *
     * @param entities List<T>
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchInsert(List<T> entities) {
        // DbBatchOperatorAspect splits this mapper call into batchSize chunks. All chunks run
        // inside this one transaction, so a failing chunk also rolls back the ones before it.
        genericMapper.batchInsert(entities);
    }


}
