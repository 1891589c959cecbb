/*
 * MyBatis mapper for extension array rows, keyed by flow instance id: count, delete, and list for
 * one instance or many. These are the rows that FlowInstanceExt.toFlowInstanceExtDto groups.
 */
package com.renrelin.mp.flow.domain.instance.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExtArray;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 流程实例扩展字段数组 Mapper 接口
 * </p>
 *
 */
@Repository
public interface FlowInstanceExtArrayRepository extends GenericMapper<FlowInstanceExtArray, Long> {

    long countByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

    void deleteByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

    List<FlowInstanceExtArray> findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

    /**
     * The parameter named flowInstanceId holds a collection of ids that are matched as a set.
     */
    List<FlowInstanceExtArray> findByFlowInstanceIdIn(@Param("flowInstanceId") Collection<Long> flowInstanceId);

}
