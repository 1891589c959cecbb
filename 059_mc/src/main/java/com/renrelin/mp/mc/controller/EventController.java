/*
 * Serves event records under /api/event. It offers create-or-edit, paged query, detail,
 * enable/disable and delete, and each is a one-line pass-through to IEventApi whose result, if
 * any, is wrapped in ResponseResult. The controller adds no checks or conversion, so bodies and
 * path values reach the API exactly as Spring binds them. It is registered unless event.enabled is
 * set to something other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.event.IEventApi;
import com.renrelin.mp.mc.api.event.dto.req.EventCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.EventQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.EventRespDto;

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
 * <p>Description  : EventController.</p>
 *
 */
@RestController
@RequestMapping("/api/event")
@ConditionalOnProperty(name={"event.enabled"}, havingValue="true", matchIfMissing = true)
@Tag(name = "event", description = "事件")
public class EventController {

    // Injected through the constructor and shared by all five handler methods.
    private final IEventApi eventApi;

    public EventController(IEventApi eventApi) {
        this.eventApi = eventApi;
    }

    /**
     * 创建/编辑事件
     *
     * @param createReqDto 创建事件入参
     * @return R 返回
     */
    @PostMapping("create")
    @Operation(description = "创建/编辑事件，当id不为null时为编辑", summary = "创建/编辑事件")
    public ResponseResult<Long> create(@RequestBody EventCreateReqDto createReqDto) {
        // The mapping "create" has no leading slash, but Spring still joins it to
        // /api/event/create, just as it does for "/page". The Long returned by the API becomes the
        // response data.
        return ResponseResult.successResult(this.eventApi.create(createReqDto));
    }

    /**
     * 查询事件分页列表
     *
     * @param queryReqDto 查询事件入参
     * @return R 返回
     */
    @PostMapping("/page")
    @Operation(description = "查询事件分页列表", summary = "查询事件分页列表")
    public ResponseResult<Page<EventRespDto>> page(@RequestBody EventQueryReqDto queryReqDto) {
        // Paging and filter fields travel in the JSON body of a POST.
        return ResponseResult.successResult(this.eventApi.page(queryReqDto));
    }

    /**
     * 根据事件id查询事件信息
     *
     * @param id id
     * @return R 返回
     */
    @GetMapping("/{id}/detail")
    @Operation(description = "根据事件id查询事件信息", summary = "根据事件id查询事件信息")
    public ResponseResult<EventRespDto> detail(@PathVariable("id") Long id) {
        // GET /{id}/detail and PUT /{id}/{ableStatus} have the same path shape, but Spring tells
        // them apart by HTTP method.
        return ResponseResult.successResult(this.eventApi.detail(id));
    }

    /**
     * 根据事件id启用/禁用事件
     *
     * @param id id
     * @param ableStatus 启用/禁用标识
     * @return R 返回
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(description = "根据事件id启用/禁用事件：DISABLE=禁用，ENABLE=启用", summary = "根据事件id启用/禁用事件")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        // ableStatus is forwarded as a raw String. The controller does not check it against
        // DISABLE or ENABLE.
        this.eventApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    /**
     * 根据事件id删除事件
     *
     * @param id id
     * @return R 返回
     */
    @DeleteMapping("/{id}")
    @Operation(description = "根据事件id删除事件", summary = "根据事件id删除事件")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        // An empty success is returned only when the API call completes without throwing.
        this.eventApi.delete(id);
        return ResponseResult.successResult();
    }

}
