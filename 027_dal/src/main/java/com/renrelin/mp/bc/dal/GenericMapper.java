package com.renrelin.mp.bc.dal;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GenericMapper<T, PK> {

    /**
     * 查找所有
     *
     * @return List
     */
    List<T> findAll();

    /**
     * 根据ID查找
     * @param id PK
     * @return T
     */
    T findOne(PK id);

    /**
     * 插入数据
     * @param entity T
     */
    void save(T entity);

    /**
     * 根据ID更新数据
     * @param entity T
     */
    void updateById(@Param("t") T entity, @Param("id") PK id);

    /**
     * 根据ID更新数据,包含null值
     * @param entity T
     */
    void updateByIdWithNullValue(@Param("t") T entity, @Param("id") PK id);

    /**
     * 根据ID删除数据
     *
     * @param id PK
     */
    void delete(PK id);

    /**
     * 根据IDs删除数据
     * @param ids Collection<PK>
     */
    void deleteByIdIn(@Param("ids") Collection<PK> ids);

    /**
     * Counts all records
     *
     * @return Long
     */
    Long count();

    /**
     * batch insert
     *
     * @param entities Collection<T>
     */
    void batchInsert(@Param("entities") Collection<T> entities);

    /**
     * batch update
     *
     * @param entities Collection<T>
     */
    void batchUpdate(@Param("entities") Collection<T> entities);

}
