/*
 * Exposes one HTTP GET endpoint that refreshes the cached metadata of a single entity for a
 * tenant. The endpoint is /api/data/refreshEntityCache/{entityCode} and takes tenantId as a
 * required query parameter, so Spring rejects a request without it before the method runs. The
 * controller keeps no state of its own; it passes both values to EntityDataCacheService, which is
 * injected through the constructor.
 */
package com.renrelin.mp.entity.common.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/data")
@Tag(name = "entityData", description = "实体数据")
@Validated
public class EntityDataCommonController {
    private final EntityDataCacheService entityDataCacheService;

    public EntityDataCommonController(EntityDataCacheService entityDataCacheService) {
        this.entityDataCacheService = entityDataCacheService;
    }

    @Operation(summary = "刷新指定实体元数据缓存")
    @GetMapping("refreshEntityCache/{entityCode}")
    public ResponseResult<Void> refreshEntityCache(@PathVariable("entityCode") String entityCode,
                                                   @RequestParam("tenantId") Long tenantId) {
        // The success result is built only after the refresh returns; any exception from the
        // service propagates instead.
        entityDataCacheService.refreshEntityCache(entityCode, tenantId);
        return ResponseResult.successResult();
    }
}
