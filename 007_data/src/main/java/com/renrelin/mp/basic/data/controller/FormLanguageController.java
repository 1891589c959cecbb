/*
 * Provides /api/formLanguage endpoints for form language packs by extending CommonController and
 * adding batch create, batch update and lookup by a list of codes. The same FormLanguageApi object
 * goes to the base class and is also kept in a field for the batch methods, so both work against
 * one service. Unlike the other controllers in this package, it is switched by the
 * formLanguage.enabled property, active when that is "true" or unset.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.form.FormLanguageApi;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageDetailRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormLanguageListRespDto;
import com.renrelin.mp.bc.commom.code.controller.CommonController;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import jakarta.validation.Valid;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/formLanguage")
@ConditionalOnProperty(prefix = "formLanguage", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "formLanguage", description = "表单语言包")
public class FormLanguageController extends CommonController<
        FormLanguageCreateReqDto,
        FormLanguageModifyReqDto,
        FormLanguageQueryReqDto,
        FormLanguageDetailRespDto,
        FormLanguageListRespDto> {

    /**
     * Kept so the batch and code-list handlers can call FormLanguageApi methods directly.
     */
    private final FormLanguageApi formLanguageApi;

    public FormLanguageController(FormLanguageApi formLanguageApi) {
        // The one API instance fills the first four constructor arguments of CommonController, and
        // the fifth is passed as null.
        super(formLanguageApi, formLanguageApi, formLanguageApi, formLanguageApi, null);
        this.formLanguageApi = formLanguageApi;
    }

    /**
     * The whole validated list is forwarded in a single call. The route /batchCreate, not the
     * method name, marks this as the batch operation.
     */
    @PostMapping("/batchCreate")
    @Operation(summary = "批量新增")
    public ResponseResult<Void> create(@Valid @RequestBody List<FormLanguageCreateReqDto> createReqDtoList) {
        this.formLanguageApi.batchCreate(createReqDtoList);
        return ResponseResult.successResult();
    }

    /**
     * Like batch create, this sends the validated list to the API in one call and answers with an
     * empty success.
     */
    @PutMapping("/batchUpdate")
    @Operation(summary = "批量编辑")
    public ResponseResult<Void> update(@Valid @RequestBody List<FormLanguageModifyReqDto> updateReqDtoList) {
        this.formLanguageApi.batchUpdate(updateReqDtoList);
        return ResponseResult.successResult();
    }

    /**
     * The codes arrive as a JSON string array in the request body instead of in the URL, and the
     * matching details come back as a list.
     */
    @PostMapping("/listByCodes")
    @Operation(summary = "根据编码集合批量查询表单语言包")
    public ResponseResult<List<FormLanguageDetailRespDto>> listByCodes(@RequestBody List<String> codes) {
        return ResponseResult.successResult(this.formLanguageApi.listByCodes(codes));
    }

}
