/*
 * Serves read-only endpoints for data-sync logs: a paged log search and three lookups that return
 * key/name lists for sync type, sync status and external source type choices. Each method forwards
 * to DataSyncLogApi and wraps the result in a success ResponseResult, with no logging and no
 * tenant parameter.
 */
package com.renrelin.mp.org.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.common.vo.KeyNameVo;
import com.renrelin.mp.org.api.datasync.DataSyncLogApi;
import com.renrelin.mp.org.api.datasync.dto.DataSyncLogQueryDto;
import com.renrelin.mp.org.api.datasync.vo.DataSyncLogVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 组织同步日志controller
 *
 */
@RestController
@RequestMapping("/api/dataSyncLog")
@Tag(name = "DataSyncLog")
public class DataSyncLogController {

    /**
     * Sole collaborator, supplied by constructor injection.
     */
    private final DataSyncLogApi api;

    public DataSyncLogController(DataSyncLogApi api) {
        this.api = api;
    }

    /**
     * 分页查询
     *
     * @param dto dto
     */
    @PostMapping("/page")
    @Operation(summary = "分页查询")
    public ResponseResult<Page<DataSyncLogVo>> page(@RequestBody DataSyncLogQueryDto dto) {
        // The query dto arrives as the JSON body; paging and filtering are left entirely to
        // DataSyncLogApi.
        return ResponseResult.successResult(api.page(dto));
    }

    /**
     * 枚举获取数据同步类型
     */
    @GetMapping("/getDataSyncTypeList")
    @Operation(summary = "获取数据同步类型")
    public ResponseResult<List<KeyNameVo>> getDataSyncTypeList() {
        // Takes no input; the list content comes entirely from DataSyncLogApi.
        return ResponseResult.successResult(api.getDataSyncTypeList());
    }

    /**
     * 枚举获取数据同步状态列表
     */
    @GetMapping("/getDataSyncStatusList")
    @Operation(summary = "获取数据同步状态列表")
    public ResponseResult<List<KeyNameVo>> getDataSyncStatusList() {
        return ResponseResult.successResult(api.getDataSyncStatusList());
    }

    /**
     * 枚举获取外部源类型列表
     */
    @GetMapping("/getExternalSourceTypeList")
    @Operation(summary = "获取外部源类型列表")
    public ResponseResult<List<KeyNameVo>> getExternalSourceTypeList() {
        // Same pattern as the two lookups above, here for external source types.
        return ResponseResult.successResult(api.getExternalSourceTypeList());
    }

}
