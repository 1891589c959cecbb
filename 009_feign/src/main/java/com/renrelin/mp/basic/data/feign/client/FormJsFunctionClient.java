/*
 * Declares a Spring Cloud OpenFeign client for the form JavaScript-function endpoints under
 * /api/formJsFunction. The target service name comes from mp.basic-data-feign.server-name and
 * falls back to bdc-server. Each method becomes one HTTP call: path variables fill the URL
 * template, request bodies are serialized, and each answer comes back wrapped in ResponseResult.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionModifyReqDto;
import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormJsFunctionRespDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 表单自定义JS方法servie
 *
 */
@FeignClient(contextId = "FormJsClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/formJsFunction")
public interface FormJsFunctionClient {

    @PostMapping(value="/create")
    ResponseResult<Long> create(@RequestBody FormJsFunctionCreateReqDto reqDto);

    /**
     * The whole list goes in one request body, and the return type carries no ids for the new
     * records, unlike create.
     */
    @PostMapping(value="/create/batch")
    ResponseResult<Void> batchCreate(@RequestBody List<FormJsFunctionCreateReqDto> reqDto);

    /**
     * The id travels in the URL and the changes travel in the body. The parameter order does not
     * matter because each argument is bound by its annotation.
     */
    @PutMapping(value="/modify/{id}")
    ResponseResult<Void> modify(@RequestBody FormJsFunctionModifyReqDto reqDto, @PathVariable(value = "id") Long id);

    @DeleteMapping(value="/delete/{id}")
    ResponseResult<Void> delete(@PathVariable(value = "id") Long id);

    @PostMapping(value="/list")
    ResponseResult<List<FormJsFunctionRespDto>> list(@RequestBody FormJsFunctionQueryReqDto queryReqDto);

    @GetMapping(value="/detail/{id}")
    ResponseResult<FormJsFunctionRespDto> detail(@PathVariable(value = "id") Long id);

}
