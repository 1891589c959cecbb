/*
 * Manages event types under /api/eventType with create-or-edit, paged query, detail,
 * enable/disable and delete. Each endpoint makes a single call to IEventTypeApi and wraps any
 * return value in ResponseResult. The controller keeps no state of its own and does no validation
 * or mapping, so the behaviour lies entirely in the API implementation. It is registered unless
 * eventType.enabled is set to something other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.event.IEventTypeApi;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventTypeRespDto;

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
 * <p>Description  : EventTypeController.</p>
 *
 */
@RestController
@RequestMapping("/api/eventType")
@ConditionalOnProperty(name={"eventType.enabled"}, havingValue="true", matchIfMissing = true)
@Tag(name = "eventType", description = "事件类型")
public class EventTypeController {

    // Constructor-injected and final. It is the only dependency every endpoint uses.
    private final IEventTypeApi eventTypeApi;

    public EventTypeController(IEventTypeApi eventTypeApi) {
        this.eventTypeApi = eventTypeApi;
    }

    /**
     * 创建/编辑事件类型
     *
     * @param createReqDto 创建事件类型入参
     * @return R 返回
     */
    @PostMapping("create")
    @Operation(description = "创建/编辑事件类型，当id不为null时为编辑", summary = "创建/编辑事件类型")
    public ResponseResult<Long> create(@RequestBody EventTypeCreateReqDto createReqDto) {
        // Spring resolves "create" to /api/eventType/create even without a leading slash. The Long
        // returned by the API is the response data.
        return ResponseResult.successResult(this.eventTypeApi.create(createReqDto));
    }

    /**
     * 查询事件类型分页列表
     *
     * @param queryReqDto 查询事件类型入参
     * @return R 返回
     */
    @PostMapping("/page")
    @Operation(description = "查询事件类型分页列表", summary = "查询事件类型分页列表")
    public ResponseResult<Page<EventTypeRespDto>> page(@RequestBody EventTypeQueryReqDto queryReqDto) {
        // The query arrives as a JSON body, which is why this read uses POST.
        return ResponseResult.successResult(this.eventTypeApi.page(queryReqDto));
    }

    /**
     * 根据事件类型id查询事件类型信息
     *
     * @param id id
     * @return R 返回
     */
    @GetMapping("/{id}/detail")
    @Operation(description = "根据事件类型id查询事件类型信息", summary = "根据事件类型id查询事件类型信息")
    public ResponseResult<EventTypeRespDto> detail(@PathVariable("id") Long id) {
        // Not confused with the PUT status endpoint, because the HTTP method differs even though
        // both paths have two segments after the id.
        return ResponseResult.successResult(this.eventTypeApi.detail(id));
    }

    /**
     * 根据事件类型id启用/禁用事件类型
     *
     * @param id id
     * @param ableStatus 启用/禁用标识
     * @return R 返回
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(description = "根据事件类型id启用/禁用事件类型：DISABLE=禁用，ENABLE=启用", summary = "根据事件类型id启用/禁用事件类型")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        // The status String goes to the API unchanged. This controller does not reject values
        // other than DISABLE or ENABLE.
        this.eventTypeApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    /**
     * 根据事件类型id删除事件类型
     *
     * @param id id
     * @return R 返回
     */
    @DeleteMapping("/{id}")
    @Operation(description = "根据事件类型id删除事件类型", summary = "根据事件类型id删除事件类型")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        // Success is returned with no data once the API call returns. An exception from the API
        // propagates to Spring's error handling.
        this.eventTypeApi.delete(id);
        return ResponseResult.successResult();
    }

}
