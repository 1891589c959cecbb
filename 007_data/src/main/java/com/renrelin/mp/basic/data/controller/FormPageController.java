/*
 * Manages form pages and their styles over HTTP. Each request goes to FormPageApi, results are
 * wrapped in a ResponseResult, and void operations are answered with an empty success result. A
 * page is addressed by id, by code plus an optional version, or by entity code and tenant; a
 * history entry is read by its own id through hisDetail. The style routes cover a global style per
 * app instance and the current style of one form. The bean exists unless mp.basic-data.enabled is
 * set to something other than true.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.form.FormPageApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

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

/**
 * 表单页面: the routes 009's FormPageClient calls.
 */
@RestController
@RequestMapping("/api/formPage")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "formPage", description = "表单页面")
public class FormPageController {

    private final FormPageApi formPageApi;

    public FormPageController(FormPageApi formPageApi) {
        this.formPageApi = formPageApi;
    }

    @Operation(summary = "新增表单页面")
    @PostMapping("/create")
    public ResponseResult<Long> create(@RequestBody FormPageCreateReqDto reqDto) {
        return ResponseResult.successResult(formPageApi.create(reqDto));
    }

    @Operation(summary = "复制表单页面")
    @PostMapping("/copy/{id}")
    public ResponseResult<Long> copy(@PathVariable("id") Long id) {
        // Only the source id is sent, and the response carries the Long that FormPageApi returns
        // for the copy.
        return ResponseResult.successResult(formPageApi.copy(id));
    }

    @Operation(summary = "修改表单页面")
    @PutMapping("/modify")
    public ResponseResult<Void> modify(@RequestBody FormPageModifyReqDto reqDto) {
        // Unlike the other write routes, this one has no id in the path. The page to change must
        // be identified inside FormPageModifyReqDto.
        formPageApi.modify(reqDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除表单页面")
    @DeleteMapping("/delete/{id}")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        formPageApi.delete(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除实体的表单页面")
    @DeleteMapping("/deleteByEntityCode")
    public ResponseResult<Void> deleteByEntityCode(@RequestParam("entityCode") String entityCode,
                                                   @RequestParam("tenantId") Long tenantId) {
        // Both entityCode and tenantId are required query parameters, so a request missing either
        // one is rejected at binding.
        formPageApi.deleteByEntityCode(entityCode, tenantId);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询表单页面")
    @PostMapping("/page")
    public ResponseResult<Page<FormPageRespDto>> page(@RequestBody FormPageQueryReqDto queryReqDto) {
        return ResponseResult.successResult(formPageApi.page(queryReqDto));
    }

    @Operation(summary = "查询表单页面简要信息")
    @PostMapping("/queryBaseInfoList")
    public ResponseResult<List<FormPageMinRespDto>> queryBaseInfoList(@RequestBody FormPageQueryReqDto queryReqDto) {
        // Takes the same query body as page, but calls queryMinList and returns an unpaged list of
        // brief records.
        return ResponseResult.successResult(formPageApi.queryMinList(queryReqDto));
    }

    @Operation(summary = "表单页面详情")
    @GetMapping("/detail/{id}")
    public ResponseResult<FormPageRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(formPageApi.detail(id));
    }

    @Operation(summary = "历史版本详情")
    @GetMapping("/hisDetail/{id}")
    public ResponseResult<FormPageRespDto> hisDetail(@PathVariable("id") Long hisId) {
        // The path segment named id is bound to hisId, the id of a history entry.
        return ResponseResult.successResult(formPageApi.hisDetail(hisId));
    }

    @Operation(summary = "按编码和版本查询表单页面")
    @GetMapping("/detailByCode/{code}")
    public ResponseResult<FormPageRespDto> detailByCode(@PathVariable("code") String code,
                                                        @RequestParam(name = "version", required = false) Integer version) {
        // version is optional and is passed as null when omitted. What null selects is decided by
        // FormPageApi.
        return ResponseResult.successResult(formPageApi.detailByCode(code, version));
    }

    @Operation(summary = "启用表单页面")
    @PutMapping("/enable/{id}")
    public ResponseResult<Void> enable(@PathVariable("id") Long id) {
        // Enable and disable are separate PUT routes with no body; the id alone selects the page.
        formPageApi.enable(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用表单页面")
    @PutMapping("/disable/{id}")
    public ResponseResult<Void> disable(@PathVariable("id") Long id) {
        formPageApi.disable(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为实体生成表单页面")
    @PostMapping("/genForEntity")
    public ResponseResult<Void> genForEntity(@RequestBody FormPageGenForEntityDto genForEntityDto) {
        // The generation parameters come in the body, and the route answers with success only, no
        // data.
        formPageApi.genForEntity(genForEntityDto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "新增或修改表单样式")
    @PostMapping("/createOrModifyFormCss")
    public ResponseResult<Long> createOrModifyFormCss(@RequestBody FormCssDto formCssDto) {
        // One route both creates and updates a style. FormPageApi decides which, and the route
        // returns the Long it gives back.
        return ResponseResult.successResult(formPageApi.createOrModifyFormCss(formCssDto));
    }

    @Operation(summary = "应用实例的全局表单样式")
    @GetMapping("/getGlobalFormCss/{appInstanceId}")
    public ResponseResult<FormCssDto> getGlobalFormCss(@PathVariable("appInstanceId") Long appInstanceId) {
        // The style is looked up by app instance id, not by form id.
        return ResponseResult.successResult(formPageApi.getGlobalFormCss(appInstanceId));
    }

    @Operation(summary = "表单的当前样式")
    @GetMapping("/getCurrentFormCss/{formId}")
    public ResponseResult<FormCssDto> getCurrentFormCss(@PathVariable("formId") Long formId) {
        // Companion to getGlobalFormCss, but the style is looked up by form id instead of by app
        // instance id.
        return ResponseResult.successResult(formPageApi.getCurrentFormCss(formId));
    }
}
