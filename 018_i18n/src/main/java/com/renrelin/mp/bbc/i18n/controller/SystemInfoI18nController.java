/*
 * Exposes system-language records over HTTP under /api/i18n/systemInfo. Each request body or path
 * value goes straight to ISystemInfoI18nApi, and the result is wrapped in a ResponseResult success
 * envelope. Batch create answers with an empty success, while the other endpoints return the API's
 * page or list.
 */
package com.renrelin.mp.bbc.i18n.controller;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nCreateReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.req.SystemInfoI18nQueryReqDto;
import com.renrelin.mp.bbc.i18n.api.dto.resp.SystemInfoI18nRespDto;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Uses the same i18n.enabled condition as the auto-configuration, so these endpoints go away with
 * it when the property is set to anything but true.
 */
@RestController
@RequestMapping("/api/i18n/systemInfo")
@ConditionalOnProperty(
		prefix = "i18n",
		name = "enabled",
		havingValue = "true",
		matchIfMissing = true
)
@Tag(name = "i18n", description = "系统语言")
public class SystemInfoI18nController {
	
	private final ISystemInfoI18nApi systemInfoI18nApi;
	
	public SystemInfoI18nController(ISystemInfoI18nApi systemInfoI18nApi) {
		this.systemInfoI18nApi = systemInfoI18nApi;
	}
	
	/**
	 * 系统语言批量创建
	 *
	 * @param createReqDtos createReqDto
	 * @return Void
	 */
	@PostMapping("/batchCreate")
	@Operation(summary = "系统语言批量创建")
	public ResponseResult<Void> batchUpdate(@RequestBody List<SystemInfoI18nCreateReqDto> createReqDtos) {
		// An exception from the API propagates before the success result is built, so success is
		// sent only after batchCreate returns.
		systemInfoI18nApi.batchCreate(createReqDtos);
		return ResponseResult.successResult();
	}
	
	@PostMapping("/page")
	@Operation(summary = "系统语言分页查询")
	public ResponseResult<Page<SystemInfoI18nRespDto>> page(@RequestBody SystemInfoI18nQueryReqDto queryReqDto) {
		Page<SystemInfoI18nRespDto> page = systemInfoI18nApi.page(queryReqDto);
		return ResponseResult.successResult(page);
	}
	
	/**
	 * Returns a list rather than a single item for one code, and the path segment reaches the API
	 * unchanged.
	 */
	@GetMapping("/{code}/detail")
	public ResponseResult<List<SystemInfoI18nRespDto>> detail(@PathVariable("code") String code) {
		return ResponseResult.successResult(systemInfoI18nApi.detail(code));
	}

	/**
	 * Domains arrive as a JSON array in the POST body, not as query parameters.
	 */
	@PostMapping("/list")
	public ResponseResult<List<SystemInfoI18nRespDto>> listByDomain(@RequestBody List<String> domains) {
		return ResponseResult.successResult(systemInfoI18nApi.listByDomains(domains));
	}
}
