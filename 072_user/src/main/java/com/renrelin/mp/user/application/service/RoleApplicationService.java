/*
 * Manages roles within a tenant: creating and changing them, binding them to app instances with
 * menu and resource grants, and managing their members, which can be users, org units or duties.
 * It also produces a role-by-menu permission matrix and a migration export/import of roles and
 * grants. Writes go through RoleService and RoleMemberService. Afterwards each affected user is
 * passed to userApi.resetUserRole so user-role rows follow membership and role status. Every grant
 * change goes through configRoleMenuResource, which checks mutex groups, snapshots the config tree
 * before and after, and logs the difference after commit. When hierarchical authorization is on
 * and the caller is not an admin, queries only see roles in the org subtrees assigned to the
 * calling hierarchical admin.
 */
package com.renrelin.mp.user.application.service;

import org.springframework.web.multipart.MultipartFile;
import com.alibaba.excel.EasyExcelFactory;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.poi.exporter.EasyExcelExport;
import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bc.auditlog.enums.LogSceneTypeEnum;
import com.renrelin.mp.bc.auditlog.enums.LogTypeEnum;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.lc.api.log.LogApi;
import com.renrelin.mp.lc.api.log.dto.req.LogChangeDetailReqDto;
import com.renrelin.mp.lc.api.log.dto.req.LogReqDto;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.api.menu.vo.MenuTreeElementVo;
import com.renrelin.mp.user.api.menu.vo.MenuTreeResourceVo;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceBindDto;
import com.renrelin.mp.user.api.role.dto.RoleAppInstanceModifyDto;
import com.renrelin.mp.user.api.role.dto.RoleCreateDto;
import com.renrelin.mp.user.api.role.dto.RoleHandoverDto;
import com.renrelin.mp.user.api.role.dto.RoleListSelectedMemberDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberAddDto;
import com.renrelin.mp.user.api.role.dto.RoleBatchAddDto;
import com.renrelin.mp.user.api.role.dto.RoleUserQueryDto;
import com.renrelin.mp.user.api.role.vo.RoleUserVo;
import com.renrelin.mp.user.api.role.dto.RoleMemberPageDto;
import com.renrelin.mp.user.api.role.dto.RoleMemberTimeConfigDto;
import com.renrelin.mp.user.api.role.dto.RoleMenuExportDto;
import com.renrelin.mp.user.api.role.dto.RoleModifyDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.dto.RoleSelectedMenuItemDto;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;
import com.renrelin.mp.user.api.role.dto.UserRoleQueryDto;
import com.renrelin.mp.user.api.role.enums.RoleMemberType;
import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.role.vo.RoleAppInstanceListVo;
import com.renrelin.mp.user.api.role.vo.RoleDutyMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuExportVo;
import com.renrelin.mp.user.api.role.vo.RoleOrgUnitMemberVo;
import com.renrelin.mp.user.api.role.vo.RoleUserInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleUserMemberVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.vo.UserRoleSimpleVo;
import com.renrelin.mp.user.api.user.vo.UserRoleVo;
import com.renrelin.mp.user.api.user.vo.UserWithUserRoleVo;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstance;
import com.renrelin.mp.user.domain.appinstance.entity.AppInstanceResource;
import com.renrelin.mp.user.domain.appinstance.service.AppInstanceService;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAdmin;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalMenuResource;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalOrg;
import com.renrelin.mp.user.domain.hierarchical.service.HierarchicalService;
import com.renrelin.mp.user.domain.menu.entity.MenuItem;
import com.renrelin.mp.user.domain.menu.service.MenuItemService;
import com.renrelin.mp.user.domain.mutexgroup.service.MutexGroupService;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleAppInstance;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.domain.role.entity.RoleMenuResource;
import com.renrelin.mp.user.domain.role.repository.query.RoleMemberQuery;
import com.renrelin.mp.user.domain.role.repository.query.RoleQuery;
import com.renrelin.mp.user.domain.role.service.RoleMemberService;
import com.renrelin.mp.user.domain.role.service.RoleService;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.service.TenantService;
import com.renrelin.mp.user.domain.user.entity.SimpleUser;
import com.renrelin.mp.user.domain.user.entity.User;
import com.renrelin.mp.user.domain.user.entity.UserRole;
import com.renrelin.mp.user.domain.user.repository.query.SimpleUserQuery;
import com.renrelin.mp.user.domain.user.repository.query.UserQueryBean;
import com.renrelin.mp.user.domain.user.service.UserRoleService;
import com.renrelin.mp.user.domain.user.service.UserService;
import com.renrelin.mp.user.infra.config.UserContextProperties;
import com.renrelin.mp.user.infra.constant.UserConstant;
import com.renrelin.mp.user.infra.support.AbstractLoginInfoSupportService;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class RoleApplicationService extends AbstractLoginInfoSupportService implements RoleApi {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final RoleService roleService;

    private final RoleMemberService roleMemberService;

    private final UserService userService;

    private final AppInstanceService appInstanceService;

    private final MutexGroupService mutexGroupService;

    private final MenuItemService menuItemService;

    private final UserRoleService userRoleService;

    private final TenantService tenantService;

    /**
     * Finds the hierarchical admin record for the calling user, plus the orgs and menu resources
     * that admin may manage. Queries and the config tree use it to narrow what a non-admin sees.
     */
    private final HierarchicalService hierarchicalService;

    private final OrgUnitApi orgUnitApi;

    private final DutyApi dutyApi;

    private final DictApi dictApi;

    private final UserApi userApi;

    /**
     * Receives the audit record that handleLog builds from the before and after grant snapshots.
     */
    private final LogApi logApi;

    /**
     * Supplies the dictionary code used to translate a role's type value into a display name.
     */
    private final UserContextProperties userContextProperties;

    public RoleApplicationService(RoleService roleService,
                                  RoleMemberService roleMemberService,
                                  UserService userService,
                                  AppInstanceService appInstanceService,
                                  MutexGroupService mutexGroupService,
                                  MenuItemService menuItemService,
                                  UserRoleService userRoleService,
                                  UserContextProperties userContextProperties,
                                  TenantService tenantService,
                                  HierarchicalService hierarchicalService,
                                  OrgUnitApi orgUnitApi,
                                  DutyApi dutyApi,
                                  DictApi dictApi,
                                  UserApi userApi,
                                  LogApi logApi) {
        this.roleService = roleService;
        this.roleMemberService = roleMemberService;
        this.userService = userService;
        this.tenantService = tenantService;
        this.hierarchicalService = hierarchicalService;
        this.orgUnitApi = orgUnitApi;
        this.dutyApi = dutyApi;
        this.dictApi = dictApi;
        this.userApi = userApi;
        this.appInstanceService = appInstanceService;
        this.mutexGroupService = mutexGroupService;
        this.userContextProperties = userContextProperties;
        this.menuItemService = menuItemService;
        this.userRoleService = userRoleService;
        this.logApi = logApi;
    }

    /**
     * Builds the role in the login tenant from the DTO. If the tenant has hierarchical
     * authorization on, a role without a hierarchical org id is rejected with
     * ROLE_HIERARCHICAL_ORG_NULL before anything is written. The returned id is read from the role
     * after roleService.createRole, so it is the id that save assigned.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createRole(@Valid RoleCreateDto dto) {
        long loginTenantId = getLoginTenantId();
        Role role = Role.fromRoleCreateDto(dto, loginTenantId);
        Tenant tenant = tenantService.getTenant(loginTenantId);
        if (Boolean.TRUE.equals(tenant.getHierarchicalAuth()) && CodeUtils.isEmptyId(role.getHierarchicalOrgId())) {
            throw new BaseI18nException(UserErrorCode.ROLE_HIERARCHICAL_ORG_NULL);
        }
        roleService.createRole(role);
        return role.getId();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyRole(@Valid RoleModifyDto dto) {
        Role role = roleService.getRole(dto.getId());
        role.update(dto);
        roleService.modifyRole(role);
    }

    /**
     * Users holding the role are read before the delete, because afterwards getByRoleId could no
     * longer find them. Each of these users is then reset so their effective roles drop the
     * deleted role. Example: if users 3 and 8 hold role 20, both are looked up first, role 20 is
     * deleted, and then resetUserRole(3) and resetUserRole(8) run.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteRole(long id) {
        List<UserRole> userRoles = userRoleService.getByRoleId(id);
        Set<Long> userIds = userRoles.stream().map(UserRole::getUserId).collect(Collectors.toSet());

        // The map is sized to the number of users, and its keys drive the resets after deletion.
        // Collecting user ids into a Set first means a user with several rows for the role is
        // reset once.
        Map<Long, Set<Long>> userId2RoleIds = MapUtil.newHashMap(userIds.size());
        for (Long userId : userIds) {
            logger.info("删除用户:[{}]关联的角色:[{}]", userId, id);
            userId2RoleIds.put(userId, Collections.singleton(id));
        }

        // 执行角色删除
        roleService.deleteRole(id);

        // 重置被删角色用户
        userId2RoleIds.keySet().forEach(userApi::resetUserRole);
    }

    /**
     * After the status flips, users reachable through this role's members are reset, so the
     * enabled role shows up in their effective roles.
     */
    @Override
    public void enableRole(long id) {
        roleService.enableRole(id);
        resetUserRoleByRoleId(id);
    }

    /**
     * Same follow-up as enableRole: member users are reset so the disabled role is removed from
     * their effective roles.
     */
    @Override
    public void disableRole(long id) {
        roleService.disableRole(id);
        resetUserRoleByRoleId(id);
    }

    /**
     * The tenant comes from the login when no app instance filter is given. Otherwise it comes
     * from the app instance, and an unknown instance returns an empty page instead of failing.
     * That tenant is used both for the hierarchical check and for translating role types.
     */
    @Override
    public Page<RoleListInfoVo> queryRole(RolePageDto dto) {
        RoleQuery roleQuery = RoleQuery.fromRolePageDto(dto);
        Long tenantId;
        if (dto.getAppInstanceId() == null) {
            //默认查租户下所有角色，不是查询指定应用实例角色
            roleQuery.setTenantId(getLoginTenantId());
            tenantId = roleQuery.getTenantId();
        } else {
            AppInstance appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
            if (appInstance == null) {
                return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
            } else {
                tenantId = appInstance.getTenantId();
            }
        }
        // An explicit hierarchicalOrgId in the DTO skips the restriction below, and the query
        // filters by that org as built from the DTO.
        if (dto.getHierarchicalOrgId() == null) {
            // 机构未指定，判断是否需要限制
            Tenant tenant = tenantService.getTenant(tenantId);
            if (Boolean.TRUE.equals(tenant.getHierarchicalAuth()) && !CodeUtils.isAdminLogin(userApi)) {
                // 开启分级授权 且 非管理员 则需要进行限制
                HierarchicalAdmin hierarchicalAdmin = hierarchicalService
                        .getHierarchicalAdmin(ServiceContext.getContext().getRequestUserId(), tenant.getId());
                if (hierarchicalAdmin == null) {
                    return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
                }
                List<Long> orgIdList = hierarchicalService.listHierarchicalOrg(hierarchicalAdmin.getId()).stream()
                        .map(HierarchicalOrg::getOrgId).collect(Collectors.toList());
                if (orgIdList.isEmpty()) {
                    return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
                }
                Set<Long> allOrgIds = orgUnitApi.listAllChildrenIds(orgIdList);
                roleQuery.setHierarchicalOrgIdIn(allOrgIds);
            }
        }

        // The count runs first, so an empty result skips both the page query and the dictionary
        // lookup.
        long count = roleService.countRole(roleQuery);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<Role> roles = roleService.pageQueryRole(roleQuery, dto);
        // 角色类型
        Map<String, String> roleTypeNameMap = dictApi
                .getByCode(tenantId, userContextProperties.getRoleTypeDictCode(), false).stream()
                .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                roles.stream().map(role -> role.toRoleListInfoVo(roleTypeNameMap)).collect(Collectors.toList()));
    }

    /**
     * Throws ROLE_ID_NOT_EXISTED for an unknown id. The type display name is looked up in the
     * role's own tenant dictionary, and only when the role has a non-blank type.
     */
    @Override
    public RoleInfoVo getRole(long id) {
        Role role = roleService.getRole(id);
        if (role == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
        }
        RoleInfoVo vo = role.toRoleInfoVo(null);
        if (StringUtils.isNotBlank(role.getRoleType())) {
            vo.setRoleTypeName(dictApi.translateDictItem(role.getTenantId(), userContextProperties.getRoleTypeDictCode(),
                    role.getRoleType()));
        }
        return vo;
    }

    /**
     * Checks run in a fixed order: an existing binding for the pair fails first, then a missing
     * instance, then a missing role. Grants are configured only when the DTO selects items, and
     * they are logged as INSERT. The id returned is that of the new binding.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long bindAppInstance(RoleAppInstanceBindDto dto) {
        if (roleService.checkRoleAppInstanceExisted(dto.getRoleId(), dto.getAppInstanceId())) {
            throw new BaseI18nException(UserErrorCode.ROLE_ALREADY_BIND_APP_INST);
        }
        AppInstance appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
        if (appInstance == null) {
            throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
        }
        Role role = roleService.getRole(dto.getRoleId());
        if (role == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
        }
        RoleAppInstance roleAppInstance = bindRoleAppInstance(role, appInstance);

        // 保存角色的菜单资源
        if (dto.getSelectedMenuItems() != null && !dto.getSelectedMenuItems().isEmpty()) {
            configRoleMenuResource(role, appInstance, dto.getSelectedMenuItems(), LogTypeEnum.INSERT);
        }
        return roleAppInstance.getId();
    }

    /**
     * Copies the ids and names of both sides into a new binding and saves it. Callers read the
     * binding's id afterwards, as bindAppInstance does.
     */
    private RoleAppInstance bindRoleAppInstance(Role role, AppInstance appInstance) {
        RoleAppInstance roleAppInstance = new RoleAppInstance();
        roleAppInstance.setAppInstanceId(appInstance.getId());
        roleAppInstance.setAppInstanceName(appInstance.getName());
        roleAppInstance.setRoleId(role.getId());
        roleAppInstance.setRoleName(role.getName());
        roleService.createRoleAppInstance(roleAppInstance);
        return roleAppInstance;
    }

    /**
     * Finds the binding by its own id, or else by the role and instance ids. With neither,
     * ROLE_APP_INST_ID_NOT_EXISTED is thrown. If no binding exists yet, one is created, which
     * needs both role and instance ids. The selected items then replace the role's grants in that
     * instance. A null list counts as empty, so it clears every grant, and the change is logged as
     * UPDATE.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bindAppInstanceModify(RoleAppInstanceModifyDto dto) {
        // 获取关联关系
        RoleAppInstance roleAppInstance;
        if (dto.getId() != null) {
            roleAppInstance = roleService.getRoleAppInstance(dto.getId());
        } else if (dto.getRoleId() != null && dto.getAppInstanceId() != null) {
            // 根据角色ID和应用实例ID获取关联关系
            roleAppInstance = roleService.getRoleAppInstance(dto.getRoleId(), dto.getAppInstanceId());
        } else {
            throw new BaseI18nException(UserErrorCode.ROLE_APP_INST_ID_NOT_EXISTED);
        }

        AppInstance appInstance;
        Role role;
        // When a binding is found, the role and instance are loaded from the binding's ids, not
        // from the DTO, so the binding id wins over any role or instance id also sent.
        if (roleAppInstance != null) {
            appInstance = appInstanceService.getAppInstance(roleAppInstance.getAppInstanceId());
            role = roleService.getRole(roleAppInstance.getRoleId());
        } else {
            // 关联关系不存在时新建
            if (dto.getRoleId() == null || dto.getAppInstanceId() == null) {
                throw new BaseI18nException(UserErrorCode.ROLE_APP_INST_ID_NOT_EXISTED);
            }
            appInstance = appInstanceService.getAppInstance(dto.getAppInstanceId());
            if (appInstance == null) {
                throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
            }
            role = roleService.getRole(dto.getRoleId());
            if (role == null) {
                throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
            }
            bindRoleAppInstance(role, appInstance);
        }
        configRoleMenuResource(role, appInstance,
                dto.getSelectedMenuItems() == null ? Collections.emptyList() : dto.getSelectedMenuItems(),
                LogTypeEnum.UPDATE);
    }

    /**
     * The grants are cleared first, logged as DELETE, and only then is the binding removed. Both
     * steps share the transaction, so a failure in either leaves both in place.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void bindAppInstanceDelete(long id) {
        RoleAppInstance roleAppInstance = roleService.getRoleAppInstance(id);
        if (roleAppInstance == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_APP_INST_ID_NOT_EXISTED);
        }
        Role role = roleService.getRole(roleAppInstance.getRoleId());
        AppInstance appInstance = appInstanceService.getAppInstance(roleAppInstance.getAppInstanceId());
        // 删除角色相关的菜单资源
        configRoleMenuResource(role, appInstance, Collections.emptyList(), LogTypeEnum.DELETE);
        // 删除关联关系
        roleService.deleteRoleAppInstance(id);
    }

    @Override
    public List<RoleAppInstanceListVo> bindAppInstanceList(long roleId) {
        return roleService.listRoleAppInstance(roleId).stream().map(RoleAppInstance::toRoleAppInstanceListVo)
                .collect(Collectors.toList());
    }

    /**
     * Replaces a role's grants in one app instance. First it rejects selections that break the
     * instance's mutex groups at page and page-element level. Then it records the config tree
     * before and after the write, so that handleLog can turn the difference into an audit entry
     * once the transaction commits. operatorType only labels that entry.
     */
    private void configRoleMenuResource(Role role, AppInstance appInstance, List<RoleSelectedMenuItemDto> dtoList,
            LogTypeEnum operatorType) {
        // 检查资源互斥
        List<MutexLevel> levels = new ArrayList<>();
        levels.add(MutexLevel.PAGE);
        levels.add(MutexLevel.PAGE_ELEMENT);
        // 获取这些层级所有互斥组的资源
        List<Set<Long>> mutexEntityIdSets = mutexGroupService.getMutexEntityIdSets(appInstance.getId(), levels);
        // When the instance has no mutex groups at these levels, the conflict search is skipped
        // entirely.
        if (!mutexEntityIdSets.isEmpty()) {
            // 不为空，检测资源互斥
            Set<RoleMenuConfigTreeNodeType> resourceTypes = Set.of(RoleMenuConfigTreeNodeType.PAGE,
                    RoleMenuConfigTreeNodeType.ELEMENT_ACTION, RoleMenuConfigTreeNodeType.ELEMENT_VIEW);
            // Only page and element selections take part in the mutex check. Menu and virtual
            // entries in the list are not compared.
            Set<Long> resourceIds = dtoList.stream().filter(dto -> resourceTypes.contains(dto.getType()))
                    .map(RoleSelectedMenuItemDto::getId).collect(Collectors.toSet());
            // A non-empty result is a conflicting pair of resource ids. The error names the first
            // two resources that batchGetResources returns for that pair.
            Long[] firstMutex = mutexGroupService.findFirstMutex(resourceIds, mutexEntityIdSets);
            if (firstMutex.length > 0) {
                List<AppInstanceResource> resources = appInstanceService.batchGetResources(Arrays.asList(firstMutex));
                throw new BaseI18nException(UserErrorCode.ROLE_RESOURCE_MUTEX, resources.get(0).getName(),
                        resources.get(1).getName());
            }
        }
        // Both snapshots are read inside the current transaction, so the second one already sees
        // the grants written by roleService.configRoleMenuResource.
        List<RoleMenuConfigTreeVo> beforeRoleMenuConfigTree = getRoleMenuConfigTreeForRole(role.getId(),
                appInstance.getId());
        roleService.configRoleMenuResource(role, appInstance, dtoList);
        List<RoleMenuConfigTreeVo> afterRoleMenuConfigTree = getRoleMenuConfigTreeForRole(role.getId(),
                appInstance.getId());
        // 在事务提交之后记录日志
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
            @Override
            public void afterCommit() {
                RoleApplicationService.this.handleLog(beforeRoleMenuConfigTree, afterRoleMenuConfigTree, role,
                        appInstance, operatorType);
            }
        });
    }

    /**
     * Compares two config trees and saves one audit log with one detail per changed group. A group
     * is a selected leaf page or menu, or a selected virtual node together with its children. A
     * group present only after is an addition. A group present in both is logged when the after
     * side has a selected uid that the before side lacks. A group present only before is a
     * removal. Example: a virtual node with selected children A and B that now also has C selected
     * gives old value "A,B" and new value "A,B,C".
     */
    public void handleLog(List<RoleMenuConfigTreeVo> beforeRoleMenuConfigTree,
            List<RoleMenuConfigTreeVo> afterRoleMenuConfigTree, Role role, AppInstance appInstance,
            LogTypeEnum operatorType) {
        // 只保留勾选的角色菜单配置
        List<RoleMenuConfigTreeVo> beforeRoleMenuList = beforeRoleMenuConfigTree.stream()
                .filter(RoleMenuConfigTreeVo::isSelected).collect(Collectors.toList());
        List<RoleMenuConfigTreeVo> afterRoleMenuList = afterRoleMenuConfigTree.stream()
                .filter(RoleMenuConfigTreeVo::isSelected).collect(Collectors.toList());
        // 获取前后数据上一层级的数据
        Map<String, RoleMenuConfigTreeVo> beforeParentByUidMap = new HashMap<>();
        // Each parent map links a selected node's uid to its parent node, or to null at the root.
        // The grandparent is found by looking up the parent's own uid.
        getRoleMenuConfigParentNodeByLog(beforeRoleMenuList, null, beforeParentByUidMap);
        Map<String, RoleMenuConfigTreeVo> afterParentByUidMap = new HashMap<>();
        getRoleMenuConfigParentNodeByLog(afterRoleMenuList, null, afterParentByUidMap);
        // 基于PAGE或者 MENU为key的树 处理勾选的配置 方便比对结果
        Map<String, List<RoleMenuConfigTreeVo>> beforeItemMap = handleTypeRoleMenuConfigByLog(beforeRoleMenuList);
        Map<String, List<RoleMenuConfigTreeVo>> afterItemMap = handleTypeRoleMenuConfigByLog(afterRoleMenuList);
        List<LogChangeDetailReqDto> detailReqDtos = new ArrayList<>();
        // 循环after 基于after去判断是否新增或者修改
        afterItemMap.forEach((uid, list) -> {
            List<RoleMenuConfigTreeVo> beforeRemove = beforeItemMap.remove(uid);
            RoleMenuConfigTreeVo newItem = list.get(0);
            // 获取上级及上上级菜单
            RoleMenuConfigTreeVo secondParent = afterParentByUidMap.get(newItem.getUid());
            RoleMenuConfigTreeVo firstParent = secondParent != null ? afterParentByUidMap.get(secondParent.getUid())
                    : null;
            if (CollectionUtils.isEmpty(beforeRemove)) {
                // 新增
                detailReqDtos.add(
                        buildLogChangeDetailReqDto(firstParent, secondParent, list.get(0).getType(), beforeRemove, list));
            } else {
                // 有数据 判断更新的数据是否真实有变化
                // 直接比对选择的Id 新增数据是否有增加的
                Set<String> afterIds = list.stream().filter(RoleMenuConfigTreeVo::isSelected)
                        .map(RoleMenuConfigTreeVo::getUid).collect(Collectors.toSet());
                Set<String> beforeIds = beforeRemove.stream().filter(RoleMenuConfigTreeVo::isSelected)
                        .map(RoleMenuConfigTreeVo::getUid).collect(Collectors.toSet());
                afterIds.removeAll(beforeIds);
                if (!afterIds.isEmpty()) {
                    // 更新
                    detailReqDtos.add(buildLogChangeDetailReqDto(firstParent, secondParent, list.get(0).getType(),
                            beforeRemove, list));
                }
            }
        });
        // These groups were selected before but not after, so they are logged with the old names
        // and an empty new value.
        beforeItemMap.forEach((uid, list) -> {
            RoleMenuConfigTreeVo secondParent = beforeParentByUidMap.get(uid);
            RoleMenuConfigTreeVo firstParent = secondParent != null ? beforeParentByUidMap.get(secondParent.getUid())
                    : null;
            detailReqDtos.add(buildLogChangeDetailReqDto(firstParent, secondParent, list.get(0).getType(), list, null));
        });
        // 保存日志
        if (!detailReqDtos.isEmpty()) {
            LogReqDto logReqDto = buildLogReqByRoleMenu(detailReqDtos, role, appInstance, operatorType);
            logger.info("封装OperateLogReqDto对象, logReqDto={}", JsonUtils.toJson(logReqDto));
            logApi.save(logReqDto);
        }
    }

    /**
     * Fills the audit envelope from the request's ServiceContext and a fresh random trace id. The
     * entity id joins role and instance ids, so role 12 in instance 5 gives "12-5". A null
     * operatorType is recorded as INSERT. The content suffix shows role name and instance name in
     * the same order.
     */
    private LogReqDto buildLogReqByRoleMenu(List<LogChangeDetailReqDto> detailReqDtos, Role role,
            AppInstance appInstance, LogTypeEnum operatorType) {
        LogReqDto logReqDto = new LogReqDto();
        logReqDto.setTraceId(UUID.randomUUID().toString());
        logReqDto.setIp(ServiceContext.getContext().getRemoteIp());
        logReqDto.setDeviceId(ServiceContext.getContext().getDeviceId());
        logReqDto.setDomainName("用户中心");
        logReqDto.setTableName("user_role_menu_resource");
        logReqDto.setEntityName("角色资源");
        logReqDto.setEntityId(role.getId() + "-" + appInstance.getId());
        logReqDto.setClassName(this.getClass().getName());
        logReqDto.setMethodName("configRoleMenuResource");
        logReqDto.setSceneType(LogSceneTypeEnum.ROLE_MENU.getType());
        logReqDto.setFrontView(ServiceContext.getContext().getRequestFrontView());
        logReqDto.setFrontMenu(ServiceContext.getContext().getRequestFrontMenu());
        logReqDto.setFrontRoute(ServiceContext.getContext().getRequestFrontRoute());
        logReqDto.setBackUrl(ServiceContext.getContext().getRequestBackUrl());
        logReqDto.setType(Optional.ofNullable(operatorType).orElse(LogTypeEnum.INSERT).getType());
        logReqDto.setContent("功能权限:功能配置");
        logReqDto.setContentSuffix(role.getName() + "-" + appInstance.getName());
        logReqDto.setLogChangeDetailReqDtos(detailReqDtos);
        return logReqDto;
    }

    /**
     * Builds one change detail. The extend JSON holds a "menu" key and, except for MENU groups, a
     * "page" key. For a PAGE group, menu is the parent's name and page lists the group's names.
     * For a MENU group, menu lists the names. For anything else, page is the parent's name and
     * menu is the grandparent's name, or the parent's name when there is no grandparent. Old and
     * new values join the names with commas, and an empty or null side becomes "".
     */
    private LogChangeDetailReqDto buildLogChangeDetailReqDto(RoleMenuConfigTreeVo firstParent,
            RoleMenuConfigTreeVo secondParent, RoleMenuConfigTreeNodeType nodeType,
            List<RoleMenuConfigTreeVo> beforeRoleMenu, List<RoleMenuConfigTreeVo> afterRoleMenu) {
        LogChangeDetailReqDto detailReqDto = new LogChangeDetailReqDto();
        Map<String, Object> extendMap = new HashMap<>();
        String secondParentName = secondParent != null ? secondParent.getName() : "";
        String menuKey = "menu";
        String pageKey = "page";
        // Page and menu names come from the before list when it has entries, otherwise from the
        // after list. That way a removal, whose after list is null, still names what was removed.
        if (RoleMenuConfigTreeNodeType.PAGE == nodeType) {
            // 菜单-模块
            extendMap.put(menuKey, secondParentName);
            // 模块-页面
            extendMap.put(pageKey, (CollectionUtils.isEmpty(beforeRoleMenu) ? afterRoleMenu : beforeRoleMenu).stream()
                    .map(RoleMenuConfigTreeVo::getName).collect(Collectors.joining(",")));
        } else if (RoleMenuConfigTreeNodeType.MENU == nodeType) {
            // 菜单
            extendMap.put(menuKey, (CollectionUtils.isEmpty(beforeRoleMenu) ? afterRoleMenu : beforeRoleMenu).stream()
                    .map(RoleMenuConfigTreeVo::getName).collect(Collectors.joining(",")));
        } else {
            String pageName = secondParent != null ? secondParent.getName() : "";
            extendMap.put(menuKey, firstParent != null ? firstParent.getName() : pageName);
            extendMap.put(pageKey, pageName);
        }
        detailReqDto.setExtend(JsonUtils.toJson(extendMap));
        // keyComment stores the enum constant's name, such as PAGE or MENU, as the key of the
        // change.
        detailReqDto.setKeyComment(nodeType.name());
        detailReqDto.setOldValue(
                !CollectionUtils.isEmpty(beforeRoleMenu)
                        ? beforeRoleMenu.stream().map(RoleMenuConfigTreeVo::getName).collect(Collectors.joining(","))
                        : "");
        detailReqDto.setNewValue(
                !CollectionUtils.isEmpty(afterRoleMenu)
                        ? afterRoleMenu.stream().map(RoleMenuConfigTreeVo::getName).collect(Collectors.joining(","))
                        : "");
        return detailReqDto;
    }

    /**
     * Walks the selected part of a tree and keys each loggable group by uid. A selected childless
     * PAGE or MENU maps to a one-element list. A selected VIRTUAL node maps to its full child
     * list, and its children are not walked further. Any other selected node is walked into.
     * Unselected nodes and their subtrees add nothing. Null or empty input returns an immutable
     * empty map.
     */
    private Map<String, List<RoleMenuConfigTreeVo>> handleTypeRoleMenuConfigByLog(
            List<RoleMenuConfigTreeVo> selectTree) {
        if (CollectionUtils.isEmpty(selectTree)) {
            return Collections.emptyMap();
        }
        Map<String, List<RoleMenuConfigTreeVo>> resMap = new HashMap<>();
        for (RoleMenuConfigTreeVo roleMenuConfigTreeVo : selectTree) {
            if (roleMenuConfigTreeVo.isSelected()) {
                // 叶子节点的页面或菜单直接记录
                if (roleMenuConfigTreeVo.getChildren().isEmpty() && (roleMenuConfigTreeVo.getType() == RoleMenuConfigTreeNodeType.PAGE
                        || roleMenuConfigTreeVo.getType() == RoleMenuConfigTreeNodeType.MENU)) {
                    resMap.put(roleMenuConfigTreeVo.getUid(), List.of(roleMenuConfigTreeVo));
                }
                // 虚拟节点以其子节点作为记录
                if (roleMenuConfigTreeVo.getType() == RoleMenuConfigTreeNodeType.VIRTUAL) {
                    resMap.put(roleMenuConfigTreeVo.getUid(), roleMenuConfigTreeVo.getChildren());
                } else {
                    // Results from subtrees are merged into this level's map, so a uid met again
                    // later replaces the earlier entry.
                    resMap.putAll(handleTypeRoleMenuConfigByLog(roleMenuConfigTreeVo.getChildren()));
                }
            }
        }
        return resMap;
    }

    /**
     * Fills menuParentMap for selected nodes only, using the walk's current parent. Children of
     * unselected nodes are never visited.
     */
    private void getRoleMenuConfigParentNodeByLog(List<RoleMenuConfigTreeVo> menus, RoleMenuConfigTreeVo parent,
            Map<String, RoleMenuConfigTreeVo> menuParentMap) {
        for (RoleMenuConfigTreeVo roleMenuConfigTreeVo : menus) {
            if (roleMenuConfigTreeVo.isSelected()) {
                menuParentMap.put(roleMenuConfigTreeVo.getUid(), parent);
                if (!roleMenuConfigTreeVo.getChildren().isEmpty()) {
                    // 当前为虚拟节点且有上级时 子节点沿用该上级，否则以当前菜单或页面为上级
                    getRoleMenuConfigParentNodeByLog(roleMenuConfigTreeVo.getChildren(),
                            (roleMenuConfigTreeVo.getType() == RoleMenuConfigTreeNodeType.VIRTUAL && parent != null)
                                    ? parent
                                    : roleMenuConfigTreeVo,
                            menuParentMap);
                }
            }
        }
    }

    /**
     * Passes the role id and member type straight to roleService, so the ids returned are those of
     * that one member type.
     */
    @Override
    public List<Long> listAllMemberEntityIds(@Valid RoleListSelectedMemberDto dto) {
        return roleService.listAllMemberEntityIds(dto.getRoleId(), dto.getMemberType());
    }

    /**
     * Saves the new start and end window on the member. Every user that userIdsByRoleMember
     * resolves from this member is then reset, so the new window applies to their effective roles.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void configMemberTime(@Valid RoleMemberTimeConfigDto dto) {
        RoleMember roleMember = roleService.configRoleMemberTime(dto.getMemberId(), dto.getStartTime(), dto.getEndTime());
        // 重设该成员涉及用户的角色
        Set<Long> userIds = userRoleService.userIdsByRoleMember(Collections.singletonList(roleMember));
        userIds.forEach(userApi::resetUserRole);
    }

    /**
     * Builds members from the ids, checks role-level mutex groups in the role's tenant, and only
     * then inserts the members and their user-role rows. Example: if roles R1 and R2 share a mutex
     * group and user 7 is already a USER member of R2, adding user 7 to R1 fails with
     * ROLE_MEMBER_MUTEX naming user 7's login name.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addRoleMembers(@Valid RoleMemberAddDto dto) {
        Role role = roleService.getRole(dto.getRoleId());
        List<Long> memberEntityIds = dto.getMemberEntityIds();
        if (role == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
        }
        // Ids that the user, org or duty lookup does not return produce no member, so unknown ids
        // are dropped instead of failing.
        List<RoleMember> roleMembers = packageRoleMembers(role, dto.getMemberType(), memberEntityIds);

        // 获取角色互斥组中的互斥id
        List<Set<Long>> mutexEntityIdSets = mutexGroupService.getMutexEntityIdSets(null, role.getTenantId(),
                Collections.singleton(MutexLevel.ROLE));
        if (!mutexEntityIdSets.isEmpty()) {
            // Existing memberships of these same entity ids and member type are grouped by role.
            // The key set is the list of roles these entities already hold, and it is checked
            // against this role.
            List<RoleMember> members = roleService.listMembersByMemberEntityIds(role.getTenantId(), dto.getMemberType(),
                    memberEntityIds);
            Map<Long, List<RoleMember>> memberMap = members.stream()
                    .collect(Collectors.groupingBy(RoleMember::getRoleId));
            Long mutexRoleId = mutexGroupService.findFirstMutex(role.getId(), memberMap.keySet(), mutexEntityIdSets);
            if (mutexRoleId != null) {
                // The names in the error are those of the entities in the conflicting role: login
                // names for users, names for duties and org units. Any other member type leaves
                // the text empty.
                String entityNames = "";
                Set<Long> mutexEntityIds = memberMap.get(mutexRoleId).stream().map(RoleMember::getMemberEntityId)
                        .collect(Collectors.toSet());
                if (RoleMemberType.USER.equals(dto.getMemberType())) {
                    entityNames = userService.batchGetUser(mutexEntityIds).stream().map(User::getLoginName)
                            .collect(Collectors.joining(","));
                } else if (RoleMemberType.DUTY.equals(dto.getMemberType())) {
                    entityNames = dutyApi.listByDutyIds(mutexEntityIds).stream().map(DutySimpleVo::getName)
                            .collect(Collectors.joining(","));
                } else if (RoleMemberType.ORG_UNIT.equals(dto.getMemberType())) {
                    entityNames = orgUnitApi.listVoByUnitIds(mutexEntityIds).stream().map(OrgUnitVo::getName)
                            .collect(Collectors.joining(","));
                }
                throw new BaseI18nException(UserErrorCode.ROLE_MEMBER_MUTEX, entityNames);
            }

        }
        // Member rows are saved before user-role rows are derived from them.
        roleService.batchAddRoleMember(roleMembers);
        userRoleService.addUserRoleByRoleMembers(roleMembers);
    }

    /**
     * Gives users roles in bulk. An existing user membership in a role is widened by mergeTime;
     * otherwise a new USER member is built with the handover window. All checks run before any
     * write, so one mutex conflict aborts the whole batch.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void handoverUserRole(@Valid List<RoleHandoverDto> dtoList) {
        if (dtoList == null || dtoList.isEmpty()) {
            return;
        }
        List<RoleMember> addRoleMembers = new ArrayList<>();
        List<RoleMember> updateRoleMembers = new ArrayList<>();
        Set<Long> userIds = new HashSet<>();
        Set<Long> roleIds = new HashSet<>();
        // userRolesMap lists the roles requested for each user. dtoMap gives the request for each
        // user and role, and a repeated pair keeps the last DTO. mutexEntityIdSetsMap caches each
        // tenant's role mutex groups, so each tenant's groups are fetched once for the whole
        // batch.
        Map<Long, Set<Long>> userRolesMap = new HashMap<>(16);
        Map<Long, Map<Long, RoleHandoverDto>> dtoMap = new HashMap<>(16);
        Map<Long, List<Set<Long>>> mutexEntityIdSetsMap = new HashMap<>(16);

        for (RoleHandoverDto addDto : dtoList) {
            userIds.add(addDto.getUserId());
            roleIds.add(addDto.getRoleId());

            userRolesMap.computeIfAbsent(addDto.getUserId(), k -> new HashSet<>()).add(addDto.getRoleId());
            dtoMap.computeIfAbsent(addDto.getUserId(), k -> new HashMap<>(16)).put(addDto.getRoleId(), addDto);
        }
        // Roles and login names are fetched once for the whole batch rather than once per request.
        Map<Long, Role> roleMap = roleService.batchGetRole(roleIds).stream()
                .collect(Collectors.toMap(Role::getId, r -> r));
        Map<Long, String> userMap = userService.batchGetSimpleUser(userIds).stream()
                .collect(Collectors.toMap(SimpleUser::getId, SimpleUser::getLoginName));

        for (Long userId : userIds) {
            // These are the user's existing direct USER memberships keyed by role id. They decide
            // between widening an existing window and inserting a new member.
            List<RoleMember> oldMembers = roleService.listMembersByMemberEntity(userId, RoleMemberType.USER);
            Map<Long, RoleMember> oldRoleMemberMap = oldMembers.stream()
                    .collect(Collectors.toMap(RoleMember::getRoleId, m -> m));
            // 判断用户的现存角色中是否已有新增角色
            Map<Long, Set<Long>> tenantRolesMap = new HashMap<>(16);
            for (Long roleId : userRolesMap.get(userId)) {
                tenantRolesMap.computeIfAbsent(roleMap.get(roleId).getTenantId(), k -> new HashSet<>()).add(roleId);
                RoleHandoverDto dto = dtoMap.get(userId).get(roleId);
                if (oldRoleMemberMap.containsKey(roleId)) {
                    // 过期时间合并
                    RoleMember oldMember = oldRoleMemberMap.get(roleId);
                    // An existing membership is updated only when mergeTime actually widened its
                    // window. Otherwise the request leaves it untouched.
                    if (mergeTime(oldMember, dto)) {
                        updateRoleMembers.add(oldMember);
                    }
                } else {
                    addRoleMembers.add(RoleMember.build(roleMap.get(roleId), RoleMemberType.USER, new IdNameVo(userId, userMap.get(userId)),
                            dto.getStartTime(), dto.getEndTime()));
                }
            }

            // 检查新增角色是否与老角色互斥
            for (Map.Entry<Long, Set<Long>> entry : tenantRolesMap.entrySet()) {
                List<Set<Long>> mutexEntityIdSets = mutexEntityIdSetsMap.computeIfAbsent(entry.getKey(),
                        id -> mutexGroupService.getMutexEntityIdSets(null, id, Collections.singleton(MutexLevel.ROLE)));

                if (!mutexEntityIdSets.isEmpty()) {
                    // mergedRoleIds is the set held in tenantRolesMap itself. Adding the user's
                    // existing role ids checks requested and held roles together. Example:
                    // requesting R3 while holding R1 and R2 checks {R1, R2, R3}.
                    Set<Long> mergedRoleIds = entry.getValue();
                    mergedRoleIds.addAll(oldRoleMemberMap.keySet());
                    Long[] mutex = mutexGroupService.findFirstMutex(mergedRoleIds, mutexEntityIdSets);
                    // A conflict names the user and the first two roles returned for the pair.
                    // Nothing has been written yet, because every write comes after the loop over
                    // all users.
                    if (mutex.length > 0) {
                        List<Role> mutexRoles = roleService.batchGetRole(Arrays.asList(mutex));
                        throw new BaseI18nException(UserErrorCode.ROLE_USER_MEMBER_MUTEX,
                                userService.getUser(userId).getLoginName(), mutexRoles.get(0).getName(),
                                mutexRoles.get(1).getName());
                    }
                }

            }
        }
        // Writes happen only after every user has passed the checks. New members are saved and
        // then given user-role rows, widened members are saved, and finally the users behind the
        // widened members are reset so the new windows apply.
        roleService.batchAddRoleMember(addRoleMembers);
        userRoleService.addUserRoleByRoleMembers(addRoleMembers);
        updateRoleMembers.forEach(roleService::modifyRoleMember);
        // 重设时间变更成员涉及用户的角色
        userRoleService.userIdsByRoleMember(updateRoleMembers).forEach(userApi::resetUserRole);
    }

    /**
     * Widens the existing membership window to cover the requested one when the two overlap;
     * bounds touching also count as overlap. A missing start becomes EMPTY_MIN_TIME and a missing
     * end becomes EMPTY_MAX_TIME on both objects, and these defaults are written into them.
     * Example: existing window day 1 to day 10 with a request for day 5 to day 20 moves the end to
     * day 20 and returns true. A request for day 12 to day 20 does not overlap, so it returns
     * false and the member is left as it was.
     */
    private boolean mergeTime(RoleMember oldMember, RoleHandoverDto dto) {
        // 首先 对两个对象的空值进行默认处理
        oldMember.setStartTime(ObjectUtils.defaultIfNull(oldMember.getStartTime(), UserConstant.EMPTY_MIN_TIME));
        oldMember.setEndTime(ObjectUtils.defaultIfNull(oldMember.getEndTime(), UserConstant.EMPTY_MAX_TIME));
        dto.setStartTime(ObjectUtils.defaultIfNull(dto.getStartTime(), UserConstant.EMPTY_MIN_TIME));
        dto.setEndTime(ObjectUtils.defaultIfNull(dto.getEndTime(), UserConstant.EMPTY_MAX_TIME));
        // 对时间进行合并
        boolean changed = false;
        if (!oldMember.getStartTime().after(dto.getEndTime()) && !oldMember.getEndTime().before(dto.getStartTime())) {
            // 有交并就进行合并
            if (oldMember.getStartTime().after(dto.getStartTime())) {
                oldMember.setStartTime(dto.getStartTime());
                changed = true;
            }
            if (oldMember.getEndTime().before(dto.getEndTime())) {
                oldMember.setEndTime(dto.getEndTime());
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The member is loaded before removal because userIdsByRoleMember needs its type and entity to
     * find the users to reset. An unknown id returns without doing anything.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteRoleMember(long memberId) {
        List<RoleMember> roleMembers = roleMemberService.listByIds(Collections.singletonList(memberId));
        if (CollectionUtils.isEmpty(roleMembers)) {
            return;
        }
        roleService.removeRoleMember(memberId);
        // 重设相关用户的角色
        Set<Long> userIds = userRoleService.userIdsByRoleMember(roleMembers);
        userIds.forEach(userApi::resetUserRole);
    }

    /**
     * As with deleteRoleMember, members are read before the batch removal so that their users can
     * still be resolved afterwards. A null or empty id list does nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDeleteRoleMember(List<Long> memberIds) {
        if (CollectionUtils.isEmpty(memberIds)) {
            return;
        }
        List<RoleMember> roleMembers = roleMemberService.listByIds(memberIds);
        roleService.batchRemoveRoleMember(memberIds);
        // 重设相关用户的角色
        Set<Long> userIds = userRoleService.userIdsByRoleMember(roleMembers);
        userIds.forEach(userApi::resetUserRole);
    }

    /**
     * Removes every ORG_UNIT membership held by the given org unit ids, across roles, through
     * roleService.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void cleanRoleMemberByOrgUnitIds(List<Long> ids) {
        roleService.cleanRoleMemberForEntityIds(RoleMemberType.ORG_UNIT, ids);
    }

    /**
     * Removes every DUTY membership held by the given duty ids, across roles, through roleService.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void cleanRoleMemberByDutyIds(List<Long> ids) {
        roleService.cleanRoleMemberForEntityIds(RoleMemberType.DUTY, ids);
    }

    /**
     * The same timestamp is passed to both the count and the page query, so both apply one
     * effective-time cutoff and the total matches the rows.
     */
    @Override
    public Page<RoleUserInfoVo> queryRoleUser(@Valid RoleUserPageDto dto) {
        Date now = new Date();
        long count = roleService.countRoleUser(dto, now);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }

        List<User> users = roleService.pageQueryRoleUser(dto, now);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                users.stream().map(User::toRoleUserInfoVo).collect(Collectors.toList()));
    }

    /**
     * Paging and filtering happen in userRoleService. Here each user is only converted to its VO,
     * keeping the page numbers and total.
     */
    @Override
    public Page<RoleUserInfoVo> queryUserByRole(@Valid RoleUserPageDto dto) {
        Page<User> userPage = userRoleService.queryRoleUser(dto);
        return new Page<>(userPage.getCurrent(), userPage.getPageSize(), userPage.getTotal(),
                userPage.getDatas().stream().map(User::toRoleUserInfoVo).collect(Collectors.toList()));
    }

    /**
     * Collects users from every member of the given roles that roleService treats as enabled.
     * Direct user members are taken as they are. Org unit and duty members are expanded to the
     * users in enabled units and duties, and filterEnabledUserIds decides the result. Sets remove
     * duplicates, so a user reached both directly and through an org unit counts once.
     */
    @Override
    public List<Long> listEnabledRoleUserId(Collection<Long> roleIds) {
        List<RoleMember> roleMembers = roleService.listMembersByEnabledRoleIds(roleIds);
        Set<Long> userIds = new HashSet<>();
        Set<Long> orgUnitIds = new HashSet<>();
        Set<Long> dutyIds = new HashSet<>();

        for (RoleMember roleMember : roleMembers) {
            switch (roleMember.getMemberType()) {
                case USER -> {
                    userIds.add(roleMember.getMemberEntityId());
                }
                case ORG_UNIT -> {
                    orgUnitIds.add(roleMember.getMemberEntityId());
                }
                case DUTY -> {
                    dutyIds.add(roleMember.getMemberEntityId());
                }
                // Member types other than these three add no users.
                default -> { }
            }
        }

        if (!orgUnitIds.isEmpty()) {
            userIds.addAll(orgUnitApi.listUserIdInEnabledOrgUnits(orgUnitIds));
        }

        if (!dutyIds.isEmpty()) {
            userIds.addAll(dutyApi.listUserIdInEnabledDuties(dutyIds));
        }

        return userService.filterEnabledUserIds(userIds);
    }

    /**
     * The total counts every USER member of the role and is computed before the login-name and
     * email filter is applied.
     */
    @Override
    public Page<RoleUserMemberVo> queryRoleUserMember(@Valid RoleMemberPageDto dto) {
        RoleMemberQuery query = new RoleMemberQuery();
        query.setRoleId(dto.getRoleId());
        query.setMemberType(RoleMemberType.USER);
        long count = roleService.countRoleMember(query);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        // When a login name or email is given, users are searched with a default PageParam. The
        // first returned user's id narrows the member query, and no match returns an empty page.
        if (StringUtils.isNotBlank(dto.getUserLoginName()) || StringUtils.isNotBlank(dto.getEmail())) {
            // 筛选的包含用户维度
            UserQueryBean userQueryBean = new UserQueryBean();
            userQueryBean.setLoginName(dto.getUserLoginName());
            userQueryBean.setEmail(dto.getEmail());
            List<User> users = userService.pageQueryUser(userQueryBean, new PageParam());
            if (CollectionUtils.isEmpty(users)) {
                return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
            }
            query.setMemberEntityId(users.get(0).getId());
        }

        List<RoleMember> members = roleService.pageQueryRoleMember(query, dto);
        if (members.isEmpty()) {
            // A page past the end of the data keeps the total but returns no rows.
            return new Page<>(dto.getCurrent(), dto.getPageSize(), count, Collections.emptyList());
        }
        // Members whose user is not returned by batchGetUser get a null user passed to
        // toRoleUserMemberVo.
        Map<Long, User> userMap = userService
                .batchGetUser(members.stream().map(RoleMember::getMemberEntityId).collect(Collectors.toList()))
                .stream().collect(Collectors.toMap(User::getId, u -> u));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                members.stream().map(m -> m.toRoleUserMemberVo(userMap.get(m.getMemberEntityId())))
                        .collect(Collectors.toList()));
    }

    /**
     * Same paging pattern as queryRoleUserMember for ORG_UNIT members, with org unit details
     * filled from orgUnitApi. There is no name filter.
     */
    @Override
    public Page<RoleOrgUnitMemberVo> queryRoleOrgUnitMember(@Valid RoleMemberPageDto dto) {
        RoleMemberQuery query = new RoleMemberQuery();
        query.setRoleId(dto.getRoleId());
        query.setMemberType(RoleMemberType.ORG_UNIT);
        long count = roleService.countRoleMember(query);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<RoleMember> members = roleService.pageQueryRoleMember(query, dto);
        if (members.isEmpty()) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), count, Collections.emptyList());
        }
        Map<Long, OrgUnitVo> orgUnitVoMap = orgUnitApi
                .listVoByUnitIds(
                        members.stream().map(RoleMember::getMemberEntityId).collect(Collectors.toList()))
                .stream().collect(Collectors.toMap(OrgUnitVo::getId, o -> o));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, members.stream().map(
                m -> m.toRoleOrgUnitMemberVo(orgUnitVoMap.get(m.getMemberEntityId()))).collect(Collectors.toList()));
    }

    /**
     * Same paging pattern for DUTY members, with duty details filled from dutyApi.
     */
    @Override
    public Page<RoleDutyMemberVo> queryRoleDutyMember(@Valid RoleMemberPageDto dto) {
        RoleMemberQuery query = new RoleMemberQuery();
        query.setRoleId(dto.getRoleId());
        query.setMemberType(RoleMemberType.DUTY);
        long count = roleService.countRoleMember(query);
        if (count < 1) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        List<RoleMember> members = roleService.pageQueryRoleMember(query, dto);
        if (members.isEmpty()) {
            return new Page<>(dto.getCurrent(), dto.getPageSize(), count, Collections.emptyList());
        }
        Map<Long, DutySimpleVo> dutyVoMap = dutyApi
                .listByDutyIds(members.stream()
                        .map(RoleMember::getMemberEntityId).collect(Collectors.toList()))
                .stream().collect(Collectors.toMap(DutySimpleVo::getId, o -> o));
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count, members.stream()
                .map(m -> m.toRoleDutyMemberVo(dutyVoMap.get(m.getMemberEntityId())))
                .collect(Collectors.toList()));
    }

    /**
     * Builds a permission matrix. roleNames holds the role column headers. Each row in dataList
     * has the app code, app name, one cell per menu level padded to maxMenuLevel, page code and
     * name, element code and name, and then one permission cell per role in roleNames order.
     * Tenant and hierarchical scoping follow queryRole, except that an unknown app instance throws
     * instead of returning empty.
     */
    @Override
    public RoleMenuExportVo exportRoleMenuData(RoleMenuExportDto dto) {
        // 查询所有应用实例，然后根据条件查询角色，遍历应用实例和角色得到关系
        RoleMenuExportVo vo = new RoleMenuExportVo();
        RoleQuery roleQuery = RoleQuery.fromRoleMenuExportDto(dto);
        Long tenantId;
        List<AppInstance> appInstances;
        if (roleQuery.getAppInstanceId() == null) {
            tenantId = getLoginTenantId();
            roleQuery.setTenantId(tenantId);
            // 默认查所有
            appInstances = appInstanceService.listAppInstanceInTenant(tenantId);
        } else {
            AppInstance appInstance = appInstanceService.getAppInstance(roleQuery.getAppInstanceId());
            if (appInstance == null) {
                throw new BaseI18nException(UserErrorCode.APP_INSTANCE_ID_NOT_EXISTED);
            }
            tenantId = appInstance.getTenantId();
            appInstances = Collections.singletonList(appInstance);
        }
        if (dto.getHierarchicalOrgId() == null) {
            // 机构未指定，判断是否需要限制
            Tenant tenant = tenantService.getTenant(tenantId);
            if (Boolean.TRUE.equals(tenant.getHierarchicalAuth()) && !CodeUtils.isAdminLogin(userApi)) {
                // 开启分级授权 且 非管理员 则需要进行限制
                HierarchicalAdmin hierarchicalAdmin = hierarchicalService
                        .getHierarchicalAdmin(ServiceContext.getContext().getRequestUserId(), tenant.getId());
                // A caller with no hierarchical admin record, or with no orgs, gets an empty
                // matrix with zero menu levels instead of an error.
                if (hierarchicalAdmin == null) {
                    vo.setRoleNames(Collections.emptyList());
                    vo.setDataList(Collections.emptyList());
                    vo.setMaxMenuLevel(0);
                    return vo;
                }
                List<Long> orgIdList = hierarchicalService.listHierarchicalOrg(hierarchicalAdmin.getId()).stream()
                        .map(HierarchicalOrg::getOrgId).collect(Collectors.toList());
                if (orgIdList.isEmpty()) {
                    vo.setRoleNames(Collections.emptyList());
                    vo.setDataList(Collections.emptyList());
                    vo.setMaxMenuLevel(0);
                    return vo;
                }
                Set<Long> allOrgIds = orgUnitApi.listAllChildrenIds(orgIdList);
                roleQuery.setHierarchicalOrgIdIn(allOrgIds);
            }
        }

        List<Role> roles = roleService.exportQueryRole(roleQuery);
        List<Long> roleIds = new ArrayList<>();
        List<String> roleNames = new ArrayList<>();
        vo.setRoleNames(roleNames);
        // 动态列表，前几列是固定的，最后是不同的角色列
        List<List<Object>> dataList = new ArrayList<>();
        vo.setDataList(dataList);

        // roleIds and roleNames are filled in the same order, so the permission cell for roleIds
        // position i lies under the header roleNames position i.
        for (Role role : roles) {
            roleIds.add(role.getId());
            roleNames.add(role.getName());
        }
        Map<Long, Set<Long>> menuRoleMap = new HashMap<>(16);
        Map<Long, Set<Long>> resourceRoleMap = new HashMap<>(16);
        List<RoleMenuResource> roleMenuResources = roleService.listMenuResourcesForRoles(roleIds);

        // Resource grants are stored in resourceRoleMap with a sign: +roleId means operable and
        // -roleId means view only, so role 7 granted view only is stored as -7. Grants with no
        // resource id are menu-level and go into menuRoleMap unsigned.
        for (RoleMenuResource roleMenuResource : roleMenuResources) {
            // 说明是资源
            if (roleMenuResource.getResourceId() != null) {
                // 角色以正负形式表示是否可操作
                long toAddRoleId = Boolean.TRUE.equals(roleMenuResource.getActionable())
                        ? roleMenuResource.getRoleId()
                        : -1 * roleMenuResource.getRoleId();
                resourceRoleMap.computeIfAbsent(roleMenuResource.getResourceId(), k -> new HashSet<>())
                        .add(toAddRoleId);
            } else {
                menuRoleMap.computeIfAbsent(roleMenuResource.getMenuItemId(), k -> new HashSet<>())
                        .add(roleMenuResource.getRoleId());
            }

        }
        // maxMenuLevel starts at 1 and grows as deeper leaves are met. Rows written earlier are
        // padded when that happens.
        int maxMenuLevel = 1;

        for (AppInstance appInstance : appInstances) {
            // Each instance's resource tree is walked from every root. The level count is threaded
            // through the recursion, so padding works across instances.
            List<MenuResourceTreeVo> tree = menuItemService.getResourceTree(appInstance.getId());
            for (MenuResourceTreeVo node : tree) {
                maxMenuLevel = handleExportMenu(appInstance, node, menuRoleMap, resourceRoleMap, roleIds, dataList,
                        Collections.emptyList(), maxMenuLevel);
            }
        }

        vo.setMaxMenuLevel(maxMenuLevel);
        return vo;
    }

    /**
     * Rebuilds the user-role table from nothing inside one transaction. It clears all rows, pages
     * through non-deleted users ten at a time from page index 0, and stops at the first empty
     * page. For each user, the roles from getUserWithUserRole are kept only if the role is
     * enabled, and the kept roles are saved with their effective time.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void initUserRole() {
        // 清空
        userRoleService.removeAll();
        int current = 0;
        PageParam pageParam = new PageParam();
        pageParam.setPageSize(10);
        SimpleUserQuery emptyQuery = new SimpleUserQuery();
        emptyQuery.setDeleted(0);
        List<User> users;
        do {
            pageParam.setCurrent(current++);
            users = userService.getByPage(emptyQuery, pageParam);
            users.forEach(user -> {
                // 获取用户角色
                UserWithUserRoleVo userWithRole = userApi.getUserWithUserRole(user.getId());
                if (!CollectionUtils.isEmpty(userWithRole.getRoles())) {
                    // 拼装用户角色
                    List<Role> roles = roleService.batchGetRole(
                            userWithRole.getRoles().stream().map(UserRoleSimpleVo::getRoleId).collect(Collectors.toSet()));
                    Map<Long, Role> roleMap = roles.stream()
                            .filter(role -> RoleStatus.ENABLED.equals(role.getStatus()))
                            .collect(Collectors.toMap(Role::getId, Function.identity()));
                    // Roles that are missing or not enabled map to null and are filtered out, so a
                    // user whose roles are all disabled gets no rows.
                    List<UserRole> addUserRoles = userWithRole.getRoles().stream().map(userRoleSimpleVo -> {
                        Role role = roleMap.get(userRoleSimpleVo.getRoleId());
                        if (role != null) {
                            return UserRole.build(role, user.getId(), "1", userRoleSimpleVo.getEffectiveTime());
                        }
                        // 角色有可能已经是未启用了
                        return null;
                    }).filter(Objects::nonNull).collect(Collectors.toList());
                    userRoleService.createBatch(addUserRoles);
                }
            });
        } while (!CollectionUtils.isEmpty(users));
    }

    /**
     * Looks up roles by code and then the user's user-role rows for those role ids. Each VO first
     * copies the user-role properties and then replaces the id with the role id, adding code,
     * name, type and status. Disabled roles are kept, with their status shown.
     */
    @Override
    public List<UserRoleVo> checkUserHasRole(UserRoleQueryDto userRoleQueryDto) {
        List<Role> roles = roleService
                .batchGetRoleByCodes(userRoleQueryDto.getRoleCodes());
        Map<Long, Role> roleMap = roles.stream().collect(Collectors.toMap(Role::getId, Function.identity()));
        List<Long> roleIds = roles.stream().map(Role::getId).collect(Collectors.toList());
        List<UserRole> userRoles = userRoleService.queryByUserIdAndRoleIds(userRoleQueryDto.getUserId(),
                roleIds);
        return userRoles.stream().map(userRole -> {
            Role role = roleMap.get(userRole.getRoleId());
            if (null == role) {
                return null;
            }
            UserRoleVo userRoleVo = BeanUtils.copyProperties(new UserRoleVo(), userRole);
            userRoleVo.setId(role.getId());
            userRoleVo.setCodeName(role.getCodeName());
            userRoleVo.setName(role.getName());
            userRoleVo.setRoleType(role.getRoleType());
            userRoleVo.setRoleStatus(role.getStatus());
            return userRoleVo;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Depth-first walk of the menu tree. Each node works on its own copy of the path names, so
     * sibling branches do not share entries. Leaves produce rows, and the possibly increased
     * maxMenuLevel is returned to the caller.
     */
    private int handleExportMenu(AppInstance appInstance, MenuResourceTreeVo node,
            Map<Long, Set<Long>> menuRoleMap, Map<Long, Set<Long>> resourceRoleMap, List<Long> roleIds,
            List<List<Object>> dataList,
            List<String> parentMenuNames, int maxMenuLevel) {
        List<String> menuNames = new ArrayList<>(parentMenuNames);
        menuNames.add(node.getName());
        if (CollectionUtils.isEmpty(node.getChildren())) {
            // 叶子节点 若叶子节点不能下挂资源 则生成一行填充菜单级别和应用实例
            maxMenuLevel = handleExportLeafNode(appInstance, node, menuRoleMap, resourceRoleMap, roleIds, dataList,
                    maxMenuLevel, menuNames);
        } else {
            for (MenuResourceTreeVo child : node.getChildren()) {
                maxMenuLevel = handleExportMenu(appInstance, child, menuRoleMap, resourceRoleMap, roleIds, dataList,
                        menuNames, maxMenuLevel);
            }
        }
        return maxMenuLevel;
    }

    /**
     * Writes the rows for one leaf menu. If the leaf is deeper than any seen so far, every earlier
     * row first gets levelSize minus maxMenuLevel extra blank cells, so all rows keep the same
     * width. Example: maximum 2 and a leaf at depth 4 adds two blanks to each earlier row, and the
     * maximum becomes 4.
     */
    private int handleExportLeafNode(AppInstance appInstance, MenuResourceTreeVo node,
            Map<Long, Set<Long>> menuRoleMap, Map<Long, Set<Long>> resourceRoleMap, List<Long> roleIds,
            List<List<Object>> dataList, int maxMenuLevel, List<String> menuNames) {
        int levelSize = menuNames.size();
        // 如果大于最大菜单层级 需要调整数据 已有数据进行填充
        if (levelSize > maxMenuLevel) {
            List<String> emptyStrings = new ArrayList<>();
            for (int i = levelSize; i > maxMenuLevel; i--) {
                emptyStrings.add("");
            }
            for (List<Object> prevData : dataList) {
                prevData.addAll(levelSize, emptyStrings);
            }
            maxMenuLevel = levelSize;
        }
        // A leaf with no resources gives one row with blank page and element cells. A role's cell
        // is "可操作" (operable) when menuRoleMap lists that role for this menu id, and blank
        // otherwise.
        if (CollectionUtils.isEmpty(node.getResources())) {
            List<Object> data = buildRowData(appInstance, menuNames, null, null, levelSize, maxMenuLevel);
            for (Long roleId : roleIds) {
                boolean hasMenuPermission = menuRoleMap.containsKey(node.getId())
                        && menuRoleMap.get(node.getId()).contains(roleId);
                data.add(hasMenuPermission ? "可操作" : "");
            }
            dataList.add(data);
        } else {
            // A leaf with resources gives no menu-only row. Instead, handleExportPageResource
            // writes one row per page and one row per element under it.
            for (MenuTreeResourceVo page : node.getResources()) {
                handleExportPageResource(appInstance, resourceRoleMap, roleIds, dataList, maxMenuLevel, menuNames,
                        levelSize, page);
            }
        }
        return maxMenuLevel;
    }

    /**
     * Writes a page row and then one row per element. A page cell shows "可操作" (operable) only for
     * a positive role entry, so a view-only page grant stays blank. For an element, +roleId gives
     * "可操作" and -roleId gives "可见" (visible). Example: an element set {7, -9} marks role 7
     * operable, role 9 visible and all other roles blank.
     */
    private void handleExportPageResource(AppInstance appInstance,
            Map<Long, Set<Long>> resourceRoleMap, List<Long> roleIds, List<List<Object>> dataList, int maxMenuLevel,
            List<String> menuNames, int levelSize, MenuTreeResourceVo page) {
        List<Object> pageData = buildRowData(appInstance, menuNames, page, null, levelSize, maxMenuLevel);
        for (Long roleId : roleIds) {
            boolean hasMenuPermission = resourceRoleMap.containsKey(page.getId())
                    && resourceRoleMap.get(page.getId()).contains(roleId);
            pageData.add(hasMenuPermission ? "可操作" : "");
        }
        dataList.add(pageData);
        if (!CollectionUtils.isEmpty(page.getElements())) {
            for (MenuTreeElementVo element : page.getElements()) {
                List<Object> elementData = buildRowData(appInstance, menuNames, page, element, levelSize, maxMenuLevel);
                for (Long roleId : roleIds) {
                    if (!resourceRoleMap.containsKey(element.getId())) {
                        elementData.add("");
                    } else {
                        Set<Long> roleIdSet = resourceRoleMap.get(element.getId());
                        if (roleIdSet.contains(roleId)) {
                            elementData.add("可操作");
                        } else if (roleIdSet.contains(-1 * roleId)) {
                            elementData.add("可见");
                        } else {
                            elementData.add("");
                        }
                    }
                }
                dataList.add(elementData);
            }
        }
    }

    /**
     * Lays out the fixed columns of a row. Menu names are padded from levelSize to maxMenuLevel so
     * that page and element columns line up. Example: with a maximum of 3 and path [A, B], the row
     * starts app code, app name, A, B, "", followed by the page and element code and name cells,
     * blank when absent.
     */
    private List<Object> buildRowData(AppInstance appInstance, List<String> menuNames, MenuTreeResourceVo page,
            MenuTreeElementVo element, int levelSize, int maxMenuLevel) {
        List<Object> data = new ArrayList<>();
        data.add(appInstance.getCodeName());
        data.add(appInstance.getName());
        data.addAll(menuNames);
        // 如果叶子节点不是最大层级 需要对齐
        for (int i = levelSize; i < maxMenuLevel; i++) {
            data.add("");
        }
        if (page != null) {
            data.add(page.getCodeName());
            data.add(page.getName());
        } else {
            data.add("");
            data.add("");
        }
        if (element != null) {
            data.add(element.getCodeName());
            data.add(element.getName());
        } else {
            data.add("");
            data.add("");
        }
        return data;
    }

    /**
     * Turns entity ids into members named from the matching service: login names for users, names
     * for org units and duties. A null or empty id list, or an unhandled member type, gives an
     * empty list.
     */
    private List<RoleMember> packageRoleMembers(Role role, RoleMemberType roleMemberType, List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        List<IdNameVo> idNameVos = null;
        if (RoleMemberType.USER.equals(roleMemberType)) {
            idNameVos = userService.batchGetSimpleUser(ids).stream()
                    .map(user -> new IdNameVo(user.getId(), user.getLoginName())).collect(Collectors.toList());
            return RoleMember.batchBuild(role, RoleMemberType.USER, idNameVos);
        }
        if (RoleMemberType.ORG_UNIT.equals(roleMemberType)) {
            idNameVos = orgUnitApi.listVoByUnitIds(ids).stream()
                    .map(orgUnitVo -> new IdNameVo(orgUnitVo.getId(), orgUnitVo.getName()))
                    .collect(Collectors.toList());
            return RoleMember.batchBuild(role, RoleMemberType.ORG_UNIT, idNameVos);
        }

        if (RoleMemberType.DUTY.equals(roleMemberType)) {
            idNameVos = dutyApi.listByDutyIds(ids).stream()
                    .map(dutySimpleVo -> new IdNameVo(dutySimpleVo.getId(), dutySimpleVo.getName()))
                    .collect(Collectors.toList());
            return RoleMember.batchBuild(role, RoleMemberType.DUTY, idNameVos);
        }
        return Collections.emptyList();
    }

    /**
     * Passes an empty selection, so no grants are marked selected. The hierarchical editable
     * restriction still applies.
     */
    @Override
    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long appInstanceId) {
        return getRoleMenuConfigTree(appInstanceId, Collections.emptyMap());
    }

    /**
     * Throws ROLE_ID_NOT_EXISTED for an unknown role. The role's grants in the instance are
     * grouped by menu item id so the tree can mark them selected.
     */
    @Override
    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTreeForRole(long roleId, long appInstanceId) {
        Role role = roleService.getRole(roleId);

        if (role == null) {
            throw new BaseI18nException(UserErrorCode.ROLE_ID_NOT_EXISTED);
        }
        Map<Long, List<RoleMenuResource>> selectedMenuResourceMap = roleService
                .listMenuResourcesForRoleInAppInst(roleId, appInstanceId).stream()
                .collect(Collectors.groupingBy(RoleMenuResource::getMenuItemId));

        return getRoleMenuConfigTree(appInstanceId, selectedMenuResourceMap);
    }

    /**
     * Fetches the instance's config tree and marks it in place. If there is no hierarchical
     * restriction and no selection, the raw tree is returned unchanged. Otherwise the editable map
     * is null when nothing is restricted, empty when the caller is not a hierarchical admin, and
     * the admin's menu resources grouped by menu item otherwise. handleMenuSelect is then called
     * on the MENU-type roots.
     */
    private List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long appInstanceId,
            Map<Long, List<RoleMenuResource>> selectedMenuResourceMap) {
        List<RoleMenuConfigTreeVo> roleMenuConfigTree = menuItemService.getRoleMenuConfigTree(appInstanceId);

        if (roleMenuConfigTree.isEmpty()) {
            return roleMenuConfigTree;
        }
        AppInstance appInstance = appInstanceService.getAppInstance(appInstanceId);
        Tenant tenant = tenantService.getTenant(appInstance.getTenantId());
        boolean hierarchicalAuth = Boolean.TRUE.equals(tenant.getHierarchicalAuth()) && !CodeUtils.isAdminLogin(userApi);
        if (!hierarchicalAuth && selectedMenuResourceMap.isEmpty()) {
            return roleMenuConfigTree;
        }
        Map<Long, List<HierarchicalMenuResource>> editableMenuResourceMap;
        if (!hierarchicalAuth) {
            editableMenuResourceMap = null;
        } else {
            HierarchicalAdmin hierarchicalAdmin = hierarchicalService
                    .getHierarchicalAdmin(ServiceContext.getContext().getRequestUserId(), tenant.getId());
            if (hierarchicalAdmin == null) {
                editableMenuResourceMap = Collections.emptyMap();
            } else {
                editableMenuResourceMap = hierarchicalService
                        .listHierarchicalMenuResource(hierarchicalAdmin.getId(), appInstanceId).stream()
                        .collect(Collectors.groupingBy(HierarchicalMenuResource::getMenuItemId));
            }
        }

        // 处理菜单选中
        roleMenuConfigTree.stream().filter(vo -> RoleMenuConfigTreeNodeType.MENU.equals(vo.getType()))
                .forEach(vo -> vo.handleMenuSelect(selectedMenuResourceMap, editableMenuResourceMap));
        return roleMenuConfigTree;
    }

    /**
     * Resolves the users behind every member of the role and resets each one. enable, disable and
     * importData use it after changing a role's status.
     */
    private void resetUserRoleByRoleId(long id) {
        List<RoleMember> roleMembers = roleMemberService.listByRoleId(id);
        Set<Long> userIds = userRoleService.userIdsByRoleMember(roleMembers);
        userIds.forEach(userApi::resetUserRole);
    }


    /**
     * 逐个角色为同一成员对象添加角色成员, 互斥校验同 addRoleMembers
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchAddRoles(RoleBatchAddDto roleBatchAddDto) {
        // addRoleMembers is called directly on this instance, so every role's insert and mutex
        // check runs in this method's transaction. A conflict on a later role rolls back the roles
        // already added in this call.
        for (Long roleId : roleBatchAddDto.getRoleIds()) {
            RoleMemberAddDto dto = new RoleMemberAddDto();
            dto.setRoleId(roleId);
            dto.setMemberType(roleBatchAddDto.getMemberType());
            dto.setMemberEntityIds(Collections.singletonList(roleBatchAddDto.getEntityId()));
            addRoleMembers(dto);
        }
    }

    /**
     * 用户当前生效的、属于给定已启用角色的用户角色关系
     */
    @Override
    public List<RoleUserVo> listEnabledUserIdByRolesAndUsers(RoleUserQueryDto query) {
        // Either list being empty returns an empty result without querying.
        if (CollectionUtils.isEmpty(query.getRoleIds()) || CollectionUtils.isEmpty(query.getUserIds())) {
            return Collections.emptyList();
        }
        // Only enabled roles are kept. A user-role row counts only when its role is in that set
        // and the row reports isEffective.
        Map<Long, Role> roleMap = roleService.batchGetRole(query.getRoleIds()).stream()
                .filter(role -> RoleStatus.ENABLED.equals(role.getStatus()))
                .collect(Collectors.toMap(Role::getId, r -> r));
        return userRoleService.getByUserIds(query.getUserIds()).stream()
                .filter(userRole -> roleMap.containsKey(userRole.getRoleId()) && userRole.isEffective())
                .map(userRole -> {
                    RoleUserVo vo = new RoleUserVo();
                    vo.setRoleId(userRole.getRoleId());
                    vo.setRoleCode(roleMap.get(userRole.getRoleId()).getCodeName());
                    vo.setUserId(userRole.getUserId());
                    return vo;
                })
                .collect(Collectors.toList());
    }

    /**
     * 被抹平(移除)的组织的角色成员关系转给原组织: 原组织未持有的角色以相同有效期加入, 再清理被移除组织的成员关系
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void mergeOrganization(List<Long> originalOrgUnitIds, Long removedOrgUnitId) {
        List<RoleMember> removedMembers = roleService.listMembersByMemberEntityIdsAndType(RoleMemberType.ORG_UNIT,
                Collections.singletonList(removedOrgUnitId));
        // When the removed org has no memberships, or there is no target org, the removed org's
        // memberships are simply cleaned up.
        if (removedMembers.isEmpty() || CollectionUtils.isEmpty(originalOrgUnitIds)) {
            roleService.cleanRoleMemberForEntityIds(RoleMemberType.ORG_UNIT, Collections.singletonList(removedOrgUnitId));
            return;
        }
        Map<Long, Role> roleMap = roleService.batchGetRole(removedMembers.stream().map(RoleMember::getRoleId)
                .collect(Collectors.toSet())).stream().collect(Collectors.toMap(Role::getId, r -> r));
        Map<Long, String> orgNameMap = orgUnitApi.listVoByUnitIds(new HashSet<>(originalOrgUnitIds)).stream()
                .collect(Collectors.toMap(OrgUnitVo::getId, OrgUnitVo::getName, (a, b) -> a));
        // Role and target pairs that already exist are stored as "roleId_orgUnitId" keys. add
        // returns false for a pair that is already present, which skips roles a target holds and
        // also repeated pairs. Example: removed org 9 in roles R1 and R2, targets [3, 4], and org
        // 3 already holding R1 adds (R2, 3), (R1, 4) and (R2, 4).
        Set<String> existed = roleService.listMembersByMemberEntityIdsAndType(RoleMemberType.ORG_UNIT, originalOrgUnitIds)
                .stream().map(m -> m.getRoleId() + "_" + m.getMemberEntityId()).collect(Collectors.toSet());
        List<RoleMember> addMembers = new ArrayList<>();
        for (Long orgUnitId : originalOrgUnitIds) {
            for (RoleMember member : removedMembers) {
                Role role = roleMap.get(member.getRoleId());
                if (role != null && existed.add(role.getId() + "_" + orgUnitId)) {
                    // Each new membership copies the start and end window of the removed org's
                    // membership it comes from.
                    addMembers.add(RoleMember.build(role, RoleMemberType.ORG_UNIT,
                            new IdNameVo(orgUnitId, orgNameMap.get(orgUnitId)), member.getStartTime(), member.getEndTime()));
                }
            }
        }
        // The removed org's memberships are deleted before the new ones are inserted, in the same
        // transaction.
        roleService.cleanRoleMemberForEntityIds(RoleMemberType.ORG_UNIT, Collections.singletonList(removedOrgUnitId));
        if (!addMembers.isEmpty()) {
            roleService.batchAddRoleMember(addMembers);
            userRoleService.addUserRoleByRoleMembers(addMembers);
        }
    }

    /**
     * 环境迁移导出, 写入 template/角色导出模板.xlsx 的第一个 sheet. 每条菜单资源授权一行, 列为: 角色编码, 角色名称,
     * 角色类型, 状态, 备注, 应用实例编码, 菜单编码, 资源编码(仅菜单级授权时为空), 权限(可操作/可见).
     * 授权了应用实例但未勾选菜单的角色只有一行到应用实例编码为止, 未授权应用实例的角色只有角色列. importData 按同样的列读回.
     */
    public void queryExportData(List<Long> ids, EasyExcelExport.ExcelDataAppender appender) {
        List<List<Object>> rows = new ArrayList<>();
        // These caches are keyed by app instance id, so the instance, its menu codes and its
        // resource codes are each fetched once however many roles are bound to it.
        Map<Long, AppInstance> appInstances = new HashMap<>(16);
        Map<Long, Map<Long, String>> menuCodes = new HashMap<>(16);
        Map<Long, Map<Long, String>> resourceCodes = new HashMap<>(16);
        for (Role role : roleService.batchGetRole(ids)) {
            List<RoleAppInstance> bindings = roleService.listRoleAppInstance(role.getId());
            if (bindings.isEmpty()) {
                rows.add(buildExportRow(role, "", "", "", ""));
            }
            for (RoleAppInstance binding : bindings) {
                long appInstanceId = binding.getAppInstanceId();
                String appInstanceCode = appInstances.computeIfAbsent(appInstanceId, appInstanceService::getAppInstance).getCodeName();
                List<RoleMenuResource> grants = roleService.listMenuResourcesForRoleInAppInst(role.getId(), appInstanceId);
                if (grants.isEmpty()) {
                    rows.add(buildExportRow(role, appInstanceCode, "", "", ""));
                }
                Map<Long, String> menus = menuCodes.computeIfAbsent(appInstanceId, id -> menuItemService.listOrderBySortNo(id)
                        .stream().collect(Collectors.toMap(MenuItem::getId, MenuItem::getCodeName)));
                Map<Long, String> resources = resourceCodes.computeIfAbsent(appInstanceId, id -> appInstanceService
                        .listResourceByAppInstanceId(id).stream().collect(Collectors.toMap(AppInstanceResource::getId, AppInstanceResource::getCodeName)));
                for (RoleMenuResource grant : grants) {
                    // A menu id missing from the code map yields a null cell. Menu-level grants
                    // have no resource and get an empty resource code. Permission is "可见"
                    // (visible) only when actionable is explicitly FALSE, so null counts as "可操作"
                    // (operable).
                    rows.add(buildExportRow(role, appInstanceCode, menus.get(grant.getMenuItemId()),
                            resources.getOrDefault(grant.getResourceId(), ""), Boolean.FALSE.equals(grant.getActionable()) ? "可见" : "可操作"));
                }
            }
        }
        appender.appendList(rows);
    }

    /**
     * Returns the nine export columns in the order importData reads them back. A null type, status
     * or description becomes an empty string.
     */
    private List<Object> buildExportRow(Role role, String appInstanceCode, String menuCode, String resourceCode, String permission) {
        return Arrays.asList(role.getCodeName(), role.getName(), StringUtils.defaultString(role.getRoleType()),
                role.getStatus() == null ? "" : role.getStatus().name(), StringUtils.defaultString(role.getDescription()),
                appInstanceCode, menuCode, resourceCode, permission);
    }

    /**
     * 环境迁移导入, 读回 queryExportData 导出的文件. 角色按编码在当前租户更新或新建(名称、类型、状态、备注), 再授权行中的应用实例
     * (按编码在当前租户查找, 找不到时整体失败), 并按行中的菜单、资源编码重配该角色在该实例的菜单资源; 实例中没有的菜单、资源被跳过.
     */
    @Transactional(rollbackFor = Exception.class)
    public void importData(MultipartFile file) {
        long tenantId = getLoginTenantId();
        List<Map<Integer, String>> rows;
        // Reads the first sheet and skips one header row. Each row becomes a map from column index
        // to cell text, which the index reads below rely on. An IOException is wrapped in
        // BaseException.
        try (InputStream inputStream = file.getInputStream()) {
            rows = EasyExcelFactory.read(inputStream).sheet(0).headRowNumber(1).doReadSync();
        } catch (IOException e) {
            throw new BaseException(e);
        }
        // key: 角色编码, value: 应用实例编码 -> 该实例的授权行
        Map<String, Map<String, List<Map<Integer, String>>>> grantRows = new LinkedHashMap<>();
        Map<String, Map<Integer, String>> roleRows = new LinkedHashMap<>();
        // Rows with a blank role code are ignored. The first row for a code supplies the role's
        // attributes. Rows that carry an app instance code are grouped under that instance, and
        // the LinkedHashMap keeps roles and instances in file order.
        for (Map<Integer, String> row : rows) {
            String roleCode = StringUtils.trimToNull(row.get(0));
            if (roleCode == null) {
                continue;
            }
            roleRows.putIfAbsent(roleCode, row);
            Map<String, List<Map<Integer, String>>> byAppInstance = grantRows.computeIfAbsent(roleCode, k -> new LinkedHashMap<>());
            String appInstanceCode = StringUtils.trimToNull(row.get(5));
            if (appInstanceCode != null) {
                byAppInstance.computeIfAbsent(appInstanceCode, k -> new ArrayList<>()).add(row);
            }
        }
        // Existing roles are matched by code in the login tenant; if two share a code, the first
        // is kept.
        Map<String, Role> existedRoles = roleService.batchGetRoleByCodes(roleRows.keySet(), tenantId).stream()
                .collect(Collectors.toMap(Role::getCodeName, Function.identity(), (a, b) -> a));
        // Instances are looked up by code and then limited to the login tenant, so a code found
        // only in another tenant is treated as missing below.
        Map<String, AppInstance> appInstances = appInstanceService.listByCodes(grantRows.values().stream()
                        .flatMap(m -> m.keySet().stream()).collect(Collectors.toSet())).stream()
                .filter(appInstance -> appInstance.getTenantId() == tenantId)
                .collect(Collectors.toMap(AppInstance::getCodeName, Function.identity()));
        roleRows.forEach((roleCode, row) -> {
            Role role = existedRoles.get(roleCode);
            boolean created = role == null;
            if (created) {
                RoleCreateDto dto = new RoleCreateDto();
                dto.setCodeName(roleCode);
                role = Role.fromRoleCreateDto(dto, tenantId);
            }
            // Name, type, status and description are overwritten from the row. A blank name or
            // description becomes "", and a blank type or status cell is passed on as null.
            role.setName(StringUtils.defaultString(row.get(1)));
            role.setRoleType(StringUtils.trimToNull(row.get(2)));
            role.setStatus(RoleStatus.of(StringUtils.trimToNull(row.get(3))));
            role.setDescription(StringUtils.defaultString(row.get(4)));
            if (created) {
                roleService.createRole(role);
            } else {
                roleService.modifyRole(role);
                // An updated role may have changed status, so its member users are reset. A new
                // role has no members yet.
                resetUserRoleByRoleId(role.getId());
            }
            // For each instance listed for the role, a missing code throws APP_INSTANCE_NOT_FOUND
            // and rolls back the whole import. Otherwise the binding is created if needed and the
            // grants are replaced, logged as UPDATE. Instances not listed for a role keep their
            // grants.
            for (Map.Entry<String, List<Map<Integer, String>>> entry : grantRows.get(roleCode).entrySet()) {
                AppInstance appInstance = appInstances.get(entry.getKey());
                if (appInstance == null) {
                    throw new BaseI18nException(UserErrorCode.APP_INSTANCE_NOT_FOUND, entry.getKey());
                }
                if (!roleService.checkRoleAppInstanceExisted(role.getId(), appInstance.getId())) {
                    bindRoleAppInstance(role, appInstance);
                }
                configRoleMenuResource(role, appInstance, toSelectedMenuItems(appInstance, entry.getValue()), LogTypeEnum.UPDATE);
            }
        });
    }

    /**
     * 授权行转为勾选项: 菜单编码对应 MENU, 资源编码对应 ELEMENT_ACTION, 权限为"可见"时对应 ELEMENT_VIEW.
     */
    private List<RoleSelectedMenuItemDto> toSelectedMenuItems(AppInstance appInstance, List<Map<Integer, String>> rows) {
        Map<String, MenuItem> menus = menuItemService.listOrderBySortNo(appInstance.getId()).stream()
                .collect(Collectors.toMap(MenuItem::getCodeName, Function.identity(), (a, b) -> a));
        Map<String, AppInstanceResource> resources = appInstanceService.listResourceByAppInstanceId(appInstance.getId()).stream()
                .filter(resource -> StringUtils.isNotBlank(resource.getCodeName()))
                .collect(Collectors.toMap(AppInstanceResource::getCodeName, Function.identity(), (a, b) -> a));
        List<RoleSelectedMenuItemDto> selected = new ArrayList<>();
        for (Map<Integer, String> row : rows) {
            // A row whose menu code is unknown in this instance is skipped, along with any
            // resource on it. Each accepted row adds its menu entry, so a menu named on several
            // rows appears several times.
            MenuItem menu = menus.get(StringUtils.trimToEmpty(row.get(6)));
            if (menu == null) {
                continue;
            }
            selected.add(buildSelectedMenuItem(menu.getId(), menu.getId(), RoleMenuConfigTreeNodeType.MENU));
            AppInstanceResource resource = resources.get(StringUtils.trimToEmpty(row.get(7)));
            if (resource != null) {
                selected.add(buildSelectedMenuItem(resource.getId(), menu.getId(), "可见".equals(StringUtils.trim(row.get(8)))
                        ? RoleMenuConfigTreeNodeType.ELEMENT_VIEW : RoleMenuConfigTreeNodeType.ELEMENT_ACTION));
            }
        }
        return selected;
    }

    /**
     * menuId is the entry's own id for a MENU entry, and the owning menu's id for a resource
     * entry.
     */
    private RoleSelectedMenuItemDto buildSelectedMenuItem(Long id, Long menuId, RoleMenuConfigTreeNodeType type) {
        RoleSelectedMenuItemDto dto = new RoleSelectedMenuItemDto();
        dto.setId(id);
        dto.setMenuId(menuId);
        dto.setType(type);
        return dto;
    }
}
