/*
 * Declares an OpenFeign client for front-end components and their categories under
 * /api/frontendComponent, with matching call sets under /category and /component. Each set follows
 * one pattern: POST creates a record and returns a Long id, and GET, PUT and DELETE on /{id} read,
 * modify and remove one record. PUT on /enable/{id} or /disable/{id} toggles its state, GET /list
 * filters by flags, and POST /query returns a Page for a paging DTO.
 */
package com.renrelin.mp.basic.data.feign.client;

import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 前端组件
 *
 */
@FeignClient(contextId = "FrontendComponentClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/frontendComponent")
public interface FrontendComponentClient {


    @PostMapping(value="/category")
    ResponseResult<Long> createFrontendComponentCategory(@RequestBody FrontendComponentCategoryCreateDto createDto);

    @GetMapping(value="/category/{id}")
    ResponseResult<FrontendComponentCategoryVo> getFrontendComponentCategory(@PathVariable(value = "id")Long id);

    /**
     * Maps to the same URL as getFrontendComponentCategory and deleteFrontendComponentCategory;
     * only the HTTP method tells the three apart.
     */
    @PutMapping(value="/category/{id}")
    ResponseResult<Void> modifyFrontendComponentCategory(@PathVariable(value = "id") Long id,
                                                         @RequestBody FrontendComponentCategoryModifyDto modifyDto);

    /**
     * The literal enable segment makes this URL one segment longer than /category/{id}, so the two
     * URLs never coincide.
     */
    @PutMapping(value="/category/enable/{id}")
    ResponseResult<Void> enableFrontendComponentCategory(@PathVariable(value = "id")Long id);

    @PutMapping(value="/category/disable/{id}")
    ResponseResult<Void> disableFrontendComponentCategory(@PathVariable(value = "id")Long id);

    @DeleteMapping(value="/category/{id}")
    ResponseResult<Void> deleteFrontendComponentCategory(@PathVariable(value = "id")Long id);

    /**
     * enabled is optional; a null value is left out of the query string, so the request then
     * carries no enabled filter at all.
     */
    @GetMapping(value="/category/list")
    ResponseResult<List<FrontendComponentCategoryVo>> listFrontendComponentCategory(@RequestParam(value = "enabled", required = false) Boolean enabled);

    /**
     * This is the paged form of the listing: the query goes in a POST body and the answer is
     * wrapped in Page rather than a List.
     */
    @PostMapping(value="/category/query")
    ResponseResult<Page<FrontendComponentCategoryVo>> queryFrontendComponentCategory(@RequestBody FrontendComponentCategoryPageDto pageDto);


    @PostMapping(value="/component")
    ResponseResult<Long> createFrontendComponent(@RequestBody FrontendComponentCreateDto modifyDto);


    @GetMapping(value="/component/{id}")
    ResponseResult<FrontendComponentVo> getFrontendComponent(@PathVariable(value = "id")Long id);

    /**
     * Path id first and body second, as in the category modify; the order is free because each
     * argument is bound by its annotation.
     */
    @PutMapping(value="/component/{id}")
    ResponseResult<Void> modifyFrontendComponent(@PathVariable(value = "id") Long id,
                                                 @RequestBody FrontendComponentModifyDto modifyDto);

    @PutMapping(value="/component/enable/{id}")
    ResponseResult<Void> enableFrontendComponent(@PathVariable(value = "id")Long id);

    @PutMapping(value="/component/disable/{id}")
    ResponseResult<Void> disableFrontendComponent(@PathVariable(value = "id")Long id);

    @DeleteMapping(value="/component/{id}")
    ResponseResult<Void> deleteFrontendComponent(@PathVariable(value = "id")Long id);

    /**
     * categoryId is declared required, while the three Boolean filters are optional and dropped
     * from the URL when null. The name and value attributes on RequestParam are aliases, so the
     * mixed spelling has no effect.
     */
    @GetMapping(value="/component/list")
    ResponseResult<List<FrontendComponentListVo>> listFrontendComponent(@RequestParam(name = "categoryId") Long categoryId,
                                                                        @RequestParam(value = "enabled", required = false) Boolean enabled,
                                                                        @RequestParam(value = "tenantScope",required = false) Boolean tenantScope,
                                                                        @RequestParam(value = "instanceScope", required = false) Boolean instanceScope);

    @PostMapping(value="/component/query")
    ResponseResult<Page<FrontendComponentPageVo>> queryFrontendComponent(@RequestBody FrontendComponentPageDto pageDto);

}
