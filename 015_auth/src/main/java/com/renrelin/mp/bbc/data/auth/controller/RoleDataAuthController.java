/*
 * Serves role data auth under /api/role/dataAuth: a POST page query of role data permissions and a
 * POST that sets condition groups for one role. Both hand their input to RoleDataAuthApi and wrap
 * the result in ResponseResult.
 */
package com.renrelin.mp.bbc.data.auth.controller;

import com.renrelin.mp.bbc.data.auth.api.RoleDataAuthApi;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthConditionGroupCreateDto;
import com.renrelin.mp.bbc.data.auth.api.data.dto.RoleDataAuthPageDto;
import com.renrelin.mp.bbc.data.auth.api.data.vo.RoleDataAuthListVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/role/dataAuth")
@Tag(name = "RoleDataAuth")
@Validated
public class RoleDataAuthController {

    private final RoleDataAuthApi roleDataAuthApi;

    public RoleDataAuthController(RoleDataAuthApi roleDataAuthApi) {
        this.roleDataAuthApi = roleDataAuthApi;
    }

    /**
     * The mapping has no leading slash but still resolves to /api/role/dataAuth/page.
     */
    @Operation(summary = "角色数据权限列表")
    @PostMapping("page")
    public ResponseResult<Page<RoleDataAuthListVo>> queryByPage(@RequestBody RoleDataAuthPageDto pageDto) {
        return ResponseResult.successResult(roleDataAuthApi.queryByPage(pageDto));
    }

    /**
     * roleId comes from the path and the groups from a JSON array body; the whole list goes to the
     * API in one call, and the endpoint answers with an empty success.
     */
    @Operation(summary = "创建角色数据权限")
    @PostMapping("create/{roleId}")
    public ResponseResult<Void> create(@PathVariable Long roleId, @RequestBody @Valid List<RoleDataAuthConditionGroupCreateDto> groups) {
        roleDataAuthApi.create(roleId, groups);
        return ResponseResult.successResult();
    }


}
