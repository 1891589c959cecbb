/*
 * Serves content-group operations under /api/content by forwarding each request to the injected
 * ContentApi and wrapping the outcome in a success ResponseResult; void operations return an empty
 * success. Content groups can be created, modified, deleted (also ignoring tenant), listed, paged,
 * fetched as edit or view projections, rearranged as a tree, and receive like and unLike actions.
 * Read endpoints take an optional tenantId query parameter that reaches ContentApi as null when
 * absent, leaving tenant resolution to ContentApi.
 */
package com.renrelin.mp.cc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.cc.api.commons.vo.CommonEnumVo;
import com.renrelin.mp.cc.api.content.ContentApi;
import com.renrelin.mp.cc.api.content.dto.ContentGroupCreateDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupModifyDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupQueryDto;
import com.renrelin.mp.cc.api.content.dto.ContentGroupTreeModifyDto;
import com.renrelin.mp.cc.api.content.vo.ContentGroupEditVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupListVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupTreeVo;
import com.renrelin.mp.cc.api.content.vo.ContentGroupViewVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/content")
@Tag(name = "content")
public class ContentController {

	/**
	 * Only dependency; the controller keeps no other state.
	 */
	private final ContentApi api;

	public ContentController(ContentApi api) {
		this.api = api;
	}

	@GetMapping("/listContentType")
	@Operation(summary = "获取内容类型列表", operationId = "listContentType")
	public ResponseResult<List<CommonEnumVo>> listContentType() {
		return ResponseResult.successResult(api.listContentType());
	}

	@PostMapping("/createContentGroup")
	@Operation(summary = "创建内容组", operationId = "createContentGroup")
	public ResponseResult<Long> createContentGroup(@RequestBody ContentGroupCreateDto dto) {
		return ResponseResult.successResult(api.createContentGroup(dto));
	}

	@PutMapping("/modifyContentGroup/{id}")
	@Operation(summary = "内容组修改", operationId = "modifyContentGroup")
	public ResponseResult<Void> modifyContentGroup(@PathVariable("id") Long id, @RequestBody ContentGroupModifyDto dto) {
		api.modifyContentGroup(id, dto);
		return ResponseResult.successResult();
	}

	@GetMapping("/getContentGroupEditVo/{id}")
	@Operation(summary = "获取内容组编辑视图", operationId = "getContentGroupEditVo")
	public ResponseResult<ContentGroupEditVo> getContentGroupEditVo(@PathVariable("id") Long id, @RequestParam(name = "tenantId", required = false) Long tenantId) {
		return ResponseResult.successResult(api.getContentGroupEditVo(id, tenantId));
	}

	/**
	 * Two routes lead to the view projection: by path id here, or by the code query parameter
	 * below, dispatching to the overloads getContentGroupViewVo(Long, Long) and
	 * getContentGroupViewVo(String, Long).
	 */
	@GetMapping("/getContentGroupViewVo/{id}")
	@Operation(summary = "获取内容组查看视图，通过主键获取", operationId = "getContentGroupViewVoById")
	public ResponseResult<ContentGroupViewVo> getContentGroupViewVo(@PathVariable("id") Long id, @RequestParam(name = "tenantId", required = false) Long tenantId) {
		return ResponseResult.successResult(api.getContentGroupViewVo(id, tenantId));
	}

	@GetMapping("/getContentGroupViewVoByCode")
	@Operation(summary = "获取内容组查看视图，通过编码获取", operationId = "getContentGroupViewVoByCode")
	public ResponseResult<ContentGroupViewVo> getContentGroupViewVoByCode(@RequestParam("code") String code, @RequestParam(name = "tenantId", required = false) Long tenantId) {
		return ResponseResult.successResult(api.getContentGroupViewVo(code, tenantId));
	}

	@DeleteMapping("/{id}")
	@Operation(summary = "内容删除", operationId = "delete")
	public ResponseResult<Void> delete(@PathVariable("id") Long id) {
		api.delete(id);
		return ResponseResult.successResult();
	}

	/**
	 * A separate route from delete, so callers must choose ContentApi.deleteIgnoreTenant
	 * explicitly by path.
	 */
	@DeleteMapping("/deleteIgnoreTenant/{id}")
	@Operation(summary = "忽略租户删除", operationId = "deleteIgnoreTenant")
	ResponseResult<Void> deleteIgnoreTenant(@PathVariable("id") Long id) {
		api.deleteIgnoreTenant(id);
		return ResponseResult.successResult();
	}

	/**
	 * pageContentGroup and listContentGroup take the same ContentGroupQueryDto; the first returns
	 * a Page, the second a plain List.
	 */
	@PostMapping("/pageContentGroup")
	@Operation(summary = "内容组分页查询", operationId = "pageContentGroup")
	public ResponseResult<Page<ContentGroupListVo>> pageContentGroup(@RequestBody ContentGroupQueryDto dto) {
		return ResponseResult.successResult(api.pageContentGroup(dto));
	}

	@GetMapping("/getContentGroupTree")
	@Operation(summary = "获取内容分组树", operationId = "getContentGroupTree")
	public ResponseResult<List<ContentGroupTreeVo>> getContentGroupTree(@RequestParam(name = "id", required = false) Long id) {
		return ResponseResult.successResult(api.getContentGroupTree(id));
	}

	@PostMapping("/listContentGroup")
	@Operation(summary = "内容组列表查询", operationId = "list")
	public ResponseResult<List<ContentGroupListVo>> listContentGroup(@RequestBody ContentGroupQueryDto dto) {
		return ResponseResult.successResult(api.listContentGroup(dto));
	}

	/**
	 * Both like and unLike use GET with the content id in the path and return an empty success
	 * once ContentApi has handled the id.
	 */
	@GetMapping("/like/{id}")
	@Operation(summary = "内容点赞", operationId = "like")
	public ResponseResult<Void> like(@PathVariable("id") Long id) {
		api.like(id);
		return ResponseResult.successResult();
	}

	@GetMapping("/unLike/{id}")
	@Operation(summary = "内容点踩", operationId = "unLike")
	public ResponseResult<Void> unLike(@PathVariable("id") Long id) {
		api.unLike(id);
		return ResponseResult.successResult();
	}

	@Operation(summary = "内容组树结构调整", operationId = "putModifyContentGroupTree")
	@PutMapping("tree/modifyContentGroupTree")
	public ResponseResult<Void> modifyContentGroupTree(@RequestBody ContentGroupTreeModifyDto dto) {
		api.modifyContentGroupTree(dto);
		return ResponseResult.successResult();
	}
}
