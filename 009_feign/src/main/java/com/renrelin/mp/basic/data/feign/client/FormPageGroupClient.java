/*
 * Declares an OpenFeign client with one lookup under /api/formPageGroup that returns IdCodeDto
 * pairs for a group type within an application instance.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;
import com.renrelin.mp.basic.data.api.metadata.dto.IdCodeDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 表单分组
 *
 */
@FeignClient(contextId = "FormPageGroupClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/formPageGroup")
public interface FormPageGroupClient {
    /**
     * Both filters are required query parameters, and the enum is turned into text for the query
     * string. The Operation annotation only documents the endpoint and does not shape the request.
     */
    @Operation(summary = "查询主键和编码集合")
    @GetMapping("/listIdAndCodes")
    ResponseResult<List<IdCodeDto>> listIdAndCodes(@RequestParam(value = "type") FormPageGroupTypeEnum type,
                                             @RequestParam(value = "appInstanceId") Long appInstanceId);
}
