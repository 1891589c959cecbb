/*
 * MyBatis mapper for history activity rows, adding to GenericMapper's inherited operations one
 * query that lists an instance's activities ordered by sortNo ascending.
 */
package com.renrelin.mp.flow.domain.his.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.flow.domain.his.entity.FlowHisActivity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface FlowHisActivityRepository extends GenericMapper<FlowHisActivity, Long> {
    List<FlowHisActivity> findByFlowInstanceIdOrderBySortNoAsc(@Param("flowInstanceId") Long flowInstanceId);
}
