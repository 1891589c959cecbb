package com.renrelin.mp.user.domain.user.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.user.entity.UserStatusChangeLog;

import org.springframework.stereotype.Repository;

/**
 * 用户状态变更记录仓储
 */
@Repository
public interface UserStatusChangeLogRepository extends GenericMapper<UserStatusChangeLog, Long> {
}
