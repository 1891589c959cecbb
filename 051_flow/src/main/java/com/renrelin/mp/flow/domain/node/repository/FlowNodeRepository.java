/*
 * Gives data access for FlowNode rows keyed by Long, on top of GenericMapper's save, findOne and
 * updateById. The finders are named after the field and order they select on. The methods marked
 * @IgnoreMethod serve FlowNodeService's reject, rollback and bulk-finish operations. Every method
 * is scoped to one flow instance id, except the last, which takes a collection of instance ids.
 */
package com.renrelin.mp.flow.domain.node.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>类说明: 流程节点 Repository
 *
 */
@Repository
public interface FlowNodeRepository extends GenericMapper<FlowNode, Long> {
    /**
     * Newest node first. FlowNodeService.listByFlowInstanceId exposes this order.
     */
    List<FlowNode> findByFlowInstanceIdOrderByStartTimeDesc(@Param("flowInstanceId") long flowInstanceId);

    List<FlowNode> findByFlowInstanceIdOrderByStartTimeAsc(@Param("flowInstanceId") long flowInstanceId);


    /**
     * Returns a boxed Long, so it can be null. FlowNodeService reads a null as a rejection back to
     * the start.
     */
    @IgnoreMethod
    Long findRejectNodeLastId(@Param("flowInstanceId") long flowInstanceId,
                              @Param("targetNodeKey") String targetNodeKey);

    @IgnoreMethod
    void markRejected(@Param("flowInstanceId") long flowInstanceId);

    /**
     * Takes the id found by findRejectNodeLastId as startId.
     */
    @IgnoreMethod
    void markRejectedFromId(@Param("flowInstanceId") long flowInstanceId,
                            @Param("startId") long startId);

    /**
     * Like markRejectedFromId but restricted to the given node keys, for a rejection inside
     * parallel branches.
     */
    @IgnoreMethod
    void markRejectedParallel(@Param("flowInstanceId") long flowInstanceId,
                              @Param("startId") long startId,
                              @Param("nodeKeys") Collection<String> nodeKeys);

    @IgnoreMethod
    List<FlowNode> listNotRejectedNodes(@Param("flowInstanceId") long flowInstanceId);

    /**
     * 获取实例当前节点
     */
    @IgnoreMethod
    List<String> listRunningNodes(@Param("flowInstanceId") long flowInstanceId);

    /**
     * Finishes the instance's running nodes in one call, stamping them with the same status and
     * end time.
     */
    @IgnoreMethod
    void updateNodeFinAllRunning(@Param("flowInstanceId") long flowInstanceId,
                                 @Param("status") FlowTaskStatus status,
                                 @Param("endTime") Date endTime);

    @IgnoreMethod
    List<FlowNode> listForRollbackPrev(@Param("flowInstanceId") long flowInstanceId);

    /**
     * 查询流程实例中指定状态的节点
     */
    List<FlowNode> findByFlowInstanceIdInAndStatusIn(@Param("flowInstanceId") Collection<Long> flowInstanceId,
                                                     @Param("status") Collection<FlowTaskStatus> status);

}
