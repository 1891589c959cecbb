/*
 * MyBatis mapper for added-node records of a flow instance, with lookups by instance alone or by
 * instance and node key.
 */
package com.renrelin.mp.flow.domain.instance.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceAddNode;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 流程更新节点记录 Mapper 接口
 * </p>
 *
 */
@Repository
public interface FlowInstanceAddNodeRepository extends GenericMapper<FlowInstanceAddNode, Long> {

    @IgnoreTenantFilter
    List<FlowInstanceAddNode> findByFlowInstanceIdAndNodeKey(@Param("flowInstanceId") Long flowInstanceId, @Param("nodeKey") String nodeKey);

    @IgnoreTenantFilter
    List<FlowInstanceAddNode> findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

}
