/*
 * Declares a Feign client for GET endpoints under /api/entity on the service named by
 * mp.basic-data-feign.server-name, falling back to bdc-server when that property is unset; every
 * result comes wrapped in ResponseResult.
 */
package com.renrelin.mp.bbc.code.maker.feign;

import com.renrelin.mp.bbc.code.maker.api.dto.EntityMetaDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @ClassName : CodeMakerEntityDataFeignClient.java
 * @Description:实体元数据服务客户端
 */
@FeignClient(contextId = "CodeMakerEntityDataFeignClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/entity")
public interface CodeMakerEntityDataFeignClient {


    /**
     * Loads one entity's metadata, sending code and tenantId as query parameters, unlike the list
     * lookup below, which takes only a register name and no tenant.
     */
    @GetMapping("/loadReleaseEntityMetadataForTool")
    ResponseResult<EntityMetaDto> loadReleaseEntityMetadataForTool(@RequestParam("code") String code, @RequestParam("tenantId") Long tenantId);

    /**
     * 加载可生成实体的实体元数据
     *
     * @param registerName 注册名称
     * @return 实体元数据列表
     */
    @GetMapping("/loadReleaseEntityMetadataForToolByRegisterName")
    ResponseResult<List<EntityMetaDto>> loadReleaseEntityMetadataForToolByRegisterName(@RequestParam("registerName") String registerName);


}
