/*
 * Declares a one-method Feign client that fetches an entity Excel detail by id from
 * /api/entityExcel on the basic-data service.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Shares the configurable service name used by the other clients here.
 */
@FeignClient(contextId = "EntityExcelClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/entityExcel")
public interface EntityExcelClient {

    @Operation(summary = "根据id查询详情")
    @GetMapping("/{id}")
    ResponseResult<EntityExcelDetailRespDto> queryById(@PathVariable("id") Long id);
}
