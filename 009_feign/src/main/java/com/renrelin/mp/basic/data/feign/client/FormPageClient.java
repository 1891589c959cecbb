/*
 * Declares the OpenFeign client for form-page templates under /api/formPage, which also carries
 * the form CSS calls. Records are reached by numeric id, by entity code with a tenant id, or by
 * code with an optional version. Listing comes either paged or as a plain list of reduced DTOs
 * built from the same query type.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.form.dto.req.FormCssDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGenForEntityDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageMinRespDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormPageRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 定义表单模板Client
 *
 */
@FeignClient(contextId = "FormPageClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/formPage")
public interface FormPageClient {
    @PostMapping(value="/create")
    ResponseResult<Long> create(@RequestBody FormPageCreateReqDto reqDto);

    /**
     * Takes only the id of the page to copy and returns a Long, the same shape create returns.
     */
    @PostMapping(value="/copy/{id}")
    ResponseResult<Long> copy(@PathVariable(value = "id")  Long id);

    /**
     * Unlike delete and detail, nothing in the URL names the page; only the body is sent.
     */
    @PutMapping(value="/modify")
    ResponseResult<Void> modify(@RequestBody FormPageModifyReqDto reqDto);

    @DeleteMapping(value="/delete/{id}")
    ResponseResult<Void> delete(@PathVariable(value = "id") Long id);

    /**
     * Both values go into the query string rather than the path, and neither is marked optional.
     */
    @DeleteMapping(value="/deleteByEntityCode")
    ResponseResult<Void> deleteByEntityCode(@RequestParam("entityCode") String entityCode,
                                            @RequestParam("tenantId") Long tenantId);

    @PostMapping(value="/page")
    ResponseResult<Page<FormPageRespDto>> page(@RequestBody FormPageQueryReqDto queryReqDto);

    /**
     * Uses the same query type as page, but the response is a plain List of reduced DTOs with no
     * Page wrapper.
     */
    @PostMapping(value="/queryBaseInfoList")
    ResponseResult<List<FormPageMinRespDto>> queryBaseInfoList(@RequestBody FormPageQueryReqDto queryReqDto);

    @GetMapping(value="/detail/{id}")
    ResponseResult<FormPageRespDto> detail(@PathVariable(value = "id") Long id);

    /**
     * The Java parameter is named hisId, yet the URL is filled from the annotation's "id" value,
     * so renaming the parameter changes nothing in the request.
     */
    @GetMapping(value="/hisDetail/{id}")
    ResponseResult<FormPageRespDto> hisDetail(@PathVariable(value = "id") Long hisId);

    /**
     * version is optional; Feign leaves a null query parameter out of the URL, so a call without
     * it sends only the code.
     */
    @GetMapping(value="/detailByCode/{code}")
    ResponseResult<FormPageRespDto> detailByCode(@PathVariable(value = "code") String code,
                                                 @RequestParam(name =  "version", required = false)Integer version);

    @PutMapping(value="/enable/{id}")
    ResponseResult<Void> enable(@PathVariable(value = "id") Long id);

    @PutMapping(value="/disable/{id}")
    ResponseResult<Void> disable(@PathVariable(value = "id") Long id);

    @PostMapping(value="/genForEntity")
    ResponseResult<Void> genForEntity(@RequestBody FormPageGenForEntityDto genForEntityDto);

    @PostMapping(value="/createOrModifyFormCss")
    ResponseResult<Long> createOrModifyFormCss(@RequestBody FormCssDto formCssDto);

    @GetMapping(value="/getGlobalFormCss/{appInstanceId}")
    ResponseResult<FormCssDto> getGlobalFormCss(@PathVariable(value = "appInstanceId") Long appInstanceId);

    @GetMapping(value="/getCurrentFormCss/{formId}")
    ResponseResult<FormCssDto> getCurrentFormCss(@PathVariable(value = "formId") Long formId);
}
