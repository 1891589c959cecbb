/*
 * Exposes category management over REST under /api/category: each endpoint unwraps the request
 * body or path id, delegates to the injected CategoryApi, and wraps the result in a success
 * ResponseResult, or returns an empty success for void operations. The controller holds no state
 * beyond that dependency, so validation, persistence and tree building happen behind CategoryApi.
 * Only the link-type endpoint builds its answer locally, from the LinkType enum.
 */
package com.renrelin.mp.cc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.cc.api.category.CategoryApi;
import com.renrelin.mp.cc.api.category.LinkType;
import com.renrelin.mp.cc.api.category.dto.CategoryCreateDto;
import com.renrelin.mp.cc.api.category.dto.CategoryModifyDto;
import com.renrelin.mp.cc.api.category.dto.CategoryQueryDto;
import com.renrelin.mp.cc.api.category.vo.CategoryListVo;
import com.renrelin.mp.cc.api.category.vo.CategoryTreeVo;
import com.renrelin.mp.cc.api.category.vo.CategoryVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/category")
@Tag(name = "category")
public class CategoryController {

	/**
	 * Sole collaborator, supplied by constructor injection; every endpoint except getLinkType
	 * calls it.
	 */
	private final CategoryApi categoryApi;

	public CategoryController(CategoryApi categoryApi) {
		this.categoryApi = categoryApi;
	}

	@PostMapping("/sort")
	@Operation(summary = "排序", operationId = "sort")
	public ResponseResult<Void> sort(@RequestBody List<Long> ids) {
		categoryApi.sort(ids);
		return ResponseResult.successResult();
	}

	@PostMapping
	@Operation(summary = "创建分类", operationId = "create")
	public ResponseResult<Long> create(@RequestBody CategoryCreateDto dto) {
		return ResponseResult.successResult(categoryApi.create(dto));
	}

	@PutMapping("/{id}")
	@Operation(summary = "修改分类", operationId = "modify")
	public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody CategoryModifyDto dto) {
		categoryApi.modify(id, dto);
		return ResponseResult.successResult();
	}

	@GetMapping("/{id}")
	@Operation(summary = "分类详情", operationId = "getVo")
	public ResponseResult<CategoryVo> getVo(@PathVariable("id") Long id) {
		return ResponseResult.successResult(categoryApi.getVo(id));
	}

	@DeleteMapping("/{id}")
	@Operation(summary = "删除分类", operationId = "delete")
	public ResponseResult<Void> delete(@PathVariable("id") Long id) {
		categoryApi.delete(id);
		return ResponseResult.successResult();
	}

	/**
	 * page and list share CategoryQueryDto; page answers with a Page wrapper and list with a plain
	 * List, and both use POST so the filter travels in the body.
	 */
	@PostMapping("/page")
	@Operation(summary = "分类分页查询", operationId = "page")
	public ResponseResult<Page<CategoryListVo>> page(@RequestBody CategoryQueryDto dto) {
		return ResponseResult.successResult(categoryApi.page(dto));
	}

	@PostMapping("/list")
	@Operation(summary = "分类列表查询", operationId = "list")
	public ResponseResult<List<CategoryListVo>> list(@RequestBody CategoryQueryDto dto) {
		return ResponseResult.successResult(categoryApi.list(dto));
	}

	@GetMapping("/getTree")
	@Operation(summary = "获取分类树", operationId = "getTree")
	public ResponseResult<List<CategoryTreeVo>> getTree() {
		return ResponseResult.successResult(categoryApi.getTree());
	}

	@GetMapping("/getLinkType")
	@Operation(summary = "获取链接类型", operationId = "getLinkType")
	public ResponseResult<List<Map<String, String>>> getLinkType() {
		// Presized to the number of LinkType constants, with one map per constant in declaration
		// order.
		var list = new ArrayList<Map<String, String>>(LinkType.values().length);
		for (var value : LinkType.values()) {
			// Map.of yields an immutable two-entry map: a constant FOO becomes {name: FOO,
			// displayName: its display name}. Map.of throws NullPointerException if getDisplayName
			// returns null.
			list.add(Map.of("name", value.name(), "displayName", value.getDisplayName()));
		}
		return ResponseResult.successResult(list);
	}
}
