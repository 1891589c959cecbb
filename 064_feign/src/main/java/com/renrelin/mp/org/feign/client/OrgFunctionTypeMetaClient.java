/*
 * Declares the HTTP calls to /api/orgFunctionTypeMeta on the configured organization service. They
 * create, modify, page, fetch and delete function type metadata, look it up by function type, and
 * list two enumerations as EnumVo. Unlike the company client, paging and creation take no tenantId
 * parameter, and the create and modify calls use explicit /create and /modify path segments.
 */
package com.renrelin.mp.org.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.EnumVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 功能类型OpenFeign接口
 *
 */
@FeignClient(contextId = "OrgFunctionTypeMetaClient", value = "${mp.org-feign.server-name:uc-server}",
        path = "/api/orgFunctionTypeMeta")
public interface OrgFunctionTypeMetaClient {

    /**
     * POSTs to the explicit /create path rather than to the bare base path, and returns the new id
     * as a Long.
     */
    @PostMapping("/create")
    ResponseResult<Long> create(@RequestBody FunctionTypeMetaCreateDto createDto);

    /**
     * The id goes in the /modify/{id} path, and the changes go in the JSON body.
     */
    @PutMapping("/modify/{id}")
    ResponseResult<Void> modify(@PathVariable("id") Long id,
                                @RequestBody FunctionTypeMetaModifyDto modifyDto);

    /**
     * All paging criteria travel in the body, and no tenant parameter is sent alongside them.
     */
    @PostMapping("/page")
    ResponseResult<Page<FunctionTypeMetaListVo>> page(@RequestBody FunctionTypeMetaQueryDto queryDto);

    /**
     * 根据功能类型查询功能类型元数据
     *
     * @param functionType 功能类型
     * @return 功能类型元数据集合
     */
    @GetMapping("/getByFunctionType/{functionType}")
    ResponseResult<List<FunctionTypeMetaVo>> getByFunctionType(@PathVariable("functionType") String functionType);

    /**
     * functionId binds to the {id} template through the annotation value, not through its Java
     * name.
     */
    @GetMapping("/{id}")
    ResponseResult<FunctionTypeMetaVo> get(@PathVariable("id") Long functionId);

    /**
     * Shares the /{id} path with get, so only the HTTP method (DELETE rather than GET) separates
     * removal from lookup.
     */
    @DeleteMapping("/{id}")
    ResponseResult<Void> delete(@PathVariable("id") Long functionId);

    /**
     * 列出功能属性输入类型
     *
     * @return 功能属性输入类型集合
     */
    @GetMapping("/listFunctionPropertyInputType")
    ResponseResult<List<EnumVo>> listFunctionPropertyInputType();

    /**
     * 列出功能属性值类型
     *
     * @return 功能属性值类型集合
     */
    @GetMapping("/listFunctionPropertyValueType")
    ResponseResult<List<EnumVo>> listFunctionPropertyValueType();
}
