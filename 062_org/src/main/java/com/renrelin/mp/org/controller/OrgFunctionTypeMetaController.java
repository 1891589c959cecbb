/*
 * Exposes configuration of function-type properties under /api/orgFunctionTypeMeta, with every
 * handler passing its input straight to OrgFunctionTypeMetaApi and wrapping the result in a
 * ResponseResult success envelope. Besides create, modify, paging, lookup and delete, it offers a
 * lookup by function-type string and two parameterless endpoints that return option lists as
 * EnumVo. The only state is the api reference injected once through the constructor.
 */
package com.renrelin.mp.org.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.EnumVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 功能属性配置
 */
@RestController
@RequestMapping("/api/orgFunctionTypeMeta")
@Tag(name = "OrgFunctionTypeMeta")
public class OrgFunctionTypeMetaController {

    /**
     * Sole delegate for every handler; final and set only in the constructor.
     */
    private final OrgFunctionTypeMetaApi api;

    public OrgFunctionTypeMetaController(OrgFunctionTypeMetaApi api) {
        this.api = api;
    }

    @PostMapping(value = "/create")
    @Operation(summary = "创建组织职能属性配置")
    public ResponseResult<Long> create(@RequestBody FunctionTypeMetaCreateDto dto) {
        return ResponseResult.successResult(api.create(dto));
    }

    @PutMapping("/modify/{id}")
    @Operation(summary = "修改组织职能属性配置")
    public ResponseResult<Void> modify(@PathVariable("id") Long id, @RequestBody FunctionTypeMetaModifyDto dto) {
        api.modify(id, dto);
        return ResponseResult.successResult();
    }


    @PostMapping ("/page")
    @Operation(summary = "组织职能属性配置分页查询")
    public ResponseResult<Page<FunctionTypeMetaListVo>> page (@RequestBody FunctionTypeMetaQueryDto dto){
        return ResponseResult.successResult(api.page(dto));
    }

    @GetMapping("/getByFunctionType/{functionType}")
    @Operation(summary = "通过职能类型获取组织属性配置")
    public ResponseResult<List<FunctionTypeMetaVo>> getByFunctionType(@PathVariable("functionType") String functionType) {
        return ResponseResult.successResult(api.getByFunctionType(functionType));
    }

    @GetMapping("/{id}")
    @Operation(summary = "获取职能属性配置详情")
    public ResponseResult<FunctionTypeMetaVo> get(@PathVariable("id") Long id) {
        return ResponseResult.successResult(api.get(id));
    }

    @DeleteMapping("/{id}")
    @Operation(summary = "删除")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        api.delete(id);
        return ResponseResult.successResult();
    }

    @GetMapping("/listFunctionPropertyInputType")
    @Operation(summary = "填写方式列表")
    public ResponseResult<List<EnumVo>> listFunctionPropertyInputType(){
        return ResponseResult.successResult(api.listFunctionPropertyInputType());
    }

    @GetMapping("/listFunctionPropertyValueType")
    @Operation(summary = "值类型列表")
    public ResponseResult<List<EnumVo>> listFunctionPropertyValueType(){
        return ResponseResult.successResult(api.listFunctionPropertyValueType());
    }
}
