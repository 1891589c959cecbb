/*
 * Declares a Spring Cloud OpenFeign client with a single GET call. It fetches a list of category
 * tree nodes for a type code and tenant. The target is the service named by the
 * mp.mdm-bm.server-name property, defaulting to mdm-bm-server, under /api/meta/category.
 */
package com.renrelin.mp.entity.common.feign;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.entity.common.dto.CategoryTreeNodeCache;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(contextId = "CategoryFeignClient", value = "${mp.mdm-bm.server-name:mdm-bm-server}", path = "/api/meta/category")
public interface CategoryFeignClient {

    @GetMapping("/getTreeByTypeCode")
    @Operation(summary = "通过类型编码获取整个类型树")
    ResponseResult<List<CategoryTreeNodeCache>> getTreeByTypeCode(@RequestParam(value = "typeCode", required = false) String typeCode,
                                                                   @RequestParam(required = false, value = "tenantId") Long tenantId);


}
