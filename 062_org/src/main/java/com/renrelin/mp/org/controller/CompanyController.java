/*
 * Exposes company get, create, modify, delete and paged search under /api/company. Each method
 * hands its input to the injected CompanyApi and wraps the result in a ResponseResult success
 * envelope. The controller holds no state beyond its logger and that dependency, and does no
 * validation itself, so exceptions from CompanyApi propagate out of these methods unchanged.
 */
package com.renrelin.mp.org.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.company.CompanyApi;
import com.renrelin.mp.org.api.company.dto.CompanyCreateDto;
import com.renrelin.mp.org.api.company.dto.CompanyModifyDto;
import com.renrelin.mp.org.api.company.dto.CompanyQueryDto;
import com.renrelin.mp.org.api.company.vo.CompanyVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公司controller
 *
 */
@RestController
@RequestMapping("/api/company")
@Tag(name = "company")
public class CompanyController {

    /**
     * Named after the runtime class, so log lines show the concrete controller type.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Injected through the constructor and final, so every request reuses the same collaborator.
     */
    private final CompanyApi companyApi;

    public CompanyController(CompanyApi companyApi) {
        this.companyApi = companyApi;
    }

    /**
     * 获取公司详情
     *
     * @param id 公司id
     */
    @GetMapping("/{id}")
    @Operation(summary = "获取公司详情")
    public ResponseResult<CompanyVo> get(@PathVariable("id") Long id) {
        logger.info("call CompanyController.get");
        // The id comes from the path segment; a non-numeric segment fails Long conversion before
        // this method runs.
        return ResponseResult.successResult(companyApi.get(id));
    }

    /**
     * 创建公司
     *
     * @param dto 公司创建dto
     */
    @PostMapping
    @Operation(summary = "创建公司")
    public ResponseResult<Long> create(@RequestParam(name = "tenantId", required = false) Long tenantId, @RequestBody CompanyCreateDto dto) {
        logger.info("call CompanyController.create");
        // tenantId is optional on the query string and is passed through as null when absent; what
        // null means is left to CompanyApi.
        return ResponseResult.successResult(companyApi.create(tenantId, dto));
    }

    /**
     * 修改公司
     *
     * @param id  公司id
     * @param dto 公司修改dto
     */
    @PutMapping("/{id}")
    @Operation(summary = "修改公司")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody CompanyModifyDto dto) {
        logger.info("call CompanyController.modify");
        // Unlike the duty endpoint, the path id is passed as its own argument rather than written
        // into the dto.
        companyApi.modify(id, dto);
        return ResponseResult.successResult();
    }

    /**
     * 删除公司
     *
     * @param id 公司id
     */
    @DeleteMapping("/{id}")
    @Operation(summary = "删除公司")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        logger.info("call CompanyController.delete");
        companyApi.delete(id);
        return ResponseResult.successResult();
    }

    /**
     * 分页查询
     *
     * @param dto 公司分页查询dto
     */
    @PostMapping("page")
    @Operation(summary = "分页查询")
    public ResponseResult<Page<CompanyVo>> page(@RequestParam(name = "tenantId", required = false) Long tenantId, @RequestBody CompanyQueryDto dto) {
        logger.info("call CompanyController.page");
        // Search uses POST so filter criteria travel in the JSON body; tenantId again may be null.
        return ResponseResult.successResult(companyApi.page(tenantId, dto));
    }

}
