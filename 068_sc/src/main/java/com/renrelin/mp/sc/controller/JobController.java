/*
 * Provides a REST facade for job management under /api/job. Each handler passes its request values
 * unchanged to JobApi and wraps the outcome with ResponseResult.successResult. Handlers for
 * operations that return nothing (update, remove, stop, start, trigger) reply with an empty
 * success result. Nothing is caught here, so anything JobApi throws leaves the handler uncaught.
 * Every handler is marked @PermissionLimit(limit=false).
 */
package com.renrelin.mp.sc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.sc.admin.controller.annotation.PermissionLimit;
import com.renrelin.mp.sc.api.JobApi;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/api/job")
@CrossOrigin
@Tag(name = "任务管理")
public class JobController {

    private final JobApi api;

    public JobController(JobApi api) {
        this.api = api;
    }

    /**
     * The id query parameter is required; a request without it is rejected by Spring before JobApi
     * is called.
     */
    @GetMapping("/get")
    @PermissionLimit(limit=false)
    @ResponseBody
    @Operation(summary = "获取任务详情")
    public ResponseResult<XxlJobInfo> loadById(@RequestParam("id") int id) {
        return ResponseResult.successResult(api.get(id));
    }

    /**
     * When start and length are omitted they default to 0 and 10. jobGroup and triggerStatus are
     * primitive ints with no default, so a request that leaves them out cannot be bound and fails.
     * jobDesc, executorHandler and author simply arrive as null when absent.
     */
    @PostMapping("/list")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "获取任务列表")
    public ResponseResult<Page<XxlJobInfo>> pageList(@RequestParam(required = false, defaultValue = "0") int start,
                                                     @RequestParam(required = false, defaultValue = "10") int length,
                                                     int jobGroup, int triggerStatus, String jobDesc,
                                                     String executorHandler, String author) {
        return ResponseResult.successResult(api.pageList(start, length, jobGroup, triggerStatus,
                jobDesc, executorHandler, author));
    }

    @PostMapping("/add")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "新增任务")
    public ResponseResult<String> add(@RequestBody XxlJobInfo jobInfo) {
        // The JSON body is deserialized into XxlJobInfo, and the string returned by JobApi.add
        // comes back as the result data.
        return ResponseResult.successResult(api.add(jobInfo));
    }

    @PostMapping("/update")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "编辑任务")
    public ResponseResult update(@RequestBody XxlJobInfo jobInfo) {
        api.update(jobInfo);
        // No data is attached, so callers only learn that the update returned without an
        // exception.
        return ResponseResult.successResult();
    }

    @PostMapping("/remove")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "删除任务")
    public ResponseResult remove(int id) {
        api.remove(id);
        return ResponseResult.successResult();
    }

    @PostMapping("/stop")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "暂停任务")
    public ResponseResult pause(int id) {
        api.pause(id);
        return ResponseResult.successResult();
    }

    @PostMapping("/start")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "开启任务")
    public ResponseResult start(int id) {
        api.start(id);
        return ResponseResult.successResult();
    }

    @PostMapping("/trigger")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "触发任务")
    public ResponseResult triggerJob(int id, String executorParam, String addressList) {
        api.triggerJob(id, executorParam, addressList);
        return ResponseResult.successResult();
    }

    @GetMapping("/nextTriggerTime/{cron}")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "获取任务下次执行时间")
    public ResponseResult<List<String>> nextTriggerTime(@PathVariable("cron") String cron) {
        return ResponseResult.successResult(api.nextTriggerTime(cron));
    }
}
