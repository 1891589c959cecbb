/*
 * Wraps the admin module's JobLogController under /api/joblog, reshaping its results into
 * ResponseResult. getJobsByGroup passes the ReturnT content straight through without checking its
 * code. pageList builds a Page from the admin controller's "recordsTotal" and "data" map entries.
 * logDetailCat, logKill and clearLog treat code 500 as failure, carrying the ReturnT message, and
 * anything else as success with the content. Only pageList is marked
 * @PermissionLimit(limit=false).
 */
package com.renrelin.mp.sc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.sc.admin.controller.annotation.PermissionLimit;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobInfo;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobLog;
import com.xxl.job.core.biz.model.LogResult;
import com.xxl.job.core.biz.model.ReturnT;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.MapUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This bean is explicitly named so it does not collide with the scanned admin JobLogController,
 * which would otherwise get the same default bean name.
 */
@Controller("mp-jobLogController")
@RequestMapping("/api/joblog")
@CrossOrigin
@Tag(name = "调度日志")
public class JobLogController {
    /**
     * The type is fully qualified because this class shares the admin controller's simple name.
     */
    private final com.renrelin.mp.sc.admin.controller.JobLogController jobLogController;

    public JobLogController(com.renrelin.mp.sc.admin.controller.JobLogController jobLogController) {
        this.jobLogController = jobLogController;
    }

    @GetMapping("/getJobsByGroup/{jobGroupId}")
    @ResponseBody
    @Operation(summary = "根据执行器获取调度日志列表")
    public ResponseResult<List<XxlJobInfo>> getJobsByGroup(@PathVariable("jobGroupId") Integer jobGroup) {
        // The return code is never checked, so the content is returned as success even when the
        // admin call reports a failure.
        ReturnT<List<XxlJobInfo>> jobsByGroup = jobLogController.getJobsByGroup(jobGroup);
        return ResponseResult.successResult(jobsByGroup.getContent());
    }

    /**
     * 获取调度日志列表
     */
    @PostMapping("/pageList")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "获取调度日志列表")
    public ResponseResult<Page<XxlJobLog>> pageList(HttpServletRequest request,
                              @RequestParam(required = false, defaultValue = "0") int start,
                              @RequestParam(required = false, defaultValue = "10") int length,
                              int jobGroup, int jobId, int logStatus, String filterTime) {
        // start and length default to 0 and 10, but jobGroup, jobId and logStatus are primitive
        // ints with no default, so omitting any of them fails binding. filterTime is passed
        // through as a raw string for the admin controller to interpret.
        Map<String, Object> result = jobLogController.pageList(request, start, length, jobGroup, jobId,
                logStatus, filterTime);
        // As in the job group listing, the Page takes start and length from the request, the total
        // from "recordsTotal", and an unchecked cast of "data" to List<XxlJobLog>.
        Page<XxlJobLog> page = new Page<>(start, length, MapUtils.getInteger(result, "recordsTotal"),
                (List<XxlJobLog>) MapUtils.getObject(result, "data"));
        return ResponseResult.successResult(page);
    }

    @PostMapping("/logDetailCat")
    @ResponseBody
    @Operation(summary = "获取调度日志详情")
    public ResponseResult<LogResult> logDetailCat(String executorAddress, long triggerTime, long logId, int fromLineNum) {
        // A code-500 reply from the admin controller becomes a failure result. Otherwise the
        // LogResult content is returned as data.
        ReturnT<LogResult> logDetailCat = jobLogController.logDetailCat(executorAddress, triggerTime,
                logId, fromLineNum);
        if (logDetailCat.getCode() == 500) {
            return ResponseResult.failResult("500", logDetailCat.getMsg(), null);
        }
        return ResponseResult.successResult(logDetailCat.getContent());
    }

    @GetMapping("/logKill/{id}")
    @ResponseBody
    @Operation(summary = "根据日志id终止任务")
    public ResponseResult<String> logKill(@PathVariable("id") Integer id) {
        // The local variable is named logDetailCat, but it holds the result of logKill for the log
        // id taken from the path.
        ReturnT<String> logDetailCat = jobLogController.logKill(id);
        if (logDetailCat.getCode() == 500) {
            return ResponseResult.failResult("500", logDetailCat.getMsg(), null);
        }
        return ResponseResult.successResult(logDetailCat.getContent());
    }

    @GetMapping("/clearLog")
    @ResponseBody
    @Operation(summary = "清除调度日志")
    public ResponseResult<String> clearLog(int jobGroup, int jobId, int type) {
        ReturnT<String> clearLog = jobLogController.clearLog(jobGroup, jobId, type);
        // Same 500 check as the other handlers. On success, the admin controller's message content
        // is returned as data.
        if (clearLog.getCode() == 500) {
            return ResponseResult.failResult("500", clearLog.getMsg(), null);
        }
        return ResponseResult.successResult(clearLog.getContent());
    }
}
