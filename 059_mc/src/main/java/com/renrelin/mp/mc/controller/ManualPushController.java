/*
 * Serves manual push records under /api/manualPush: create or edit, paged query, detail, enable or
 * disable, and delete. Each handler passes its body or path values straight to the injected
 * IManualPushApi and returns the outcome through ResponseResult.successResult, so validation and
 * storage happen in the API layer. The controller keeps no state besides that reference. Because
 * matchIfMissing is true, it is registered unless manualPush.enabled is set to a value other than
 * "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.push.IManualPushApi;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.ManualPushRespDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 手动推送，控制器
 */
@RestController
@RequestMapping("/api/manualPush")
@ConditionalOnProperty(prefix = "manualPush", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "manualPush", description = "手动推送")
public class ManualPushController {

    /**
     * Set once by constructor injection and shared by every request.
     */
    private final IManualPushApi manualPushApi;

    public ManualPushController(IManualPushApi manualPushApi) {
        this.manualPushApi = manualPushApi;
    }

    /**
     * Spring maps "create" the same as "/create", so this is POST /api/manualPush/create. A null
     * id in the body inserts a record, a non-null id edits that record, and either way the id
     * comes back as a Long.
     */
    @PostMapping("create")
    @Operation(summary = "创建/编辑手动推送", description = "创建/编辑手动推送，当id不为null时为编辑")
    public ResponseResult<Long> create(@RequestBody ManualPushCreateReqDto createReqDto) {
        return ResponseResult.successResult(manualPushApi.create(createReqDto));
    }

    @PostMapping("/page")
    @Operation(summary = "查询手动推送分页列表", description = "查询手动推送分页列表")
    public ResponseResult<Page<ManualPushRespDto>> page(@RequestBody ManualPushQueryReqDto queryReqDto) {
        return ResponseResult.successResult(manualPushApi.page(queryReqDto));
    }

    @GetMapping("/{id}/detail")
    @Operation(summary = "根据手动推送id查询手动推送信息", description = "根据手动推送id查询手动推送信息")
    public ResponseResult<ManualPushRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(manualPushApi.detail(id));
    }

    /**
     * The status string is passed on unchecked, so the API alone decides what DISABLE, ENABLE or
     * any other value does. This PUT does not clash with GET /{id}/detail because the HTTP methods
     * differ.
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(summary = "根据手动推送id启用/禁用手动推送", description = "根据手动推送id启用/禁用手动推送：DISABLE=禁用，ENABLE=启用")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        manualPushApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "根据手动推送id删除手动推送", description = "根据手动推送id删除手动推送")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        manualPushApi.delete(id);
        return ResponseResult.successResult();
    }
}
