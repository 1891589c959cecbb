package com.renrelin.mp.bc.commom.code.domain.repository;

import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.dal.GenericMapper;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 通用的仓库方法
 *
 */
public interface CommonRepository<Entity, PrimaryKey> extends GenericMapper<Entity, PrimaryKey> {

    /**
     * 查询列表
     *
     * @param ids
     * @return
     */
    List<Entity> findByIdIn(@Param("id") List<Long> ids);

    /**
     * 根据code 查询单个
     *
     * @param code
     * @return
     */
    Entity findByCode(@Param("code") String code);

    /**
     * 查询多个code
     *
     * @param codes
     * @return
     */
    List<Entity> findByCodeIn(@Param("code") List<String> codes);

    /**
     * 根据id修改状态
     *
     * @param ids
     * @param status 状态
     */
    void updateStatusByIdIn(@Param("id")Collection<Long> ids, @Param("status")BasicStatus status);
}
