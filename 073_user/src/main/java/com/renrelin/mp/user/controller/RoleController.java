/*
 * Exposes role management over HTTP under /api/role: creating and editing roles, managing their
 * members, binding roles to app instances, building menu configuration trees, and exporting or
 * importing role data as Excel. Almost every endpoint passes its input straight to the injected
 * RoleApi and wraps the result in ResponseResult. Endpoints that change data carry @EnableAuditLog
 * with one of three suffix templates. The two menu-tree endpoints rename menu nodes in place from
 * business i18n records before returning. exportData and importData cast roleApi to
 * RoleApplicationService, so at runtime they need that class to be the injected bean.
 */
package com.renrelin.mp.user.controller;

import com.alibaba.excel.converters.longconverter.LongStringConverter;
import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nQueryDto;
import com.renrelin.mp.bbc.i18n.domain.entity.BusinessI18n;
import com.renrelin.mp.bbc.i18n.domain.service.BusinessI18nQueryService;
import com.renrelin.mp.bc.auditlog.annotation.EnableAuditLog;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.bc.poi.FreezePaneModel;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExportBuilder;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceBindDto;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceModifyDto;
import com.renrelin.mp.user.api.role.dto.RoleBatchAddDto;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.dto.RoleHandoverDto;
import com.renrelin.mp.user.api.role.dto.RoleListSelectedMemberDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberAddDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberPageDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberTimeConfigDto;
import com.renrelin.mp.user.api.role.dto.RoleMenuExportDto;
import com.renrelin.mp.user.api.role.dto.RoleModifyBaseDto;
import com.renrelin.mp.user.api.role.dto.RoleModifyDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageBaseDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.api.role.dto.RoleUserQueryDto;
import com.renrelin.mp.user.api.role.dto.UserRoleQueryDto;
import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;
import com.renrelin.mp.user.api.role.vo.RoleAppInstanceListVo;
import com.renrelin.mp.user.api.role.vo.RoleDutyMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuExportVo;
import com.renrelin.mp.user.api.role.vo.RoleOrgUnitMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleUserMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserVo;
import com.renrelin.mp.user.api.user.vo.UserRoleVo;
import com.renrelin.mp.user.application.service.RoleApplicationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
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

/**
 * 角色信息维护接口
 */
@RestController
@RequestMapping("/api/role")
@Tag(name = "role")
public class RoleController {
    /**
     * Used only by exportData, to record an export failure that is caught there.
     */
    private final Logger logger = LoggerFactory.getLogger(RoleController.class);

    /**
     * Every endpoint delegates to this API; exportData and importData also cast it to
     * RoleApplicationService to reach methods outside the interface.
     */
    private final RoleApi roleApi;

    /**
     * Read only by i18nRoleMenuConfigTree, to get the localized menu names used by both menu-tree
     * endpoints.
     */
    private final BusinessI18nQueryService businessI18nQueryService;

    /**
     * Both collaborators come in through the constructor, so the fields can be final and set once.
     */
    public RoleController(RoleApi roleApi, BusinessI18nQueryService businessI18nQueryService) {
        this.roleApi = roleApi;
        this.businessI18nQueryService = businessI18nQueryService;
    }
    /**
     * Passed as contentSuffix on the role-level audit annotations (create, modify, delete, enable,
     * disable), so changing this text changes the audit entries of all five endpoints.
     */
    private final static String DEFAULT_ROLE_LOG_SUFFIX = "{name}";
    /**
     * Suffix template shared by the member endpoints: add, delete, batch delete and
     * validity-period configuration.
     */
    private final static String DEFAULT_ROLE_MEMBER_LOG_SUFFIX = "{member_entity_name}-{role_name}";
    /**
     * Used by bindAppInstance and bindAppInstanceDelete; bindAppInstanceModify has no audit
     * annotation and so no suffix.
     */
    private final static String DEFAULT_ROLE_APP_INSTANCE_LOG_SUFFIX = "{role_name}-{app_instance_name}";

