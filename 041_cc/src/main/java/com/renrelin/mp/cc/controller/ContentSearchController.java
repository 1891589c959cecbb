/*
 * Exposes content search under /api/contentSearch, forwarding title search, full content search,
 * hot-word lookup and index loading to the injected ContentSearchApi. The controller is registered
 * only when mp.cc.elasticSearch.enabled is absent or equals "true", so any other value removes all
 * of these routes.
 */
package com.renrelin.mp.cc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.cc.api.content.ContentSearchApi;
import com.renrelin.mp.cc.api.content.PageContentVo;
import com.renrelin.mp.cc.api.content.dto.ContentSearchDto;
import com.renrelin.mp.cc.api.content.dto.ContentTitleSearchDto;
import com.renrelin.mp.cc.api.content.vo.ContentTitleResultVo;
import com.renrelin.mp.cc.api.content.vo.HotWordVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@ConditionalOnProperty(prefix = "mp.cc.elasticSearch", name = "enabled", havingValue = "true", matchIfMissing = true)
@RestController
@RequestMapping("/api/contentSearch")
@Tag(name = "contentSearch")
public class ContentSearchController {

	private final ContentSearchApi api;

	public ContentSearchController(ContentSearchApi api) {
		this.api = api;
	}

	@PostMapping("/titleSearch")
	@Operation(summary = "标题查询", operationId = "titleSearch")
	public ResponseResult<Page<ContentTitleResultVo>> titleSearch(@RequestBody ContentTitleSearchDto dto) {
		return ResponseResult.successResult(api.titleSearch(dto));
	}

	@PostMapping("/contentSearch")
	@Operation(summary = "内容查询", operationId = "contentSearch")
	public ResponseResult<PageContentVo> contentSearch(@RequestBody ContentSearchDto dto) {
		return ResponseResult.successResult(api.contentSearch(dto));
	}

	@PostMapping("/contentSearchByCategoryCode")
	@Operation(summary = "通过分类编码内容查询", operationId = "contentSearchByCategoryCode")
	public ResponseResult<PageContentVo> contentSearchByCategoryCode(@RequestBody ContentSearchDto dto) {
		// Rejects a null, empty or whitespace-only categoryCode with IllegalArgumentException
		// before searching; past this check the call matches contentSearch, so the check alone
		// separates the two endpoints.
		Assert.hasText(dto.getCategoryCode(), "categoryCode not allow empty!");
		return ResponseResult.successResult(api.contentSearch(dto));
	}

	@PostMapping("/updateEsContent")
	@Operation(summary = "更新数据库内容到es中，初始化数据用", operationId = "updateEsContent")
	public ResponseResult<Void> updateEsContent() {
		// Takes no input and returns nothing; ContentSearchApi.updateEsContent does the work of
		// loading database content into the search index.
		api.updateEsContent();
		return ResponseResult.successResult();
	}

	@GetMapping("/hotWord/get")
	@Operation(summary = "获取内容搜索的热词", operationId = "getHotWord")
	public ResponseResult<List<HotWordVo>> getHotWord(@RequestParam(name = "topCount", defaultValue = "5") Integer topCount) {
		return ResponseResult.successResult(api.getContentSearchHotWord(topCount));
	}
}
