/*
 * Stamps every history record in a batch with the current year and month, then inserts them in one
 * call. Reads by user id go straight to the repository.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.user.domain.user.entity.UserRoleHistory;
import com.renrelin.mp.user.domain.user.repository.UserRoleHistoryRepository;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 用户角色关系历史版本领域服务; 归档时记下归档的年、月
 */
public class UserRoleHistoryService {

    private final UserRoleHistoryRepository userRoleHistoryRepository;

    public UserRoleHistoryService(UserRoleHistoryRepository userRoleHistoryRepository) {
        this.userRoleHistoryRepository = userRoleHistoryRepository;
    }

    public void addBatch(List<UserRoleHistory> userRoleHistories) {
        // One timestamp is taken for the whole batch, so all records share the same year and
        // month. The formats use the JVM default time zone, and MM is zero-padded, so March is 03.
        Date now = new Date();
        String year = DateFormatUtils.format(now, "yyyy");
        String month = DateFormatUtils.format(now, "MM");
        // Mutates the caller's objects in place; an empty list still reaches batchInsert.
        userRoleHistories.forEach(history -> {
            history.setYear(year);
            history.setMonth(month);
        });
        userRoleHistoryRepository.batchInsert(userRoleHistories);
    }

    public List<UserRoleHistory> getByUserId(Long userId) {
        return userRoleHistoryRepository.findByUserId(userId);
    }
}
