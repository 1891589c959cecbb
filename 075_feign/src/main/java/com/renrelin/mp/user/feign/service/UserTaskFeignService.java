/*
 * Implements UserTaskApi by delegating each call to the injected UserTaskClient. Methods that
 * return a value take the payload from the response with getData(), while the void methods ignore
 * the response entirely. The client is the only field; it is set through the Lombok-generated
 * constructor and never changes.
 */
package com.renrelin.mp.user.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;
import com.renrelin.mp.user.feign.client.UserTaskClient;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class UserTaskFeignService implements UserTaskApi {

    private final UserTaskClient userTaskClient;

    @Override
    public long createUserTask(UserTaskCreateDto userTaskCreateDto) {
        // The payload is unboxed straight into a long, with no null check like the one
        // UserFeignService.createUser applies.
        return userTaskClient.createUserTask(userTaskCreateDto).getData();
    }

    @Override
    public UserTaskVo getUserTask(long id) {
        return userTaskClient.getUserTask(id).getData();
    }

    @Override
    public Page<UserTaskListVo> queryUserApplyTask(UserTaskPageDto userTaskPageDto) {
        return userTaskClient.queryUserApplyTask(userTaskPageDto).getData();
    }

    @Override
    public Page<UserTaskListVo> queryUserTask(UserTaskStatusEnum status, UserTaskPageDto userTaskPageDto) {
        // The status is sent as its own argument, ahead of the paging DTO, rather than inside it.
        return userTaskClient.queryUserTask(status, userTaskPageDto).getData();
    }

    @Override
    public void deleteUserTask(long id) {
        userTaskClient.deleteUserTask(id);
    }

    @Override
    public void complete(UserTaskCompleteDto completeDto) {
        userTaskClient.complete(completeDto);
    }

    @Override
    public void delete(UserTaskDeleteDto deleteDto) {
        // This variant takes a whole delete DTO, whereas deleteUserTask takes a single id; both
        // ignore the client's response.
        userTaskClient.delete(deleteDto);
    }
}
