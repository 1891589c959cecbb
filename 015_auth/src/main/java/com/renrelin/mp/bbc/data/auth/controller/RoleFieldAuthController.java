/*
 * Handles role field auth under /api/role/fieldAuth: reading one role's field permission detail,
 * saving a list of field auth entries for a role, and two lookups for the logged-in user. Every
 * handler delegates to RoleFieldAuthApi and wraps the result in ResponseResult.
 */
package com.renrelin.mp.bbc.data.auth.controller;

import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bbc.data.auth.api.field.dto.RoleFieldAuthCreateDto;
import com.renrelin.mp.bbc.data.auth.api.field.vo.RoleFieldAuthDetailVo;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/role/fieldAuth")
@Tag(name = "RoleFieldAuth")
@Validated
public class RoleFieldAuthController {

    private final RoleFieldAuthApi roleFieldAuthApi;

    public RoleFieldAuthController(RoleFieldAuthApi roleFieldAuthApi) {
        this.roleFieldAuthApi = roleFieldAuthApi;
    }

    @Operation(summary = "角色字段权限详情")
    @GetMapping("/{roleId}")
    public ResponseResult<RoleFieldAuthDetailVo> getRoleFieldAuth(@PathVariable Long roleId) {
        return ResponseResult.successResult(roleFieldAuthApi.getRoleFieldAuth(roleId));
    }


    /**
     * The role comes from the path and the list of field auth entries from the body, and only an
     * empty success is returned.
     */
    @Operation(summary = "创建角色字段权限")
    @PostMapping("/create/{roleId}")
    public ResponseResult<Void> create(@PathVariable Long roleId, @RequestBody @Valid List<RoleFieldAuthCreateDto> reqs) {
        roleFieldAuthApi.create(roleId, reqs);
        return ResponseResult.successResult();
    }

    /**
     * dataManageType is optional and defaults to the string SELF; the result is a map keyed by
     * String whose values are String-to-String maps, nested as the API builds them.
     */
    @GetMapping("/current")
    @Operation(summary = "获取当前用户角色实体字段权限")
    public ResponseResult<Map<String, Map<String, String>>> roleField(@RequestParam(value = "dataManageType", required = false, defaultValue = "SELF") String dataManageType) {
        return ResponseResult.successResult(roleFieldAuthApi.roleField(dataManageType));
    }

    /**
     * entityCode is a required query parameter, so a request without it is rejected before the API
     * runs; the answer is a flat String-to-String map for that one entity.
     */
    @Operation(summary = "获取当前登录用户对指定实体的字段权限配置")
    @GetMapping("/getLoginConfigForEntity")
    public ResponseResult<Map<String, String>> getLoginConfigForEntity(@RequestParam("entityCode") String entityCode) {
        return ResponseResult.successResult(roleFieldAuthApi.getLoginConfigForEntity(entityCode));
    }


}
