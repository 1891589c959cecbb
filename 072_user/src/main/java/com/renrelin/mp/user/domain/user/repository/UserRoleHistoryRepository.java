/*
 * Mapper for UserRoleHistory rows through GenericMapper. Besides the inherited methods, it adds
 * one lookup of a user's archived relations by user id.
 */
package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.user.entity.UserRoleHistory;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 用户角色关系历史版本仓储
 */
@IgnoreTenantFilter
@Repository
public interface UserRoleHistoryRepository extends GenericMapper<UserRoleHistory, Long> {

    List<UserRoleHistory> findByUserId(@Param("userId") Long userId);
}
