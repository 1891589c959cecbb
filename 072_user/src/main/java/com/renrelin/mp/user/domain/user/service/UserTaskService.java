/*
 * Thin service over UserTaskRepository for user task records. It creates, updates, reads, counts,
 * pages and deletes tasks, and looks them up by source and object id. The batch methods treat a
 * null or empty id list as nothing to do and return without calling the repository.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.user.api.user.enums.UserTaskSourceEnum;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.domain.user.entity.UserTask;
import com.renrelin.mp.user.domain.user.repository.UserTaskRepository;
import com.renrelin.mp.user.domain.user.repository.query.UserTaskQueryBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class UserTaskService {

    private final UserTaskRepository userTaskRepository;

    public UserTaskService(UserTaskRepository userTaskRepository) {
        this.userTaskRepository = userTaskRepository;
    }

    /**
     * Saves the task and returns the id the entity holds after the save.
     */
    public long createUserTask(UserTask userTask) {
        userTaskRepository.save(userTask);
        return userTask.getId();
    }

    public void modifyUserTask(UserTask userTask) {
        // Updates the row whose id matches the task's own id.
        userTaskRepository.updateById(userTask, userTask.getId());
    }

    public UserTask getUserTask(long id) {
        return userTaskRepository.findOne(id);
    }

    public long countUserTask(UserTaskQueryBean userTaskQuery) {
        return userTaskRepository.countUserTask(userTaskQuery);
    }

    public List<UserTask> pageQueryUserTask(UserTaskQueryBean userTaskQuery, PageParam pageParam) {
        return userTaskRepository.searchUserTask(userTaskQuery, pageParam);
    }

    public void deleteUserTask(long id) {
        userTaskRepository.delete(id);
    }

    /**
     * 根据来源和对象ID查询任务
     */
    public UserTask findBySourceAndObjectId(UserTaskSourceEnum source, Long objectId) {
        return userTaskRepository.findBySourceAndObjectId(source, objectId);
    }

    /**
     * 根据来源和对象ID列表批量查询任务
     */
    public List<UserTask> findBySourceAndObjectIdIn(UserTaskSourceEnum source, List<Long> objectIds) {
        // Null or empty object ids return an immutable empty list without a query.
        if (CollectionUtils.isEmpty(objectIds)) {
            return Collections.emptyList();
        }
        return userTaskRepository.findBySourceAndObjectIdIn(source, objectIds);
    }

    /**
     * 批量更新任务状态
     */
    public void batchUpdateStatus(List<Long> ids, UserTaskStatusEnum status) {
        // Null or empty ids make this a no-op; otherwise every listed task gets the same status.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        userTaskRepository.batchUpdateStatus(ids, status);
    }

    /**
     * 批量删除任务
     */
    public void batchDelete(List<Long> ids) {
        // Null or empty ids make this a no-op.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        userTaskRepository.deleteByIdIn(ids);
    }

}
