/*
 * Declares a Spring Cloud OpenFeign proxy for the virtual-unit and function-organisation-tree
 * endpoints under /api/organization. It resolves the target service from the same property and
 * default as the unit client, but uses its own contextId. Each method returns the server's
 * ResponseResult as is. Create, page and tree reads take an optional tenantId query parameter,
 * while edits and deletes find their target by path id or by body alone.
 */
package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 组织客户端（虚拟单元、职能组织树）
 *
 */
@FeignClient(
    contextId = "OrganizationClient"
    , value = "${mp.org-feign.server-name:uc-server}"
    , path = "/api/organization"
)
public interface OrganizationClient {
    
    /**
     * tenantId is not required and may be null; the new virtual unit's id is returned in the data
     * field.
     */
    @PostMapping("/createVirtualUnit")
    ResponseResult<Long> createVirtualUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                           @RequestBody VirtualUnitCreateDto dto);
    
    @PutMapping("/modifyVirtualUnit/{id}")
    ResponseResult<Void> modifyVirtualUnit(@PathVariable("id") Long id, @RequestBody VirtualUnitModifyDto dto);
    
    /**
     * No id appears in the path, so the body DTO alone has to identify which tree is being
     * changed.
     */
    @PutMapping("/modifyFunctionOrgTree")
    ResponseResult<Void> modifyFunctionOrgTree(@RequestBody FunctionOrgTreeModifyDto dto);
    
    @PostMapping("/pageFunctionOrg")
    ResponseResult<Page<FunctionOrgVo>> pageFunctionOrg(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                        @RequestBody FunctionOrgQueryDto dto);
    
    /**
     * The tree is looked up by its code in the path rather than by a numeric id, and tenantId
     * stays an optional query parameter.
     */
    @GetMapping("/getFunctionOrgTree/{code}")
    ResponseResult<FunctionOrgTreeVo> getFunctionOrgTree(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                         @PathVariable("code") String code);
    
    /**
     * The request goes out as PUT rather than DELETE, so it matches the server route PUT
     * /api/organization/deleteVirtualUnit/{unitId}.
     */
    @PutMapping("/deleteVirtualUnit/{unitId}")
    ResponseResult<Void> deleteVirtualUnit(@PathVariable("unitId") Long unitId);
    
    /**
     * Also sent as PUT, and the path variable here is the custom tree id rather than a unit id.
     */
    @PutMapping("/deleteFunctionOrgTreeUnit/{customTreeId}")
    ResponseResult<Void> deleteFunctionOrgTreeUnit(@PathVariable("customTreeId") Long customTreeId);
}
