/*
 * Exposes organization operations as REST endpoints under /api/organization, each forwarding its
 * request to the injected OrganizationApi and wrapping the outcome in a ResponseResult. Every
 * handler follows the same path: log a fixed entry message, make one OrganizationApi call, and
 * return a success result, with the Long or page or tree data where the call returns one. The
 * class keeps no state besides the logger and the API reference. Exceptions thrown by
 * OrganizationApi are not caught here, so they leave the handler without a success result.
 */
package com.renrelin.mp.org.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/organization"})
@Tag(name = "Organization")
public class OrganizationController {

	// Named after the runtime class; handlers log only their method name, never request
	// parameters.
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private final OrganizationApi organizationApi;

	// Sole constructor, so Spring injects the OrganizationApi here; the final field is set once
	// and shared by all requests.
	public OrganizationController(OrganizationApi organizationApi) {
		this.organizationApi = organizationApi;
	}

	/**
	 *创建虚拟单元
	 **/
	@PostMapping("/createVirtualUnit")
	@Operation(summary = "创建虚拟单元")
	public ResponseResult<Long> createVirtualUnit(@RequestParam(name = "tenantId", required = false) Long tenantId,
												  @RequestBody final VirtualUnitCreateDto param) {
		logger.info("call OrganizationController.createVirtualUnit");
		// tenantId is optional, so it arrives as null when the query parameter is absent and is
		// forwarded unchanged.
		return ResponseResult.successResult(organizationApi.createVirtualUnit(tenantId, param));
	}

	/**
	 * 修改虚拟单元
	 **/
	@PutMapping("/modifyVirtualUnit/{id}")
	@Operation(summary = "修改虚拟单元")
	public ResponseResult<Void> modifyVirtualUnit(@PathVariable("id") Long id,
												  @RequestBody final VirtualUnitModifyDto param) {
		logger.info("call OrganizationController.modifyVirtualUnit");
		// The unit is identified by the path id, not by anything in the body; the response carries
		// no data.
		organizationApi.modifyVirtualUnit(id, param);
		return ResponseResult.successResult();
	}

	/**
	 * 修改职能组织树
	 **/
	@PutMapping("/modifyFunctionOrgTree")
	@Operation(summary = "修改职能组织树")
	public ResponseResult<Void> modifyFunctionOrgTree(@RequestBody final FunctionOrgTreeModifyDto param) {
		logger.info("call OrganizationController.modifyFunctionOrgTree");
		// Unlike the create, page and tree-read endpoints, this call takes no tenantId.
		organizationApi.modifyFunctionOrgTree(param);
		return ResponseResult.successResult();
	}

	/**
	 * 职能组织分页查询
	 **/
	@PostMapping("/pageFunctionOrg")
	@Operation(summary = "职能组织分页查询")
	public ResponseResult<Page<FunctionOrgVo>> pageFunctionOrg(@RequestParam(name = "tenantId", required = false) Long tenantId,
															   @RequestBody final FunctionOrgQueryDto param) {
		logger.info("call OrganizationController.pageFunctionOrg");
		// Uses POST so the query filters travel in the request body; tenantId stays an optional
		// query parameter.
		return ResponseResult.successResult(organizationApi.pageFunctionOrg(tenantId, param));
	}

	/**
	 * 获取职能组织单元树
	 */
	@GetMapping("/getFunctionOrgTree/{code}")
	@Operation(summary = "获取职能组织单元树")
	public ResponseResult<FunctionOrgTreeVo> getFunctionOrgTree(@RequestParam(name = "tenantId", required = false) Long tenantId,
																@PathVariable("code") String code) {
		logger.info("call OrganizationController.getFunctionOrgTree");
		// The tree is selected by the code path segment together with the optional tenantId.
		return ResponseResult.successResult(organizationApi.getFunctionOrgTree(tenantId, code));
	}

	/**
	 * 删除虚拟单元
	 **/
	@PutMapping("/deleteVirtualUnit/{unitId}")
	@Operation(summary = "删除虚拟单元")
	public ResponseResult<Void> deleteVirtualUnit(@PathVariable("unitId") Long unitId) {
		logger.info("call OrganizationController.deleteVirtualUnit");
		// Deletion is mapped to PUT, not DELETE, so clients must send PUT to this path.
		organizationApi.deleteVirtualUnit(unitId);
		return ResponseResult.successResult();
	}

	/**
	 * 删除职能组织树自定义单元
	 **/
	@PutMapping("/deleteFunctionOrgTreeUnit/{customTreeId}")
	@Operation(summary = "删除职能组织树自定义单元")
	public ResponseResult<Void> deleteFunctionOrgTreeUnit(@PathVariable("customTreeId") Long customTreeId) {
		logger.info("call OrganizationController.deleteFunctionOrgTreeUnit");
		// Also mapped to PUT, with the target chosen only by customTreeId from the path.
		organizationApi.deleteFunctionOrgTreeUnit(customTreeId);
		return ResponseResult.successResult();
	}
}
