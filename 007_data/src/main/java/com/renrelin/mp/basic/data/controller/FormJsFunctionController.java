/*
 * Maps create, change, delete and query requests for form JS functions under /api/formJsFunction,
 * each a thin pass-through to one FormJsApi method with the result wrapped by ResponseResult. The
 * class keeps no state beyond the injected API, so the endpoints can be called in any order. It is
 * active only while mp.basic-data.enabled is "true" or missing.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.form.FormJsApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/formJsFunction")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "formJsFunction", description = "js脚本")
public class FormJsFunctionController {

    private final FormJsApi formJsApi;

    public FormJsFunctionController(FormJsApi formJsApi) {
        this.formJsApi = formJsApi;
    }

    /**
     * The single create returns the Long produced by the API, whereas the batch variant below
     * answers with no payload.
     */
    @PostMapping("/create")
    @Operation(summary = "新增js脚本")
    public ResponseResult<Long> create(@RequestBody FormJsFunctionCreateReqDto createReqDto) {
        return ResponseResult.successResult(formJsApi.createJsFunction(createReqDto));
    }

    /**
     * The whole JSON array goes to the API in one call, and an empty array is forwarded unchanged.
     */
    @PostMapping("/create/batch")
    @Operation(summary = "批量新增js脚本")
    public ResponseResult<Void> batchCreate(@RequestBody List<FormJsFunctionCreateReqDto> createReqDto) {
        formJsApi.batchCreateJsFunction(createReqDto);
        return ResponseResult.successResult();
    }

    @PutMapping("/modify/{id}")
    @Operation(summary = "编辑js脚本")
    public ResponseResult<Void> modify(@RequestBody FormJsFunctionModifyReqDto modifyReqDto, @PathVariable Long id) {
        formJsApi.modifyJsFunction(id, modifyReqDto);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/delete/{id}")
    @Operation(summary = "删除js脚本")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        formJsApi.deleteJsFunction(id);
        return ResponseResult.successResult();
    }

    /**
     * Listing uses POST so the filter can arrive as a JSON FormJsFunctionQueryReqDto, and the
     * API's list is returned as is.
     */
    @PostMapping("/list")
    @Operation(summary = "查询js脚本")
    public ResponseResult<List<FormJsFunctionRespDto>> list(@RequestBody FormJsFunctionQueryReqDto queryDto) {
        return ResponseResult.successResult(formJsApi.queryJsFunction(queryDto));
    }

    @GetMapping("/detail/{id}")
    @Operation(summary = "根据id获取js脚本详情")
    public ResponseResult<FormJsFunctionRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(formJsApi.getJsFunction(id));
    }
}
