/*
 * MyBatis mapper for history variable rows, with lookups by one flow instance id or by a
 * collection of them, on top of GenericMapper's operations.
 */
package com.renrelin.mp.flow.domain.his.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.his.entity.FlowHisVariable;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowHisVariableRepository extends GenericMapper<FlowHisVariable, Long> {

    List<FlowHisVariable> findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);
    /**
     * The collection is bound under the singular parameter name flowInstanceId.
     */
    List<FlowHisVariable> findByFlowInstanceIdIn(@Param("flowInstanceId")Collection<Long> flowInstanceIds);
}
