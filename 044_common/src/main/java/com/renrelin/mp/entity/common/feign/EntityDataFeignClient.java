/*
 * Declares an OpenFeign client that Spring turns into HTTP calls against the service named by
 * mp.basic-data-feign.server-name (default bdc-server), all under /api/entity. Each method maps
 * one endpoint and returns the server's ResponseResult wrapper. The endpoints cover released
 * entity metadata looked up by a code, by a code list or by register name, upstream and downstream
 * BOM configs, and flow configs. The batch lookup is the one POST: its code list travels as the
 * request body while tenantId stays a query parameter.
 */
package com.renrelin.mp.entity.common.feign;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.entity.common.dto.EntityBomConfigMinDto;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFlowConfigDto;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId gives this client its own bean and configuration context, so another Feign interface
 * aimed at the same service name does not clash with it. tenantId is declared optional only on the
 * two BOM queries, and the register-name lookup takes no tenant at all.
 */
@FeignClient(contextId = "EntityDataFeignClient",
             value = "${mp.basic-data-feign.server-name:bdc-server}",
             path = "/api/entity")
public interface EntityDataFeignClient {

    /**
     * 为工具提供：根据实体实体完全限定名获取发布后的实体元数据
     *
     * @param code     实体Code(全路径)
     * @param tenantId 租户id
     * @return 实体元数据
     */
    @GetMapping("/loadReleaseEntityMetadataForTool")
    ResponseResult<EntityDto> loadReleaseEntityMetadataForTool(@RequestParam("code") String code, @RequestParam("tenantId") Long tenantId);

    /**
     * 为工具提供：批量根据实体实体完全限定名获取发布后的实体元数据
     *
     * @param codes    实体Codes(全路径)
     * @param tenantId 租户id
     * @return 实体元数据
     */
    @PostMapping("/loadReleaseEntityMetadataMapForTool")
    ResponseResult<Map<String, EntityDto>> loadReleaseEntityMetadataMapForTool(@RequestBody List<String> codes, @RequestParam("tenantId") Long tenantId);

    /**
     * 为工具提供：根据注册名获取发布后的实体元数据
     *
     * @param registerName 注册名
     * @return 实体元数据
     */
    @GetMapping("/loadReleaseEntityMetadataForToolByRegisterName")
    ResponseResult<List<EntityDto>> loadReleaseEntityMetadataForToolByRegisterName(@RequestParam("registerName") String registerName);

    /**
     * 查询BOM下级配置信息
     * @param tenantId 租户ID
     * @param mainItemEntityCode 主实体编码
     * @return 主子件BOM配置优化传输类
     */
    @GetMapping(value = "/getDownstreamBomConfigsByMainItem")
    ResponseResult<List<EntityBomConfigMinDto>> getDownstreamBomConfigsByMainItem(@RequestParam(name = "tenantId" , required = false) Long tenantId, @RequestParam("mainItemEntityCode") String mainItemEntityCode);

    /**
     * 查询BOM上级配置信息
     * @param tenantId 租户ID
     * @param subItemEntityCode 子实体编码
     * @return 主子件BOM配置优化传输类
     */
    @GetMapping(value = "/getUpstreamBomConfigsBySubItem")
    ResponseResult<List<EntityBomConfigMinDto>> getUpstreamBomConfigsBySubItem(@RequestParam(name = "tenantId" , required = false) Long tenantId, @RequestParam("subItemEntityCode") String subItemEntityCode);

    /**
     * 根据实体编码获取流程配置
     *
     * @param entityCode 实体编码
     * @param tenantId 租户id
     * @return 流程配置
     */
    @GetMapping("/getFlowConfigByEntityCode")
    ResponseResult<List<EntityFlowConfigDto>> getFlowConfigByEntityCode(@RequestParam("entityCode") String entityCode,@RequestParam(name = "tenantId") Long tenantId);

}
