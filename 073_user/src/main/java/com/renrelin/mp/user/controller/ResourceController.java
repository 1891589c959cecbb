/*
 * Exposes the admin REST endpoints under /api/resource for page resources, page element resources
 * and the API bindings attached to them, plus a resource-tree view, cache and API refresh, and an
 * Excel import with its template download. Nearly every handler hands its path variables, query
 * parameters or body straight to ResourceApi and wraps the result, or nothing for void operations,
 * in ResponseResult.successResult. The controller keeps no state of its own beyond the two
 * injected services. Two endpoints take a different route: the Excel import goes to
 * PageResourceImportService, and the template download streams a file into the servlet response
 * rather than returning a ResponseResult.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.common.vo.SelectTreeNodeVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.resource.ResourceApi;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyBaseDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceCreateDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyBaseDto;
import com.renrelin.mp.user.api.resource.dto.PageResourceModifyDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiBindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceApiUnbindDto;
import com.renrelin.mp.user.api.resource.dto.ResourceTreeModifyDto;
import com.renrelin.mp.user.api.resource.vo.EnabledResourceTreeVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.PageElementResourceListVo;
import com.renrelin.mp.user.api.resource.vo.PageResourceInfoVo;
import com.renrelin.mp.user.api.resource.vo.ResourceApiVo;
import com.renrelin.mp.user.domain.resource.service.PageResourceImportService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/resource")
@Tag(name = "resource")
public class ResourceController {

    /**
     * Used only on the template-download error path, where the original exception is logged before
     * it is replaced.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Backs every endpoint except the Excel import, including the template download.
     */
    private final ResourceApi resourceApi;

    /**
     * Used only by pageResourceImport to parse uploaded workbooks.
     */
    private final PageResourceImportService pageResourceImportService;

    /**
     * Both collaborators arrive by constructor injection, so neither field can be reassigned after
     * construction.
     */
    public ResourceController(ResourceApi resourceApi, PageResourceImportService pageResourceImportService) {
        this.resourceApi = resourceApi;
        this.pageResourceImportService = pageResourceImportService;
    }

    @Operation(summary = "创建页面资源")
    @PostMapping("page")
    public ResponseResult<Long> createPageResource(@RequestBody PageResourceCreateDto dto) {
        return ResponseResult.successResult(resourceApi.createPageResource(dto));
    }

    @Operation(summary = "修改页面资源")
    @PutMapping("page/{id}")
    public ResponseResult<Void> modifyPageResource(@Parameter(description = "ID") @PathVariable("id") long id,
            @RequestBody PageResourceModifyBaseDto dto) {
        // The id comes from the URL and the editable fields from the body;
        // fromPageResourceModifyBaseDto merges them into the single DTO that
        // ResourceApi.modifyPageResource takes.
        resourceApi.modifyPageResource(PageResourceModifyDto.fromPageResourceModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除页面资源")
    @DeleteMapping("page/{id}")
    public ResponseResult<Void> deletePageResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        resourceApi.deletePageResource(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取页面资源")
    @GetMapping("page/{id}")
    public ResponseResult<PageResourceInfoVo> getPageResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(resourceApi.getPageResource(id));
    }

    @Operation(summary = "修改页面资源排序")
    @PostMapping("page/resort")
    public ResponseResult<Void> resortPageResource(@io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "排序好的资源ID列表, 必须是同一个父节点下的直接子节点(或者都是根节点)") @RequestBody List<Long> sortedIds) {
        // The list order becomes the new order, and per the parameter description every id must
        // share one parent or all be roots; the controller does no check of its own and relies on
        // resortResource to enforce this.
        resourceApi.resortResource(sortedIds);
        return ResponseResult.successResult();
    }

    /**
     * Two handler methods share the name getTreeChildren, so each needs an explicit operationId to
     * keep the generated OpenAPI operations distinct.
     */
    @Operation(summary = "获取页面资源树根节点", operationId = "rootGetTreeChildren")
    @GetMapping("page/tree/root")
    public ResponseResult<List<IdNameVo>> getTreeChildren() {
        // Passing null as the parent asks the service for the top-level nodes; this is the only
        // way to reach that case, because the other overload takes a primitive long that cannot be
        // null.
        return ResponseResult.successResult(resourceApi.getPageTreeChildren(null));
    }

    @Operation(summary = "获取指定页面资源的树子节点", operationId = "childrenGetTreeChildren")
    @GetMapping("page/tree/children/{parentId}")
    public ResponseResult<List<IdNameVo>> getTreeChildren(@Parameter(description = "父资源ID")
            @PathVariable("parentId") long parentId) {
        return ResponseResult.successResult(resourceApi.getPageTreeChildren(parentId));
    }

    @Operation(summary = "创建页面元素资源")
    @PostMapping("pageElement")
    public ResponseResult<Long> createPageElementResource(@RequestBody PageElementResourceCreateDto dto) {
        return ResponseResult.successResult(resourceApi.createPageElementResource(dto));
    }

    @Operation(summary = "修改页面元素资源")
    @PutMapping("pageElement/{id}")
    public ResponseResult<Void> modifyPageElementResource(@Parameter(description = "ID") @PathVariable("id") long id,
            @RequestBody PageElementResourceModifyBaseDto dto) {
        // The path id and the body are merged the same way as in modifyPageResource, so the
        // resource to change is taken from the URL.
        resourceApi.modifyPageElementResource(PageElementResourceModifyDto.fromPageElementResourceModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除页面元素资源")
    @DeleteMapping("pageElement/{id}")
    public ResponseResult<Void> deletePageElementResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        resourceApi.deletePageElementResource(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用页面元素资源")
    @PutMapping("pageElement/{id}/enable")
    public ResponseResult<Void> enablePageElementResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Enable and disable are separate PUT endpoints with no body; the state change is decided
        // entirely by the path.
        resourceApi.enablePageElementResource(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用页面元素资源")
    @PutMapping("pageElement/{id}/disable")
    public ResponseResult<Void> disablePageElementResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        resourceApi.disablePageElementResource(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取页面元素资源")
    @GetMapping("pageElement/{id}")
    public ResponseResult<PageElementResourceInfoVo> getPageElementResource(@Parameter(description = "ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(resourceApi.getPageElementResource(id));
    }

    @Operation(summary = "查询页面元素资源")
    @PostMapping("pageElement/query")
    public ResponseResult<Page<PageElementResourceListVo>> queryPageElementResource(@RequestBody PageElementResourcePageDto dto) {
        return ResponseResult.successResult(resourceApi.queryPageElementResource(dto));
    }

    @Operation(summary = "获取页面元素资源")
    @GetMapping("page/tree/select")
    public ResponseResult<List<SelectTreeNodeVo>> getPageResourceTree() {
        return ResponseResult.successResult(resourceApi.getPageResourceTree());
    }

    @Operation(summary = "获取可用资源树(不包含api资源)")
    @GetMapping("enabledResourceTree")
    public ResponseResult<List<EnabledResourceTreeVo>> getEnabledResourceTree() {
        // Per its summary, the tree built here leaves API resources out, unlike the bindings
        // listed by the listPage*Api endpoints below.
        return ResponseResult.successResult(resourceApi.getEnabledResourceTree());
    }

    @Operation(summary = "为页面资源绑定API接口")
    @PostMapping("bindPageApi")
    public ResponseResult<Void> bindPageApi(@RequestBody ResourceApiBindDto dto) {
        resourceApi.bindPageApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为页面元素资源绑定查看API接口")
    @PostMapping("bindElementViewApi")
    public ResponseResult<Void> bindElementViewApi(@RequestBody ResourceApiBindDto dto) {
        resourceApi.bindElementViewApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为页面元素资源绑定操作API接口")
    @PostMapping("bindElementActionApi")
    public ResponseResult<Void> bindElementActionApi(@RequestBody ResourceApiBindDto dto) {
        resourceApi.bindElementActionApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为页面资源解绑API接口")
    @PostMapping("unbindPageApi")
    public ResponseResult<Void> unbindPageApi(@RequestBody ResourceApiUnbindDto dto) {
        resourceApi.unbindPageApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为页面元素资源解绑查看API接口")
    @PostMapping("unbindElementViewApi")
    public ResponseResult<Void> unbindElementViewApi(@RequestBody ResourceApiUnbindDto dto) {
        resourceApi.unbindElementViewApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为页面元素资源解绑操作API接口")
    @PostMapping("unbindElementActionApi")
    public ResponseResult<Void> unbindElementActionApi(@RequestBody ResourceApiUnbindDto dto) {
        resourceApi.unbindElementActionApi(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取页面资源关联接口列表")
    @GetMapping("listPageApi")
    public ResponseResult<List<ResourceApiVo>> listPageApi(@Parameter(description = "页面资源ID")
            @RequestParam long pageResourceId) {
        return ResponseResult.successResult(resourceApi.listPageApi(pageResourceId));
    }

    @Operation(summary = "获取页面元素资源关联查看接口列表")
    @GetMapping("listPageElementViewApi")
    public ResponseResult<List<ResourceApiVo>> listPageElementViewApi(@Parameter(description = "页面元素资源ID")
            @RequestParam long elementResourceId) {
        return ResponseResult.successResult(resourceApi.listPageElementViewApi(elementResourceId));
    }

    @Operation(summary = "获取页面元素资源关联操作接口列表")
    @GetMapping("listPageElementActionApi")
    public ResponseResult<List<ResourceApiVo>> listPageElementActionApi(@Parameter(description = "页面元素资源ID")
            @RequestParam long elementResourceId) {
        return ResponseResult.successResult(resourceApi.listPageElementActionApi(elementResourceId));
    }


    @PostMapping("/pageResourceImport")
    @Operation(summary = "页面资源导入", operationId = "pageResourceImport")
    public ResponseResult<ImportResult> pageResourceImport(@RequestParam("file") MultipartFile file) throws IOException {
        return ResponseResult.successResult(pageResourceImportService.importExcel(file.getInputStream()));
    }

    @Operation(summary = "页面资源导入模板下载")
    @GetMapping("/pageResourceImportTemplate/download")
    public ResponseEntity<Void> pageResourceImportTemplateDownload(HttpServletResponse response) {
        final Resource resource = resourceApi.getPageResourceImportTemplate();

        // Try-with-resources closes the response output stream once the copy finishes or fails.
        try (OutputStream os = response.getOutputStream()) {
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // URLEncoder encodes spaces as '+', which browsers don't decode in header file names
            String fileName = URLEncoder.encode(resource.getFilename(), StandardCharsets.UTF_8).replace("+", "%20");
            // Browsers hide non-safelisted response headers from cross-origin scripts unless they
            // are exposed, so without this a front end on another origin could not read the file
            // name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
            // Content type, encoding and headers are set before this copy because they must be in
            // place before the body is written.
            IOUtils.copy(resource.getInputStream(), os);
            return new ResponseEntity<>(HttpStatus.OK);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            throw new BaseException(UserErrorCode.RESOURCE_IMPORT_TEMPLATE_ERROR);
        }
    }

    @Operation(summary = "清除全局资源相关缓存")
    @GetMapping("cleanCache")
    public ResponseResult<Void> cleanCache() {
        resourceApi.cleanCache();
        return ResponseResult.successResult();
    }

    @Operation(summary = "刷新API资源")
    @GetMapping("refreshApiResource")
    public ResponseResult<Void> refreshApiResource() {
        resourceApi.refreshApiResource();
        return ResponseResult.successResult();
    }

    @Operation(summary = "移动资源并重排同级资源")
    @PostMapping("/modifyResourceTree")
    public ResponseResult<Void> modifyResourceTree(@RequestBody ResourceTreeModifyDto dto) {
        // Per its summary, a single call moves a resource and reorders its siblings, with the
        // details carried by ResourceTreeModifyDto.
        resourceApi.modifyResourceTree(dto);
        return ResponseResult.successResult();
    }
}
