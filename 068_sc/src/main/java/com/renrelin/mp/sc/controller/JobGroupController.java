/*
 * Wraps the admin module's JobGroupController under /api/jobgroup and converts its results into
 * ResponseResult. pageList reshapes the admin controller's map, using its "recordsTotal" and
 * "data" entries, into a Page. save, update, remove and loadById unwrap a ReturnT: code 500
 * becomes a failure result carrying code "500" and the ReturnT message, and anything else becomes
 * success. Only pageList carries @PermissionLimit(limit=false).
 */
package com.renrelin.mp.sc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.sc.admin.controller.annotation.PermissionLimit;
import com.renrelin.mp.sc.api.xxl.dto.XxlJobGroup;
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
 * The admin controller has the same simple class name and sits in a scanned package, so both would
 * default to the bean name "jobGroupController" and the scan would fail with a conflict. The
 * explicit name keeps them apart.
 */
@Controller("mp-jobGroupController")
@RequestMapping("/api/jobgroup")
@CrossOrigin
@Tag(name = "执行器管理")
public class JobGroupController {

    /**
     * The type is written out in full because this class already occupies the simple name
     * JobGroupController.
     */
    private final com.renrelin.mp.sc.admin.controller.JobGroupController jobGroupController;

    public JobGroupController(com.renrelin.mp.sc.admin.controller.JobGroupController jobGroupController) {
        this.jobGroupController = jobGroupController;
    }

    @PostMapping("/pageList")
    @ResponseBody
    @PermissionLimit(limit=false)
    @Operation(summary = "获取执行器列表")
    public ResponseResult<Page<XxlJobGroup>> pageList(HttpServletRequest request,
                                                      @RequestParam(required = false, defaultValue = "0") int start,
                                                      @RequestParam(required = false, defaultValue = "10") int length,
                                                      String appname, String title) {
        // start and length default to 0 and 10, and the servlet request is forwarded untouched for
        // the admin controller to use.
        Map<String, Object> result = jobGroupController.pageList(request, start, length, appname, title);
        // The Page reuses the caller's start and length rather than values from the map. For
        // example, start=20 and length=10 with recordsTotal 35 gives Page(20, 10, 35, data). The
        // cast on "data" is unchecked, so elements of another type would fail only when they are
        // read.
        Page<XxlJobGroup> page = new Page<>(start, length, MapUtils.getInteger(result, "recordsTotal"),
                (List<XxlJobGroup>) MapUtils.getObject(result, "data"));
        return ResponseResult.successResult(page);
    }

    @PostMapping("/save")
    @ResponseBody
    @Operation(summary = "新增执行器")
    public ResponseResult<String> save(XxlJobGroup xxlJobGroup) {
        ReturnT<String> save = jobGroupController.save(xxlJobGroup);
        // Only code 500 counts as failure; any other code falls through to success. A successful
        // save returns no content, even though ReturnT carries a string.
        if (save.getCode() == 500) {
            return ResponseResult.failResult("500", save.getMsg(), null);
        }
        return ResponseResult.successResult();
    }

    @PostMapping("/update")
    @ResponseBody
    @Operation(summary = "编辑执行器")
    public ResponseResult<String> update(XxlJobGroup xxlJobGroup) {
        ReturnT<String> update = jobGroupController.update(xxlJobGroup);
        if (update.getCode() == 500) {
            return ResponseResult.failResult("500", update.getMsg(), null);
        }
        // On success, the admin controller's string content is returned as the result data.
        return ResponseResult.successResult(update.getContent());
    }

    @GetMapping("/{id}")
    @ResponseBody
    @Operation(summary = "删除执行器")
    public ResponseResult<String> remove(@PathVariable("id") Integer id) {
        // The id comes from the path, and the admin remove result is mapped with the same 500
        // check.
        ReturnT<String> remove = jobGroupController.remove(id);
        if (remove.getCode() == 500) {
            return ResponseResult.failResult("500", remove.getMsg(), null);
        }
        return ResponseResult.successResult(remove.getContent());
    }

    @GetMapping("/loadById/{id}")
    @ResponseBody
    @Operation(summary = "查询执行器")
    public ResponseResult<XxlJobGroup> loadById(@PathVariable("id") Integer id) {
        // On success, the loaded XxlJobGroup is returned as the result data.
        ReturnT<XxlJobGroup> loadById = jobGroupController.loadById(id);
        if (loadById.getCode() == 500) {
            return ResponseResult.failResult("500", loadById.getMsg(), null);
        }
        return ResponseResult.successResult(loadById.getContent());
    }
}
