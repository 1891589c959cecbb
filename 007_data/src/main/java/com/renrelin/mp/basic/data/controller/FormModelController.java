/*
 * Handles /api/formModel requests for form templates, delegating each to FormModelApi and wrapping
 * the return in a ResponseResult. Creation returns the Long produced by the API, and detail and
 * delete take an id from the path. Modification relies on the body alone, and listing selects by
 * template type within an app instance given as query parameters. The controller is active when
 * mp.basic-data.enabled is "true" or missing.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.form.FormModelApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormModelCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormModelModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormModelRespDto;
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

@RestController
@RequestMapping("/api/formModel")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "formModel", description = "表单模板")
public class FormModelController {

    /**
     * The field formPageGroupApi holds the injected FormModelApi that every handler uses.
     */
    private final FormModelApi formPageGroupApi;

    public FormModelController(FormModelApi formPageGroupApi) {
        this.formPageGroupApi = formPageGroupApi;
    }

    @PostMapping("/create")
    @Operation(summary = "新增表单模板")
    public ResponseResult<Long> create(@RequestBody FormModelCreateReqDto createReqDto) {
        return ResponseResult.successResult(formPageGroupApi.create(createReqDto));

    }

    /**
     * No id appears in the path and only the DTO reaches the API, so whatever identifies the
     * template to change must be inside the body.
     */
    @PutMapping("/modify")
    @Operation(summary = "修改表单模板")
    public ResponseResult<Void> modify(@RequestBody FormModelModifyReqDto modifyReqDto) {
        formPageGroupApi.modify(modifyReqDto);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/delete/{id}")
    @Operation(summary = "删除表单模板")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        formPageGroupApi.delete(id);
        return ResponseResult.successResult();
    }

    @GetMapping("/detail/{id}")
    @Operation(summary = "根据ID获取模板详情")
    public ResponseResult<FormModelRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(formPageGroupApi.detail(id));
    }

    /**
     * Both type and appInstanceId are required query parameters, so Spring rejects a request
     * missing either one before the API is called. appInstanceId must also convert to a Long, so a
     * query like ?type=x&appInstanceId=abc fails binding.
     */
    @GetMapping("/listByType")
    @Operation(summary = "根据模板类型查询出所有的模板列表")
    public ResponseResult<List<FormModelRespDto>> listByType(@RequestParam(name = "type") String type,
                                                             @RequestParam("appInstanceId") Long appInstanceId) {
        return ResponseResult.successResult(formPageGroupApi.listByType(type, appInstanceId));
    }
}
