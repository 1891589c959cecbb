package com.renrelin.mp.user.api.user;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;

import jakarta.validation.Valid;

/**
 * User application tasks: creation, detail lookup, paging by applicant or by handler and status,
 * completion and deletion. deleteUserTask takes a task id. delete takes a DTO and is a separate
 * operation.
 */
public interface UserTaskApi {
    /**
     * 创建用户任务
     *
     * @param userTaskCreateDto
     * @return
     */
    long createUserTask(@Valid UserTaskCreateDto userTaskCreateDto);

    /**
     * 查询用户任务详情
     *
     * @param taskId
     * @return
     */
    UserTaskVo getUserTask(long taskId);

    /**
     * 分页查询用户申请任务
     *
     * @param queryDto
     * @return
     */
    Page<UserTaskListVo> queryUserApplyTask(UserTaskPageDto queryDto);

    /**
     * 根据处理人及任务状态分页查询用户申请任务
     *
     * @param status
     * @param queryDto
     * @return
     */
    Page<UserTaskListVo> queryUserTask(UserTaskStatusEnum status, UserTaskPageDto queryDto);

    /**
     * 删除用户申请任务（非已完成）
     *
     * @param taskId
     */
    void deleteUserTask(long taskId);

    /**
     * 处理待办
     *
     * @param dto
     */
    void complete(UserTaskCompleteDto dto);

    /**
     * 删除我的任务
     *
     * @param deleteDto
     */
    void delete(UserTaskDeleteDto deleteDto);
}
