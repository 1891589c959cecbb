/*
 * Maps HTTP calls under /api/dataAuth/template onto DataAuthTemplateApi: reading one template by
 * id, paging the list, deleting, and creating or updating either a data auth template or a field
 * auth template. Each handler passes its argument straight to the API and wraps the outcome in
 * ResponseResult. The create calls return the new template's Long id, while delete and the updates
 * return an empty success. Create and update bodies carry @Valid, so bean validation runs on them
 * before the API is called.
 */
package com.renrelin.mp.bbc.data.auth.controller;

import com.renrelin.mp.bbc.data.auth.api.DataAuthTemplateApi;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.DataAuthTemplatePageDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateCreateDto;
import com.renrelin.mp.bbc.data.auth.api.template.dto.FieldAuthTemplateModifyDto;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateListVo;
import com.renrelin.mp.bbc.data.auth.api.template.vo.DataAuthTemplateVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/dataAuth/template")
@Tag(name = "DataAuthTemplate")
@Validated
public class DataAuthTemplateController {

    private final DataAuthTemplateApi dataAuthTemplateApi;

    public DataAuthTemplateController(DataAuthTemplateApi dataAuthTemplateApi) {
        this.dataAuthTemplateApi = dataAuthTemplateApi;
    }

    /**
     * id binds to a primitive long, so a non-numeric path segment fails conversion before the API
     * is reached.
     */
    @Operation(summary = "根据id查询详情")
    @GetMapping("/{id}")
    public ResponseResult<DataAuthTemplateVo> queryById(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(dataAuthTemplateApi.queryById(id));
    }

    @Operation(summary = "列表")
    @PostMapping("/page")
    public ResponseResult<Page<DataAuthTemplateListVo>> queryByPage(@RequestBody DataAuthTemplatePageDto request) {
        return ResponseResult.successResult(dataAuthTemplateApi.queryByPage(request));
    }


    /**
     * Delete shares the /{id} path with queryById and is told apart only by the HTTP method; the
     * handler answers with an empty success rather than any result.
     */
    @Operation(summary = "删除")
    @DeleteMapping("/{id}")
    public ResponseResult<Void> delete(@Parameter(description = "ID") @PathVariable("id") long id) {
        dataAuthTemplateApi.delete(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "新增数据权限模板")
    @PostMapping("/create")
    public ResponseResult<Long> createDataAuthTemplate(@RequestBody @Valid DataAuthTemplateCreateDto createReqDto) {
        return ResponseResult.successResult(dataAuthTemplateApi.createDataAuthTemplate(createReqDto));
    }

    /**
     * Field templates use their own DTO and the /create/field path, but return a Long id just as
     * data templates do.
     */
    @Operation(summary = "新增字段权限模板")
    @PostMapping("/create/field")
    public ResponseResult<Long> createFieldAuthTemplate(@RequestBody @Valid FieldAuthTemplateCreateDto createReqDto) {
        return ResponseResult.successResult(dataAuthTemplateApi.createFieldAuthTemplate(createReqDto));
    }


    @Operation(summary = "更新数据权限模板")
    @PutMapping("/update")
    public ResponseResult<Void> modifyDataAuthTemplate(@RequestBody @Valid DataAuthTemplateModifyDto updateReqDto) {
        dataAuthTemplateApi.modifyDataAuthTemplate(updateReqDto);
        return ResponseResult.successResult();
    }

    /**
     * Neither update route carries an id in the path; the DTO is passed unchanged to the API.
     */
    @Operation(summary = "更新字段权限模板")
    @PutMapping("/update/field")
    public ResponseResult<Void> modifyFieldAuthTemplate(@RequestBody @Valid FieldAuthTemplateModifyDto modifyDto) {
        dataAuthTemplateApi.modifyFieldAuthTemplate(modifyDto);
        return ResponseResult.successResult();
    }


}
