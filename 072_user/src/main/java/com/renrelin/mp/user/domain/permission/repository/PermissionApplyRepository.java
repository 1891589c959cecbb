/*
 * MyBatis mapper for applications: PermissionApplyService uses GenericMapper's save, updateById
 * and findOne, plus the lookup by flow instance id declared here.
 */
package com.renrelin.mp.user.domain.permission.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.permission.entity.PermissionApply;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionApplyRepository extends GenericMapper<PermissionApply, Long> {

    PermissionApply findByFlowInstanceId(@Param("flowInstanceId") Long flowInstanceId);
}