    @Operation(summary = "创建角色")
    @PostMapping
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "创建角色", contentSuffix = DEFAULT_ROLE_LOG_SUFFIX)
    public ResponseResult<Long> createRole(@RequestBody RoleCreateDto dto) {
        // The response body carries the Long that roleApi.createRole returns.
        return ResponseResult.successResult(roleApi.createRole(dto));
    }

    @Operation(summary = "修改角色")
    @PutMapping(value = "{id}")
    @EnableAuditLog(type = LogTypeEnum.UPDATE, domainName = "用户中心", content = "修改角色信息", contentSuffix = DEFAULT_ROLE_LOG_SUFFIX)
    public ResponseResult<Void> modifyRole(@Parameter(description = "角色ID")@PathVariable(value = "id") long id, @RequestBody RoleModifyBaseDto dto) {
        // Builds the RoleModifyDto from the URL id plus the body, because the API takes one
        // combined DTO rather than the two parts.
        roleApi.modifyRole(RoleModifyDto.fromRoleModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除角色")
    @DeleteMapping(value = "{id}")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除角色", contentSuffix = DEFAULT_ROLE_LOG_SUFFIX)
    public ResponseResult<Void> deleteRole(@Parameter(description = "角色ID")@PathVariable(value = "id") long id) {
        // Only the path id is sent to the API; the endpoint returns an empty success result.
        roleApi.deleteRole(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询角色")
    @PostMapping(value = "query")
    public ResponseResult<Page<RoleListInfoVo>> queryRole(@RequestBody RolePageDto dto) {
        return ResponseResult.successResult(roleApi.queryRole(dto));
    }

    @Operation(summary = "获取角色基本信息")
    @GetMapping(value = "{id}")
    public ResponseResult<RoleInfoVo> getRole(@Parameter(description = "角色ID")@PathVariable(value = "id") long id) {
        return ResponseResult.successResult(roleApi.getRole(id));
    }

    @Operation(summary = "启用角色")
    @PutMapping(value = "{id}/enable")
    @EnableAuditLog(type = LogTypeEnum.ENABLE, domainName = "用户中心", content = "启用角色", contentSuffix = DEFAULT_ROLE_LOG_SUFFIX)
    public ResponseResult<Void> enableRole(@Parameter(description = "ID")@PathVariable(value = "id") long id) {
        // Enabling and disabling are separate PUT endpoints, each logged with its own LogTypeEnum
        // value.
        roleApi.enableRole(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "禁用角色")
    @PutMapping(value = "{id}/disable")
    @EnableAuditLog(type = LogTypeEnum.DISABLE, domainName = "用户中心", content = "禁用角色", contentSuffix = DEFAULT_ROLE_LOG_SUFFIX)
    public ResponseResult<Void> disableRole(@Parameter(description = "ID")@PathVariable(value = "id") long id) {
        roleApi.disableRole(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "增加角色成员")
    @PostMapping(value = "member")
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "增加角色成员", contentSuffix = DEFAULT_ROLE_MEMBER_LOG_SUFFIX)
    public ResponseResult<Void> addRoleMembers(@RequestBody RoleMemberAddDto dto) {
        // Adds the members described by the DTO; the audit suffix refers to member and role names.
        roleApi.addRoleMembers(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "初始化用户角色")
    @GetMapping(value = "initUserRole")
    public ResponseResult<Void> initUserRole(){
        // A parameterless GET that triggers initUserRole; it has no audit annotation, so it leaves
        // no audit entry.
        roleApi.initUserRole();
        return ResponseResult.successResult();
    }

    @Operation(summary = "离职交接用户角色, 内部使用")
    @PostMapping(value = "member/handoverUserRole")
    public ResponseResult<Void> handoverUserRole(@RequestBody List<RoleHandoverDto> dtoList) {
        // Takes a list of handover DTOs in one request and is not audit-logged.
        roleApi.handoverUserRole(dtoList);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除角色成员")
    @DeleteMapping(value = "member/{memberId}")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除角色成员", contentSuffix = DEFAULT_ROLE_MEMBER_LOG_SUFFIX)
    public ResponseResult<Void> deleteRoleMember(@Parameter(description = "角色ID")@PathVariable(value = "memberId") long memberId) {
        // The path variable is a member record id, and it is passed to deleteRoleMember as is.
        roleApi.deleteRoleMember(memberId);
        return ResponseResult.successResult();
    }

    @Operation(summary = "批量删除角色成员")
    @DeleteMapping(value = "member/batchDeleteRoleMember")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除角色成员", contentSuffix = DEFAULT_ROLE_MEMBER_LOG_SUFFIX)
    public ResponseResult<Void> batchDeleteRoleMember(@RequestBody List<Long> memberIds) {
        // This DELETE reads its list of member ids from the request body rather than from the
        // path.
        roleApi.batchDeleteRoleMember(memberIds);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取指定类型角色成员所有已选择对象ID")
    @PostMapping(value = "member/listAllEntityIds")
    public ResponseResult<List<Long>> listAllMemberEntityIds(@RequestBody RoleListSelectedMemberDto dto) {
        // Returns the entity ids chosen by the DTO's filter, as a plain list with no paging.
        return ResponseResult.successResult(roleApi.listAllMemberEntityIds(dto));
    }

    @Operation(summary = "配置角色成员的有效期")
    @PostMapping(value = "member/configTime")
    @EnableAuditLog(type = LogTypeEnum.UPDATE, domainName = "用户中心", content = "配置角色成员的有效期", contentSuffix = DEFAULT_ROLE_MEMBER_LOG_SUFFIX)
    public ResponseResult<Void> configMemberTime(@RequestBody RoleMemberTimeConfigDto dto) {
        roleApi.configMemberTime(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询角色用户成员")
    @PostMapping(value = "member/queryUserMember")
    public ResponseResult<Page<RoleUserMemberVo>> queryRoleUserMember(@RequestBody RoleMemberPageDto dto) {
        // The user, org-unit and duty member queries share RoleMemberPageDto; each returns a page
        // of its own VO type.
        return ResponseResult.successResult(roleApi.queryRoleUserMember(dto));
    }

    @Operation(summary = "查询角色组织单元成员")
    @PostMapping(value = "member/queryOrgUnitMember")
    public ResponseResult<Page<RoleOrgUnitMemberVo>> queryRoleOrgUnitMember(@RequestBody RoleMemberPageDto dto) {
        return ResponseResult.successResult(roleApi.queryRoleOrgUnitMember(dto));
    }

    @Operation(summary = "查询角色岗位成员")
    @PostMapping(value = "member/queryDutyMember")
    public ResponseResult<Page<RoleDutyMemberVo>> queryRoleDutyMember(@RequestBody RoleMemberPageDto dto) {
        return ResponseResult.successResult(roleApi.queryRoleDutyMember(dto));
    }

    @Operation(summary = "查询角色下的用户(包括通过岗位与组织关联的用户)")
    @PostMapping(value = "{id}/users")
    public ResponseResult<Page<RoleUserInfoVo>> queryRoleUser(@Parameter(description = "角色ID") @PathVariable("id") long id,
                                                           @RequestBody RoleUserPageBaseDto dto) {
        // Merges the path role id into the paging DTO, the same way modifyRole does, before
        // querying users linked through the role.
        return ResponseResult.successResult(roleApi.queryUserByRole(RoleUserPageDto.fromRoleUserPageBaseDto(id, dto)));
    }

    @Operation(summary = "根据组织单元ID清理所有相关角色成员, 内部使用")
    @DeleteMapping(value = "member/cleanOrgUnitMember")
    public ResponseResult<Void> cleanRoleMemberByOrgUnitIds(@RequestBody List<Long> ids) {
        // Internal cleanup keyed by org-unit ids; like the duty variant below, it has no audit
        // log.
        roleApi.cleanRoleMemberByOrgUnitIds(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "根据岗位ID清理所有相关角色成员, 内部使用")
    @DeleteMapping(value = "member/cleanDutyMember")
    public ResponseResult<Void> cleanRoleMemberByDutyIds(@RequestBody List<Long> ids) {
        roleApi.cleanRoleMemberByDutyIds(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询角色权限导出数据, 内部使用")
    @PostMapping(value = "exportRoleMenuData")
    public ResponseResult<RoleMenuExportVo> exportRoleMenuData(@RequestBody RoleMenuExportDto dto) {
        // Returns the same data that exportRoleMenu writes to a spreadsheet, but as a JSON result.
        return ResponseResult.successResult(roleApi.exportRoleMenuData(dto));
    }

    @Operation(summary = "角色权限导出")
    @PostMapping(value = "exportRoleMenu")
    public void exportRoleMenu(@RequestBody RoleMenuExportDto dto, HttpServletResponse response) {
        // Headers are built in column order: two app-instance columns, one "N级菜单名称" column for
        // each level from 1 to maxMenuLevel, four page resource/element columns, then one column
        // per role name. For example, maxMenuLevel 3 gives 2+3+4 = 9 fixed columns, and roles [A,
        // B] bring the total to 11. With maxMenuLevel 0 the loop adds nothing and there are 6
        // fixed columns.
        RoleMenuExportVo vo = roleApi.exportRoleMenuData(dto);
        List<String> headerRowNames = new ArrayList<>();
        headerRowNames.add("应用实例编码");
        headerRowNames.add("应用实例名称");
        String anIndex;
        for (int i = 1; i <= vo.getMaxMenuLevel(); i++) {
            anIndex = i + "级菜单名称";
            headerRowNames.add(anIndex);
        }
        headerRowNames.add("页面资源编码");
        headerRowNames.add("页面资源名称");
        headerRowNames.add("页面元素编码");
        headerRowNames.add("页面元素名称");
        // Created before the role names are appended, so its first argument counts only the fixed
        // columns (9 in the example above). Moving this line after addAll would include the role
        // columns in that count.
        FreezePaneModel freezePaneModel = new FreezePaneModel(headerRowNames.size(), 1);
        headerRowNames.addAll(vo.getRoleNames());
        // The file name is "export" plus a 14-digit yyyyMMddHHmmss timestamp; the workbook is
        // written straight to the HTTP response, and the method returns nothing.
        EasyExcelExportBuilder.anEasyExcelExport().withExportName("export" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xlsx")
                .withHeaderRowNames(headerRowNames.toArray(new String[0])).withSheetName("用户权限")
                .withDataList(vo.getDataList()).withFreezePaneModel(freezePaneModel).build().exportWeb(response);
    }

    @Operation(summary = "列出角色内可用用户ID(包含通过岗位和组织关联的), 内部使用")
    @PostMapping(value = "/listEnabledRoleUserId")
    public ResponseResult<List<Long>> listEnabledRoleUserId(@RequestBody List<Long> roleIds) {
        // Internal endpoint that takes the role ids directly as the body list.
        return ResponseResult.successResult(roleApi.listEnabledRoleUserId(roleIds));
    }

    @Operation(summary = "为同一成员对象批量添加角色")
    @PostMapping(value = "role")
    public ResponseResult<Void> batchAddRoles(@RequestBody RoleBatchAddDto dto) {
        // Adds several roles to one member object in one call; unlike addRoleMembers it has no
        // audit annotation.
        roleApi.batchAddRoles(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询给定用户在给定启用角色中的用户角色, 内部使用")
    @PostMapping(value = "/listEnabledUserIdByRolesAndUsers")
    public ResponseResult<List<RoleUserVo>> listEnabledUserIdByRolesAndUsers(@RequestBody RoleUserQueryDto dto) {
        // Internal lookup that returns role-user pairs for the given roles and users.
        return ResponseResult.successResult(roleApi.listEnabledUserIdByRolesAndUsers(dto));
    }

    @Operation(summary = "获取角色菜单配置树")
    @GetMapping("/roleMenuConfigTree/{appInstanceId}")
    public ResponseResult<List<RoleMenuConfigTreeVo>> getRoleMenuConfigTree(@Parameter(description = "应用实例ID")@PathVariable("appInstanceId") long appInstanceId) {
        // The tree from the API is changed in place by the i18n step, and that same list is what
        // the response returns.
        List<RoleMenuConfigTreeVo> roleMenuConfigTree = roleApi.getRoleMenuConfigTree(appInstanceId);
        // 菜单国际化
        i18nRoleMenuConfigTree(roleMenuConfigTree);
        return ResponseResult.successResult(roleMenuConfigTree);
    }

    @Operation(summary = "获取指定角色的菜单配置树")
    @GetMapping("/roleMenuConfigTreeForRole/{roleId}/{appInstanceId}")
    public ResponseResult<List<RoleMenuConfigTreeVo>> getRoleMenuConfigTreeForRole(@Parameter(description = "角色ID")@PathVariable("roleId") long roleId,
                                                                                   @Parameter(description = "应用实例ID")@PathVariable("appInstanceId") long appInstanceId) {
        // Same flow as getRoleMenuConfigTree, but the tree is fetched for one role within the app
        // instance.
        List<RoleMenuConfigTreeVo> roleMenuConfigTree = roleApi.getRoleMenuConfigTreeForRole(roleId, appInstanceId);
        // 菜单国际化
        i18nRoleMenuConfigTree(roleMenuConfigTree);
        return ResponseResult.successResult(roleMenuConfigTree);
    }

    /**
     * 菜单国际化
     *
     * @param tree 菜单配置树
     */
    private void i18nRoleMenuConfigTree(List<RoleMenuConfigTreeVo> tree) {
        // The query DTO is sent with no fields set here; every record the service returns goes
        // into the map.
        BusinessI18nQueryDto queryDto = new BusinessI18nQueryDto();
        // key: businessId, value: columnValue
        Map<Long, String> i18nMap = businessI18nQueryService.query(queryDto).stream().collect(Collectors.toMap(BusinessI18n::getBusinessId, BusinessI18n::getColumnValue, ((a, b) -> a)));
        // The map is built once and handed to the recursive overload, so the whole tree is
        // translated from a single query.
        i18nRoleMenuConfigTree(tree, i18nMap);
    }

    /**
     * Walks the tree depth-first. Only MENU nodes are renamed, and only their children are
     * visited, so anything under a non-MENU node keeps its name. A MENU node whose id has no i18n
     * entry also keeps its name. Each MENU node's getChildren() must be a non-null list, or the
     * for-each throws.
     */
    private void i18nRoleMenuConfigTree(List<RoleMenuConfigTreeVo> tree, Map<Long, String> i18nMap) {
        for (RoleMenuConfigTreeVo vo : tree) {
            // Calling equals on the constant is false rather than throwing when a node's type is
            // null.
            if (RoleMenuConfigTreeNodeType.MENU.equals(vo.getType())) {
                if (i18nMap.containsKey(vo.getId())) {
                    vo.setName(i18nMap.get(vo.getId()));
                }
                i18nRoleMenuConfigTree(vo.getChildren(), i18nMap);
            }
        }
    }

    @Operation(summary = "检查用户是否存在某些角色")
    @PostMapping(value = "/checkUserHasRole")
    public ResponseResult<List<UserRoleVo>> checkUserHasRole(@RequestBody UserRoleQueryDto userRoleQueryDto){
        // Returns a UserRoleVo list for the given query as the API builds it.
        return ResponseResult.successResult(roleApi.checkUserHasRole(userRoleQueryDto));
    }

    @Operation(summary = "角色授权应用实例")
    @PostMapping(value = "bindAppInstance")
    @EnableAuditLog(type = LogTypeEnum.INSERT, domainName = "用户中心", content = "授权角色应用实例", contentSuffix = DEFAULT_ROLE_APP_INSTANCE_LOG_SUFFIX)
    public ResponseResult<Long> bindAppInstance(@RequestBody RoleAppInstanceBindDto dto) {
        // The returned Long comes from roleApi.bindAppInstance and is passed back to the caller.
        return ResponseResult.successResult(roleApi.bindAppInstance(dto));
    }

    @Operation(summary = "修改角色授权应用实例信息")
    @PostMapping(value = "bindAppInstanceModify")
    public ResponseResult<Void> bindAppInstanceModify(@RequestBody RoleAppInstanceModifyDto dto){
        // Updates an existing binding; no audit entry is written for this change.
        roleApi.bindAppInstanceModify(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除角色授权应用实例")
    @DeleteMapping(value = "bindAppInstanceDelete/{id}")
    @EnableAuditLog(type = LogTypeEnum.DELETE, domainName = "用户中心", content = "删除角色授权应用实例", contentSuffix = DEFAULT_ROLE_APP_INSTANCE_LOG_SUFFIX)
    public ResponseResult<Void> bindAppInstanceDelete(@Parameter(description = "绑定记录ID") @PathVariable("id") long id) {
        // The id here is the binding record id, not a role id.
        roleApi.bindAppInstanceDelete(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取角色授权应用实例列表")
    @GetMapping("bindAppInstanceList/{roleId}")
    public ResponseResult<List<RoleAppInstanceListVo>> bindAppInstanceList(@PathVariable("roleId") long roleId){
        // Lists the app-instance bindings of the role given in the path.
        return ResponseResult.successResult(roleApi.bindAppInstanceList(roleId));
    }

    /**
     * 导出
     */
    @PostMapping("/exportData")
    @Operation(summary = "导出", description = "环境迁移数据导出")
    public void exportData(@RequestBody List<Long> roleIds, HttpServletResponse response){
        // Any exception during export is logged and swallowed; the method does not rethrow, and no
        // ResponseResult is returned.
        try {
            // The file name is "角色" plus a 14-digit yyyyMMddHHmmss timestamp and the .xlsx
            // extension.
            String fileName = "角色" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xlsx";
            // The exporter starts from the classpath template, registers EasyExcel's
            // LongStringConverter for Long values, and returns an appender bound to the servlet
            // response. RoleApplicationService.queryExportData then fills that appender with the
            // selected roles.
            EasyExcelExport.ExcelDataAppender appender = EasyExcelExportBuilder.anEasyExcelExport()
                    .withConverters(Collections.singletonList(new LongStringConverter()))
                    .withTemplate(new ClassPathResource("template/角色导出模板.xlsx"))
                    .withExportName(fileName).build().appendExportWeb(response);
            ((RoleApplicationService)roleApi).queryExportData(roleIds, appender);
            // Must run after queryExportData has appended all rows; if an exception is thrown
            // earlier, this line is skipped.
            appender.finish();
        } catch (Exception e){
            // Only the message and stack trace are logged; the caller gets no error result.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 导入
     *
     * @param file excel文件
     * @return ResponseResult
     */
    @PostMapping("/importData")
    @Operation(summary = "导入", description = "环境迁移数据导入")
    public ResponseResult<Void> importData(
            @RequestParam("file") MultipartFile file,
            @RequestParam(name = "coverageMenuImage", defaultValue = "0", required = false) Integer coverageMenuImage,
            @RequestParam(name = "coverageLanguage", defaultValue = "0", required = false) Integer coverageLanguage) {
        ((RoleApplicationService)roleApi).importData(file);
        // Success is returned once importData completes; unlike exportData, nothing here catches
        // an exception, so a failure propagates out of the endpoint.
        return ResponseResult.successResult();
    }
}
