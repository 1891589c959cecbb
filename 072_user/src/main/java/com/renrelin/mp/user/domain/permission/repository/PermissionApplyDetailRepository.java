/*
 * MyBatis mapper for detail rows: GenericMapper supplies generic operations such as the
 * batchInsert used by PermissionApplyDetailService, and this interface adds a lookup and a delete
 * keyed by apply id.
 */
package com.renrelin.mp.user.domain.permission.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.permission.entity.PermissionApplyDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface PermissionApplyDetailRepository extends GenericMapper<PermissionApplyDetail, Long> {

    List<PermissionApplyDetail> findByApplyId(@Param("applyId") Long applyId);

    void deleteByApplyId(@Param("applyId") Long applyId);
}
