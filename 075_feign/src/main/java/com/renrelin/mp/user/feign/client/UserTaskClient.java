/*
 * Declares the Feign contract for user task endpoints: creating a task, reading one by id, paging
 * the tasks a user started or the tasks matching a status, and completing or deleting tasks. Each
 * method sends one HTTP request built from its arguments and gets its payload back inside
 * ResponseResult.
 */
package com.renrelin.mp.user.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;

import io.swagger.v3.oas.annotations.Operation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Resolves its service from mp.user-feign.server-name, defaulting to uc-server, like the other user
 * clients. Its paths sit under /api/userTask. contextId keeps this bean separate from
 * UserClient.
 */
@FeignClient(contextId = "UserTaskClient", value = "${mp.user-feign.server-name:uc-server}", path = "/api/userTask")
public interface UserTaskClient {
    /**
     * With no path value, this POST goes to /api/userTask itself.
     */
    @PostMapping
    ResponseResult<Long> createUserTask(@RequestBody UserTaskCreateDto userTaskCreateDto);

    @GetMapping("{id}")
    ResponseResult<UserTaskVo> getUserTask(@PathVariable("id") long id);

    @Operation(summary = "分页查询我的发起任务")
    @PostMapping("/apply/page")
    ResponseResult<Page<UserTaskListVo>> queryUserApplyTask(@RequestBody UserTaskPageDto userTaskPageDto);

    /**
     * The status enum is expanded into the first path segment as its string form.
     */
    @Operation(summary = "分页查询我的任务(待办、已办)")
    @PostMapping("/{status}/page")
    ResponseResult<Page<UserTaskListVo>> queryUserTask(@PathVariable("status") UserTaskStatusEnum status, @RequestBody UserTaskPageDto userTaskPageDto);

    /**
     * Deletion has two routes: this DELETE by primitive id, and POST /delete below, which takes a
     * UserTaskDeleteDto body.
     */
    @DeleteMapping("{id}")
    ResponseResult<Void> deleteUserTask(@PathVariable("id") long id);

    /**
     * complete and delete both answer with a Page of UserTaskListVo rather than Void.
     */
    @Operation(summary = "完成任务")
    @PostMapping("/complete")
    ResponseResult<Page<UserTaskListVo>> complete(@RequestBody UserTaskCompleteDto userTaskCompleteDto);

    @Operation(summary = "删除任务")
    @PostMapping("/delete")
    ResponseResult<Page<UserTaskListVo>> delete(@RequestBody UserTaskDeleteDto userTaskDeleteDto);
}
