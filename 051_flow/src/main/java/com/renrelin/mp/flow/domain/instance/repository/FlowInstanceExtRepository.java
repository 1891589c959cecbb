/*
 * MyBatis mapper for the single extension row of a flow instance: count, read, batch read, delete,
 * and a whole-row update.
 */
package com.renrelin.mp.flow.domain.instance.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.flow.domain.instance.entity.FlowInstanceExt;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 流程实例扩展字段 接口
 * </p>
 *
 */
@Repository
public interface FlowInstanceExtRepository extends GenericMapper<FlowInstanceExt, Long> {

    long countByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

    /**
     * The entity is bound under the name ext, so its SQL refers to properties as ext.<name>.
     */
    @IgnoreMethod
    void updateAllField(@Param("ext") FlowInstanceExt ext);

    /**
     * Returns one entity, so MyBatis raises an error if more than one row matches the id.
     */
    FlowInstanceExt findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

    List<FlowInstanceExt> findByFlowInstanceIdIn(@Param("flowInstanceId") Collection<Long> flowInstanceId);

    void deleteByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);

}
