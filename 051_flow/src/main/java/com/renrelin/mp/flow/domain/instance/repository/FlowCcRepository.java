/*
 * MyBatis mapper for flow carbon-copy rows, with two lookups by flow instance id; only the first
 * states an order (creation time ascending).
 */
package com.renrelin.mp.flow.domain.instance.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.instance.entity.FlowCc;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 流程实例抄送
 * </p>
 *
 */
@Repository
public interface FlowCcRepository extends GenericMapper<FlowCc, Long> {

    /**
     * 根据流程实例获取当前实例的所有抄送信息
     */
    List<FlowCc> findByFlowInstanceIdOrderByCreatedTimeAsc(Long flowInstanceId);

    /**
     * Binds the id as the named parameter flowInstanceId and names no ordering.
     */
    List<FlowCc> findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

}
