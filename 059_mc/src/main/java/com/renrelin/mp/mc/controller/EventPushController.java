/*
 * Handles event push configuration and dispatch under /api/eventPush. Create, page, detail, status
 * and delete pass straight through IEventPushApi. handler and handlerSimple run a push and return
 * its results, and testPush starts a test push. exportData and importData move data between
 * environments. To reach methods outside the interface, these two cast the same injected bean to
 * EventPushApplicationService, so the bean Spring supplies must be of that class. The controller
 * stays active unless eventPush.enabled is set to something other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;
import com.renrelin.mp.mc.api.push.dto.TestPushDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushDetailRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushListRespDto;
import com.renrelin.mp.mc.application.push.service.EventPushApplicationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>Description  : EventPushController.</p>
 *
 */
@RestController
@RequestMapping("/api/eventPush")
@ConditionalOnProperty(name={"eventPush.enabled"}, havingValue="true", matchIfMissing = true)
@Tag(name = "eventPush", description = "事件推送")
public class EventPushController {

    // Used through the interface by most endpoints. exportData and importData use it as an
    // EventPushApplicationService instead.
    private final IEventPushApi eventPushApi;

    public EventPushController(IEventPushApi eventPushApi) {
        this.eventPushApi = eventPushApi;
    }

    /**
     * 创建/编辑事件推送
     *
     * @param createReqDto 创建事件推送入参
     * @return R 返回
     */
    @PostMapping("create")
    @Operation(description = "创建/编辑事件推送，当id不为null时为编辑", summary = "创建/编辑事件推送")
    public ResponseResult<Long> create(@RequestBody EventPushCreateReqDto createReqDto) {
        // Resolves to /api/eventPush/create. The Long returned by the API is sent back as data.
        return ResponseResult.successResult(this.eventPushApi.create(createReqDto));
    }

    /**
     * 查询事件推送分页列表
     *
     * @param queryReqDto 查询事件推送入参
     * @return R 返回
     */
    @PostMapping("/page")
    @Operation(description = "查询事件推送分页列表", summary = "查询事件推送分页列表")
    public ResponseResult<Page<EventPushListRespDto>> page(@RequestBody EventPushQueryReqDto queryReqDto) {
        // Filter and paging fields arrive in the JSON body.
        return ResponseResult.successResult(this.eventPushApi.page(queryReqDto));
    }

    /**
     * 根据事件推送id查询事件推送信息
     *
     * @param id id
     * @return R 返回
     */
    @GetMapping("/{id}/detail")
    @Operation(description = "根据事件推送id查询事件推送信息", summary = "根据事件推送id查询事件推送信息")
    public ResponseResult<EventPushDetailRespDto> detail(@PathVariable("id") Long id) {
        // The result type, EventPushDetailRespDto, differs from EventPushListRespDto, the item
        // type that page returns.
        return ResponseResult.successResult(this.eventPushApi.detail(id));
    }

    /**
     * 根据事件推送id启用/禁用事件推送
     *
     * @param id id
     * @param ableStatus 启用/禁用标识
     * @return R 返回
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(description = "根据事件推送id启用/禁用事件推送：DISABLE=禁用，ENABLE=启用", summary = "根据事件推送id启用/禁用事件推送")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        // The path value ableStatus is passed on as a raw String, with no check against DISABLE or
        // ENABLE here.
        this.eventPushApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    /**
     * 根据事件推送id删除事件推送
     *
     * @param id id
     * @return R 返回
     */
    @DeleteMapping("/{id}")
    @Operation(description = "根据事件推送id删除事件推送", summary = "根据事件推送id删除事件推送")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        // An empty success is returned only if the API does not throw.
        this.eventPushApi.delete(id);
        return ResponseResult.successResult();
    }


    // Takes a full EventPushDto and returns a list of PushResultDto. The API decides how many
    // entries the list holds.
    @PostMapping("/handler")
    @Operation(description = "处理事件推送", summary = "处理事件推送")
    public ResponseResult<List<PushResultDto>> handler(@RequestBody EventPushDto eventPushDto) {
        return ResponseResult.successResult(this.eventPushApi.handler(eventPushDto));
    }


    // A lighter entry point. It takes a SimpleEventPushDto and returns a single PushResultDto
    // instead of a list.
    @PostMapping("/handlerSimple")
    @Operation(description = "处理简单事件推送", summary = "处理简单事件推送")
    public ResponseResult<PushResultDto> handlerSimple(@RequestBody SimpleEventPushDto dto) {
        return ResponseResult.successResult(this.eventPushApi.handlerSimple(dto));
    }


    // The response carries no data, so nothing the test push produces is returned to the caller.
    @PostMapping("/testPush")
    @Operation(description = "根据事件推送id删除事件推送", summary = "测试推送")
    public ResponseResult<Void> testPush(@RequestBody TestPushDto dto) {
        this.eventPushApi.testPush(dto);
        return ResponseResult.successResult();
    }

    /**
     * 环境迁移数据导出
     *
     * @param eventPushIds 主推送参数id
     */
    @PostMapping("/exportData")
    @Operation(description = "环境迁移数据导出", summary = "导出")
    public void exportData(@RequestBody List<Long> eventPushIds, HttpServletResponse response) {
        // Throws ClassCastException if the injected IEventPushApi is not an
        // EventPushApplicationService.
        EventPushApplicationService eventPushApplicationService = (EventPushApplicationService)eventPushApi;
        // The method returns void and receives the HttpServletResponse, so the service writes the
        // export directly into the response and no ResponseResult wrapper is produced.
        eventPushApplicationService.exportData(eventPushIds, response);
    }


    /**
     * 环境迁移数据导入
     *
     * @param file 环境迁移数据文件
     * @param channelCoverageUpdate 是否覆盖更新渠道数据
     * @return R 返回
     */
    @PostMapping("/importData")
    @Operation(description = "环境迁移数据导入", summary = "导入")
    public ResponseResult<ImportResult> importData(@RequestParam("file") MultipartFile file, @RequestParam(required = false, defaultValue = "true") Boolean channelCoverageUpdate) {
        // Uses the same cast as exportData and fails with ClassCastException in the same way.
        EventPushApplicationService eventPushApplicationService = (EventPushApplicationService)eventPushApi;
        // The multipart part must be named "file". channelCoverageUpdate is true when the request
        // omits it, so covering updates of channel data stay on unless the caller sends false.
        return ResponseResult.successResult(eventPushApplicationService.importData(file, channelCoverageUpdate));
    }

}
