/*
 * Offers one read-only route that returns the detail of an entity Excel template by id. The call
 * goes to EntityExcelApi and the answer is wrapped in a ResponseResult. The route exists unless
 * mp.basic-data.enabled is set to something other than true.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.metadata.EntityExcelApi;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityExcelDetailRespDto;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 实体Excel模板: the route 009's EntityExcelClient calls.
 */
@RestController
@RequestMapping("/api/entityExcel")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "entityExcel", description = "实体Excel模板")
public class EntityExcelController {

    private final EntityExcelApi entityExcelApi;

    public EntityExcelController(EntityExcelApi entityExcelApi) {
        this.entityExcelApi = entityExcelApi;
    }

    @Operation(summary = "根据id查询详情")
    @GetMapping("/{id}")
    public ResponseResult<EntityExcelDetailRespDto> queryById(@PathVariable("id") Long id) {
        // The path id is passed on unchanged. How a missing template is reported is decided by
        // EntityExcelApi.
        return ResponseResult.successResult(entityExcelApi.queryById(id));
    }
}
