/*
 * Exposes tenant administration as REST endpoints under /api/tenant: tenants, tenant
 * administrators, tenant app instances, app template grants, tenant copying and re-initialisation,
 * and hierarchical authorization. Each handler turns the HTTP request into one call on the
 * injected TenantApi and wraps the outcome with ResponseResult.successResult, returning a value
 * for reads and creations and an empty result for commands. Where an update needs both a path id
 * and a body, the two are merged by a static from...BaseDto factory before the call. The
 * controller holds no state besides the TenantApi reference and catches nothing, so any exception
 * raised by TenantApi leaves the handler as is.
 */
package com.renrelin.mp.user.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceCreateDto;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.common.dto.ReasonDto;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.tenant.TenantApi;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppInstancePageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateAddDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateDisableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateEnableDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoManagerPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCopyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthCloseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantHierarchicalAuthOpenDto;
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantManageModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyBaseDto;
import com.renrelin.mp.user.api.tenant.dto.TenantModifyDto;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminRoleInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantCreatedVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInfoVo;
import com.renrelin.mp.user.api.tenant.vo.TenantInitJobVo;
import com.renrelin.mp.user.api.tenant.vo.TenantShortNameVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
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
@RequestMapping("/api/tenant")
@Tag(name = "tenant")
public class TenantController {
    /**
     * The only collaborator; it is final and set once by constructor injection, so every handler
     * uses the same instance without further setup.
     */
    private final TenantApi tenantApi;

    /**
     * Spring supplies the TenantApi bean through this sole constructor.
     */
    public TenantController(TenantApi tenantApi) {
        this.tenantApi = tenantApi;
    }

    @Operation(summary = "创建租户")
    @PostMapping
    @Deprecated(since = "1.6.0")
    public ResponseResult<TenantCreatedVo> createTenant(@RequestBody TenantCreateDto dto) {
        // Both creation routes take the same TenantCreateDto and return TenantCreatedVo; they
        // differ only in the TenantApi method called, here createTenant rather than
        // createTenantWithAppInstance.
        return ResponseResult.successResult(tenantApi.createTenant(dto));
    }

    @Operation(summary = "创建租户")
    @PostMapping("/createTenantWithAppInstance")
    public ResponseResult<TenantCreatedVo> createTenantWithAppInstance(@RequestBody TenantCreateDto dto) {
        // A POST to /api/tenant/createTenantWithAppInstance reaches this handler, while a bare
        // POST to /api/tenant reaches createTenant above.
        return ResponseResult.successResult(tenantApi.createTenantWithAppInstance(dto));
    }

