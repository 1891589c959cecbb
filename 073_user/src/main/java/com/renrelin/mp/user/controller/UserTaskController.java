/*
 * Exposes the user's tasks over HTTP under /api/userTask: creating, reading, deleting, paging and
 * completing them. Each handler passes its bound path variable or JSON body straight to
 * UserTaskApi and wraps the outcome in ResponseResult.successResult, so the controller holds no
 * state of its own and does no checks.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskPageDto;
import com.renrelin.mp.user.api.user.enums.UserTaskStatusEnum;
import com.renrelin.mp.user.api.user.vo.UserTaskListVo;
import com.renrelin.mp.user.api.user.vo.UserTaskVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我的任务接口
 */
@RestController
@RequestMapping("/api/userTask")
@Tag(name = "UserTask")
public class UserTaskController {

    /**
     * Injected through the constructor and never reassigned; every endpoint delegates to it.
     */
    private final UserTaskApi userTaskApi;

    public UserTaskController(UserTaskApi userTaskApi) {
        this.userTaskApi = userTaskApi;
    }

    @Operation(summary = "创建我的任务")
    @PostMapping
    public ResponseResult<Long> createUserTask(@RequestBody UserTaskCreateDto userTaskCreateDto) {
        // The Long returned by the API becomes the success payload.
        return ResponseResult.successResult(userTaskApi.createUserTask(userTaskCreateDto));
    }

    @Operation(summary = "获取我的任务基本信息")
    @GetMapping("{id}")
    public ResponseResult<UserTaskVo> getUserTask(@Parameter(description = "我的任务ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(userTaskApi.getUserTask(id));
    }

    @Operation(summary = "删除我的任务")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteUserTask(@Parameter(description = "我的任务ID") @PathVariable("id") long id) {
        // Runs before the success result is built, so an exception from the API skips the success
        // response.
        userTaskApi.deleteUserTask(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询我的发起任务")
    @PostMapping("/apply/page")
    public ResponseResult<Page<UserTaskListVo>> queryUserApplyTask(@RequestBody UserTaskPageDto userTaskPageDto) {
        // The initiated-task query needs no status, unlike queryUserTask.
        return ResponseResult.successResult(userTaskApi.queryUserApplyTask(userTaskPageDto));
    }

    @Operation(summary = "分页查询我的任务")
    @PostMapping("/{status}/page")
    public ResponseResult<Page<UserTaskListVo>> queryUserTask(@PathVariable("status") UserTaskStatusEnum status, @RequestBody UserTaskPageDto userTaskPageDto) {
        // Spring converts the {status} segment to a UserTaskStatusEnum constant before this runs;
        // a segment matching no constant fails binding and the API is never called.
        return ResponseResult.successResult(userTaskApi.queryUserTask(status, userTaskPageDto));
    }

    @Operation(summary = "完成任务")
    @PostMapping("/complete")
    public ResponseResult<Page<UserTaskListVo>> complete(@RequestBody UserTaskCompleteDto completeDto) {
        // The completion outcome is not returned; the generic Page type goes unused and the
        // response carries only success with no payload.
        userTaskApi.complete(completeDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除任务")
    @PostMapping("/delete")
    public ResponseResult<Page<UserTaskListVo>> delete(@RequestBody UserTaskDeleteDto userTaskDeleteDto) {
        // Deletes by request body, separate from the DELETE {id} endpoint, and likewise returns
        // success with no payload.
        userTaskApi.delete(userTaskDeleteDto);
        return ResponseResult.successResult();
    }
}
