/*
 * Exposes app-template operations over HTTP under /api/appTemplate. Each handler passes its path
 * id or request body to AppTemplateApi and wraps the result in a ResponseResult; create, query and
 * read calls return their data, while modify, enable, disable and delete return an empty success
 * result. initInstances applies a template to chosen instances and returns an init-log view of the
 * same type that getInitLog reads back, and queryInitLog pages over those logs. The injected API
 * bean is the only state.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.apptemplate.AppTemplateApi;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateCreateDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyBaseDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateModifyDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInfoVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSelectResourceTreeVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateSimpleInfoVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/appTemplate")
@Tag(name = "appTemplate")
public class AppTemplateController {

    /**
     * Every handler delegates to this bean.
     */
    private final AppTemplateApi appTemplateApi;

    /**
     * The bean is injected through the constructor and assigned once.
     */
    public AppTemplateController(AppTemplateApi appTemplateApi) {
        this.appTemplateApi = appTemplateApi;
    }

    @Operation(summary = "创建应用模板")
    @PostMapping
    public ResponseResult<Long> createAppTemplate(@RequestBody AppTemplateCreateDto dto) {
        // The response data is the id of the new template.
        return ResponseResult.successResult(appTemplateApi.createAppTemplate(dto));
    }

    @Operation(summary = "获取应用模板")
    @GetMapping("{id}")
    public ResponseResult<AppTemplateInfoVo> getAppTemplate(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Path ids in this controller are primitive longs, so a segment that is not numeric fails
        // binding before any API call.
        return ResponseResult.successResult(appTemplateApi.getAppTemplate(id));
    }

    @Operation(summary = "修改应用模板")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyAppTemplate(@Parameter(description = "ID") @PathVariable("id") long id,
                                                  @RequestBody AppTemplateModifyBaseDto dto) {
        // fromAppTemplateModifyBaseDto combines the path id with the body fields into the full
        // modify DTO that the API takes.
        appTemplateApi.modifyAppTemplate(AppTemplateModifyDto.fromAppTemplateModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用应用模板")
    @PutMapping("{id}/enable")
    public ResponseResult<Void> enableAppTemplate(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Enable, disable and delete take only the path id and return no data.
        appTemplateApi.enableAppTemplate(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用应用模板")
    @PutMapping("{id}/disable")
    public ResponseResult<Void> disableAppTemplate(@Parameter(description = "ID") @PathVariable("id") long id) {
        appTemplateApi.disableAppTemplate(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除应用模板")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteAppTemplate(@Parameter(description = "ID") @PathVariable("id") long id) {
        appTemplateApi.deleteAppTemplate(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询应用模板")
    @PostMapping("query")
    public ResponseResult<Page<AppTemplateSimpleInfoVo>> queryAppTemplate(@RequestBody AppTemplatePageDto dto) {
        // Paging and filters come from the POST body, and the result is a Page, whereas
        // listEnabled returns a plain list with no paging input.
        return ResponseResult.successResult(appTemplateApi.queryAppTemplate(dto));
    }

    @Operation(summary = "获取所有应用模板")
    @GetMapping("listEnabled")
    public ResponseResult<List<AppTemplateSimpleInfoVo>> listEnabledAppTemplate() {
        return ResponseResult.successResult(appTemplateApi.listEnabledAppTemplate());
    }

    @Operation(summary = "获取应用模板的资源树")
    @GetMapping("{id}/pageResourceTree")
    public ResponseResult<List<SelectTreeNodeVo>> getAppTemplatePageResourceTree(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Returns the template's page resources as select-tree nodes.
        return ResponseResult.successResult(appTemplateApi.getAppTemplatePageResourceTree(id));
    }

    @Operation(summary = "获取应用模板的资源树")
    @PostMapping("queryPageElementResource")
    public ResponseResult<Page<PageElementResourceInfoVo>> queryAppTemplatePageElementResource(@RequestBody AppTemplatePageElementResourcePageDto dto) {
        // Page and filter criteria, including which template to use, travel in the DTO body rather
        // than in the path.
        return ResponseResult.successResult(appTemplateApi.queryAppTemplatePageElementResource(dto));
    }

    @Operation(summary = "同步模板到指定实例")
    @PostMapping("initInstances")
    public ResponseResult<AppTemplateInitLogVo> initInstances(@RequestBody AppTemplateInitInstanceDto dto) {
        // The response is the init-log view for this run, the same type that getInitLog returns
        // for a stored log id.
        return ResponseResult.successResult(appTemplateApi.initInstances(dto));
    }

    @Operation(summary = "查询业务应用模板资源树")
    @PostMapping("{id}/templateResourceTree")
    public ResponseResult<List<AppTemplateSelectResourceTreeVo>> templateResourceTree(@Parameter(description = "ID") @PathVariable("id") long id) {
        // This is a POST without a body; the path id alone selects the template whose resource
        // tree is returned.
        return ResponseResult.successResult(appTemplateApi.templateResourceTree(id));
    }

    @Operation(summary = "查询模板初始化记录")
    @PostMapping("queryInitLog")
    public ResponseResult<Page<AppTemplateInitLogListVo>> queryInitLog(@RequestBody AppTemplateInitLogPageDto dto) {
        // Paging criteria for init logs come in the body, and each row is a list view rather than
        // the full log.
        return ResponseResult.successResult(appTemplateApi.queryInitLog(dto));
    }

    @Operation(summary = "获取模板初始化记录")
    @GetMapping("getInitLog/{id}")
    public ResponseResult<AppTemplateInitLogVo> getInitLog(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The path id identifies an init log, not a template.
        return ResponseResult.successResult(appTemplateApi.getInitLog(id));
    }
}
