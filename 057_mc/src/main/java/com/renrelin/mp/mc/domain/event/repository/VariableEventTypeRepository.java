package com.renrelin.mp.mc.domain.event.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.mc.domain.event.entity.VariableEventType;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * @Description 变量与事件类型关联 仓库接口
 */
@Repository
@IgnoreTenantFilter
public interface VariableEventTypeRepository extends GenericMapper<VariableEventType, Long> {
    /**
     * 根据变量id删除
     *
     * @param variableId
     */
    void deleteByVariableId(@Param("variableId") Long variableId);

    /**
     * 根据变量id查询
     *
     * @param variableId
     * @return List
     */
    List<VariableEventType> findByVariableId( @Param("variableId") Long variableId);

    /**
     * 根据变量id集合查询
     *
     * @param variableId
     * @return List
     */
    List<VariableEventType> findByVariableIdIn( @Param("variableId") List<Long> variableId);
}