    @Operation(summary = "修改租户")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyTenant(@Parameter(description = "租户ID") @PathVariable("id") long id, @RequestBody TenantModifyBaseDto dto) {
        // The tenant id comes from the URL and is combined with the body fields by
        // TenantModifyDto.fromTenantModifyBaseDto, so the body type does not carry it; a
        // non-numeric id fails conversion to long before this method runs.
        tenantApi.modifyTenant(TenantModifyDto.fromTenantModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取租户")
    @GetMapping("{id}")
    public ResponseResult<TenantInfoVo> getTenant(@Parameter(description = "租户ID") @PathVariable("id") long id) {
        // Spring ranks the literal route loginTenant below ahead of this {id} pattern, so GET
        // /api/tenant/loginTenant never tries to parse loginTenant as an id.
        return ResponseResult.successResult(tenantApi.getTenant(id));
    }

    @Operation(summary = "获取当前登录租户信息")
    @GetMapping("loginTenant")
    public ResponseResult<TenantInfoVo> getLoginTenant() {
        // No id is passed, so TenantApi alone determines which tenant counts as the logged-in one.
        return ResponseResult.successResult(tenantApi.getLoginTenant());
    }

    @Operation(summary = "查询租户")
    @PostMapping("query")
    public ResponseResult<Page<TenantInfoVo>> queryTenant(@RequestBody TenantPageDto dto) {
        // Query criteria and paging travel in the POST body rather than in URL parameters, and the
        // Page from TenantApi is returned as received.
        return ResponseResult.successResult(tenantApi.queryTenant(dto));
    }

    @Operation(summary = "启用租户")
    @PutMapping("{id}/enable")
    public ResponseResult<Void> enableTenant(@Parameter(description = "租户ID") @PathVariable("id") long id) {
        // Enable and disable are separate PUT routes on the same tenant id and carry no body; the
        // state change itself happens in TenantApi.
        tenantApi.enableTenant(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用租户")
    @PutMapping("{id}/disable")
    public ResponseResult<Void> disableTenant(@Parameter(description = "租户ID") @PathVariable("id") long id) {
        tenantApi.disableTenant(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "创建租户管理员")
    @PostMapping("admin")
    public ResponseResult<Long> createTenantAdmin(@RequestBody TenantAdminCreateDto dto) {
        return ResponseResult.successResult(tenantApi.createTenantAdmin(dto));
    }

    @Operation(summary = "修改租户管理员")
    @PutMapping("admin/{id}")
    public ResponseResult<Void> modifyTenantAdmin(@Parameter(description = "租户管理员ID") @PathVariable("id") long id, @RequestBody TenantAdminModifyBaseDto dto) {
        // This uses the same id-merging pattern as modifyTenant, through
        // TenantAdminModifyDto.fromTenantAdminModifyBaseDto.
        tenantApi.modifyTenantAdmin(TenantAdminModifyDto.fromTenantAdminModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用租户管理员")
    @PutMapping("admin/{id}/enable")
    public ResponseResult<Void> enableTenantAdmin(@Parameter(description = "租户管理员ID") @PathVariable("id") long id, @RequestBody ReasonDto dto) {
        // Unlike the tenant enable and disable routes, the administrator routes need a ReasonDto
        // body and forward only its reason string. @RequestBody is required by default, so a
        // request without a body is rejected before it reaches TenantApi.
        tenantApi.enableTenantAdmin(id, dto.getReason());
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用租户管理员")
    @PutMapping("admin/{id}/disable")
    public ResponseResult<Void> disableTenantAdmin(@Parameter(description = "租户管理员ID") @PathVariable("id") long id, @RequestBody ReasonDto dto) {
        tenantApi.disableTenantAdmin(id, dto.getReason());
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取租户管理员")
    @GetMapping("admin/{id}")
    public ResponseResult<TenantAdminInfoVo> getTenantAdmin(@Parameter(description = "租户管理员ID") @PathVariable("id") long id) {
        return ResponseResult.successResult(tenantApi.getTenantAdmin(id));
    }

    @Operation(summary = "查询租户管理员")
    @PostMapping("admin/query")
    public ResponseResult<Page<TenantAdminInfoVo>> queryTenantAdmin(@RequestBody TenantAdminPageDto dto) {
        return ResponseResult.successResult(tenantApi.queryTenantAdmin(dto));
    }

    @Operation(summary = "删除租户管理员")
    @DeleteMapping("admin/{id}")
    public ResponseResult<Void> deleteTenantAdmin(@Parameter(description = "租户管理员ID") @PathVariable("id") long id) {
        // Get, modify and delete share the admin/{id} path, and the HTTP verb decides which
        // handler runs.
        tenantApi.deleteTenantAdmin(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询租户应用实例")
    @PostMapping("appInstance/query")
    public ResponseResult<Page<AppInstanceListInfoVo>> queryTenantAppInstance(@RequestBody TenantAppInstancePageDto dto) {
        // App instance routes sit under appInstance/ and take the app instance id in their path,
        // not a tenant id.
        return ResponseResult.successResult(tenantApi.queryTenantAppInstance(dto));
    }

    @Operation(summary = "启用租户应用实例")
    @PutMapping("appInstance/{id}/enable")
    public ResponseResult<Void> enableTenantAppInstance(@Parameter(description = "应用实例ID") @PathVariable("id") long id) {
        tenantApi.enableTenantAppInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用租户管理员")
    @PutMapping("appInstance/{id}/disable")
    public ResponseResult<Void> disableTenantAppInstance(@Parameter(description = "应用实例ID") @PathVariable("id") long id) {
        tenantApi.disableTenantAppInstance(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "修改租户管理信息")
    @PutMapping("manage/{id}")
    public ResponseResult<Void> modifyTenantManage(@Parameter(description = "租户ID") @PathVariable("id") long id, @RequestBody TenantManageModifyBaseDto dto) {
        // This forwards to modifyManageTenant, a different TenantApi method from the one behind
        // PUT {id}, with the tenant id merged into TenantManageModifyDto.
        tenantApi.modifyManageTenant(TenantManageModifyDto.fromTenantManageModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取启用租户列表")
    @GetMapping("listEnabledTenant")
    public ResponseResult<List<IdNameVo>> listEnabledTenant() {
        // listEnabledTenant returns id-name pairs, while listMyTenant below returns
        // TenantShortNameVo. Neither takes input, so all filtering rests with TenantApi.
        return ResponseResult.successResult(tenantApi.listEnabledTenant());
    }

    @Operation(summary = "获取登录用户可选租户列表")
    @GetMapping("listMyTenant")
    public ResponseResult<List<TenantShortNameVo>> listMyTenant() {
        return ResponseResult.successResult(tenantApi.listMyTenant());
    }

    @Operation(summary = "授权模板给租户")
    @PostMapping("addAppTemplateToTenant")
    public ResponseResult<Void> addAppTemplateToTenant(@RequestBody TenantAppTemplateAddDto dto) {
        // Template grants are toggled and added by POST with a body DTO, unlike tenant and app
        // instance toggles, which use PUT with the id in the path.
        tenantApi.addAppTemplateToTenant(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询授权模板信息(租户管理员用)")
    @PostMapping("queryAppTemplateFullInfo")
    public ResponseResult<Page<TenantAppTemplateFullInfoVo>> queryAppTemplateFullInfo(@RequestBody TenantAppTemplateFullInfoPageDto dto) {
        // Both paging queries return a page of TenantAppTemplateFullInfoVo but take different DTO
        // types: TenantAppTemplateFullInfoPageDto here and TenantAppTemplateFullInfoManagerPageDto
        // in the next handler, each going to its own TenantApi method.
        return ResponseResult.successResult(tenantApi.queryAppTemplateFullInfo(dto));
    }

    @Operation(summary = "分页查询授权模板信息(平台管理员用)")
    @PostMapping("managerQueryAppTemplateFullInfo")
    public ResponseResult<Page<TenantAppTemplateFullInfoVo>> managerQueryAppTemplateFullInfo(@RequestBody TenantAppTemplateFullInfoManagerPageDto dto) {
        return ResponseResult.successResult(tenantApi.managerQueryAppTemplateFullInfo(dto));
    }

    @Operation(summary = "禁用模板授权")
    @PostMapping("disableTenantAppTemplate")
    public ResponseResult<Void> disableTenantAppTemplate(@RequestBody TenantAppTemplateDisableDto dto) {
        tenantApi.disableTenantAppTemplate(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "启用模板授权")
    @PostMapping("enableTenantAppTemplate")
    public ResponseResult<Void> enableTenantAppTemplate(@RequestBody TenantAppTemplateEnableDto dto) {
        tenantApi.enableTenantAppTemplate(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取当前租户可选应用模板")
    @GetMapping("listSelectableAppTemplate")
    public ResponseResult<List<IdNameVo>> listSelectableAppTemplate() {
        return ResponseResult.successResult(tenantApi.listSelectableAppTemplate());
    }

    @Operation(summary = "复制租户")
    @PostMapping("/copyTenant")
    public ResponseResult<TenantCreatedVo> copyTenant(@RequestBody TenantCopyDto dto) {
        // The result type is TenantCreatedVo, as for the creation routes. The id taken by
        // listTenantInitJob and reInitTenant below is a bare path variable with no checks here.
        return ResponseResult.successResult(tenantApi.copyTenant(dto));
    }

    @Operation(summary = "列出租户复制初始化处理任务信息")
    @GetMapping("listTenantInitJob/{id}")
    public ResponseResult<List<TenantInitJobVo>> listTenantInitJob(@PathVariable("id") long id) {
        return ResponseResult.successResult(tenantApi.listTenantInitJob(id));
    }

    @Operation(summary = "重新初始化初始化失败的租户")
    @GetMapping("reInitTenant/{id}")
    public ResponseResult<Void> reInitTenant(@PathVariable("id") long id,
                                             @Parameter(description = "跳过初始化直接更新租户状态") @RequestParam(required = false) Boolean skipInit,
                                             @Parameter(description = "允许处理初始化中状态的租户") @RequestParam(required = false) Boolean initNotFailed) {
        // Both flags are optional Boolean query parameters, and Boolean.TRUE.equals turns each
        // into a primitive: skipInit=true gives true, while skipInit=false or an absent parameter
        // (null) gives false, so TenantApi never receives null. For example, GET
        // reInitTenant/7?initNotFailed=true calls reInitTenant(7, false, true).
        tenantApi.reInitTenant(id, Boolean.TRUE.equals(skipInit), Boolean.TRUE.equals(initNotFailed));
        return ResponseResult.successResult();
    }

    @Operation(summary = "开启租户分级授权")
    @PostMapping("openHierarchicalAuth")
    public ResponseResult<Void> openHierarchicalAuth(@RequestBody TenantHierarchicalAuthOpenDto dto) {
        // Hierarchical authorization is opened and closed through two POST routes, each passing
        // its own DTO type to TenantApi unchanged.
        tenantApi.openHierarchicalAuth(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "关闭租户分级授权")
    @PostMapping("closeHierarchicalAuth")
    public ResponseResult<Void> closeHierarchicalAuth(@RequestBody TenantHierarchicalAuthCloseDto dto) {
        tenantApi.closeHierarchicalAuth(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "为租户添加应用实例")
    @PostMapping("addAppInstanceToTenant/{tenantId}")
    public ResponseResult<Void> addAppInstanceToTenant(@Parameter(description = "租户ID") @PathVariable("tenantId") long tenantId, @RequestBody AppInstanceCreateDto dto) {
        // The target tenant comes from the path and the app instance definition from the
        // AppInstanceCreateDto body; the two are passed as separate arguments rather than merged.
        tenantApi.addAppInstanceToTenant(tenantId, dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取租户的管理员角色")
    @PostMapping("getTenantAdminRole/{id}")
    public ResponseResult<TenantAdminRoleInfoVo> getTenantAdminRole(@Parameter(description = "租户ID") @PathVariable("id") long id) {
        // This route is mapped to POST, so callers must use POST even though its only input is the
        // tenant id in the path.
        return ResponseResult.successResult(tenantApi.getTenantAdminRole(id));
    }

    @Operation(summary = "把已有用户设为租户管理员")
    @PostMapping("addTenantAdmin")
    public ResponseResult<Void> addTenantAdmin(@RequestBody TenantAdminAddDto dto) {
        // Unlike createTenantAdmin, this returns no value; the TenantAdminAddDto goes to TenantApi
        // as received.
        tenantApi.addTenantAdmin(dto);
        return ResponseResult.successResult();
    }
}
