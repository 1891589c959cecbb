/*
 * Coordinates organization-unit operations by calling domain services for creating, modifying,
 * enabling, disabling, deleting and merging units, and for answering membership and hierarchy
 * questions about a given or logged-in user. Write methods usually change the unit through the
 * unit service first, then bring related data into line: function properties, function trees
 * through OrgService, employee and duty links, role members, and user roles through UserApi.
 * Ancestor lookups parse each unit's pipe-delimited allParentId string. RoleApi, UserApi and
 * HierarchicalApi are fetched lazily from the ApplicationContext, so setApplicationContext must
 * have run before any method that needs them.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.datasync.DataSyncType;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgBusinessUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.OrgRootUnitModifyDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitQueryDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitSyncEditDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitExportDto;
import com.renrelin.mp.org.api.organization.dto.OrgUnitUserQueryDto;
import com.renrelin.mp.org.api.organization.dto.UnitSimpleInfoDto;
import com.renrelin.mp.org.api.organization.dto.UserOrgUnitIdsListDto;
import com.renrelin.mp.org.api.organization.vo.UserOrgUnitVo;
import com.renrelin.mp.org.api.common.vo.IdNameVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.api.organization.vo.OrgPropertyVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.org.api.organization.vo.UnitTree;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.FunctionOrgTreeService;
import com.renrelin.mp.org.domain.org.service.FunctionPropertyService;
import com.renrelin.mp.org.domain.org.service.OrgService;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.org.infra.sync.DataSyncHandler;
import com.renrelin.mp.org.infra.sync.DataSyncHandlerProvider;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jakarta.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

/**
 * 组织架构
 */
@SuppressWarnings("WeakerAccess")
@Validated
public class OrgUnitApplicationService extends BaseApplicationService implements OrgUnitApi, ApplicationContextAware {
    /**
     * Dictionary code whose items map function-type values to display names; getFunctionTypeDict
     * loads it per tenant for building views.
     */
    private static final String DICT_FUNCTION_TYPE_CODE = "org_function_type";
    /**
     * Function-type code checked in handleNotHrUnit; a unit that loses this type on modify has its
     * employee and duty links removed.
     */
    private static final String HR_FUNCTION_TYPE_CODE = "hr";

    private final OrgUnitService orgUnitService;
    private final OrgService orgService;
    private final FunctionOrgTreeService functionOrgTreeService;
    private final DutyService dutyService;
    private final EmployeeService employeeService;
    private final DictApi dictApi;
    private final FunctionPropertyService functionPropertyService;
    private final DataSyncHandlerProvider dataSyncHandlerProvider;
    /**
     * These three APIs are not constructor-injected; each is filled on first use by its getter
     * below, so code should read them through getRoleApi, getUserApi and getHierarchicalApi, not
     * through the fields.
     */
    private RoleApi roleApi;
    private UserApi userApi;
    private HierarchicalApi hierarchicalApi;

    /**
     * Set by the container through setApplicationContext; the lazy getters at the end of the class
     * depend on it.
     */
    private ApplicationContext applicationContext;

    public OrgUnitApplicationService(OrgUnitService orgUnitService,
                                     OrgService orgService,
                                     FunctionOrgTreeService functionOrgTreeService, DutyService dutyService,
                                     EmployeeService employeeService,
                                     DictApi dictApi,
                                     FunctionPropertyService functionPropertyService,
                                     DataSyncHandlerProvider dataSyncHandlerProvider) {
        this.orgUnitService = orgUnitService;
        this.orgService = orgService;
        this.functionOrgTreeService = functionOrgTreeService;
        this.dutyService = dutyService;
        this.employeeService = employeeService;
        this.dictApi = dictApi;
        this.functionPropertyService = functionPropertyService;
        this.dataSyncHandlerProvider = dataSyncHandlerProvider;
    }

    /**
     * Creates the unit first so it has an id, then stores its property groups and refreshes its
     * function-type trees; rollbackFor Exception also undoes the insert if a later step throws a
     * checked exception.
     */
    @Transactional(rollbackFor = Exception.class)
    public Long createBusinessUnit(Long tenantId, @Valid OrgBusinessUnitCreateDto dto) {
        // The argument is replaced with the tenant that getTenantId resolves, so every later call
        // uses the same value.
        tenantId = getTenantId(tenantId);

        OrgUnit orgUnit = orgUnitService.createBusinessUnit(tenantId, dto);
        functionPropertyService.createFunctionProperty(orgUnit, dto.getOrgPropertyGroup());

        orgService.refresh(orgUnit, dto.getFunctionTypes());

        return orgUnit.getId();
    }

    /**
     * Throws OBJECT_NOT_FOUND with the id when no unit exists; otherwise builds the view with
     * function-type display names and attaches the property groups.
     */
    public OrgUnitVo get(Long id) {
        OrgUnit orgUnit = orgUnitService.getById(id);
        if (null == orgUnit) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }

        Map<String, OrgPropertyVo> orgPropertyGroup = functionPropertyService.getFunctionPropertyGroup(orgUnit);

        // The dictionary is chosen by the unit's own tenant, not by a request tenant.
        OrgUnitVo vo = orgUnit.toVo(getFunctionTypeDict(orgUnit.getTenantId()));
        vo.setOrgPropertyGroup(orgPropertyGroup);

        return vo;
    }

    public List<UnitTree> getBusinessTrees(Long tenantId) {
        return orgUnitService.getBusinessTrees(getTenantId(tenantId));
    }

    public List<UnitTree> getExternalTrees(Long tenantId) {
        // The sync handler for this tenant and ORG_UNIT supplies the source type and external app
        // id that filter which trees are returned.
        DataSyncHandler<?, ?> dataSyncHandler = dataSyncHandlerProvider.generateHandler(getTenantId(tenantId), DataSyncType.ORG_UNIT);

        return orgUnitService.getTrees(getTenantId(tenantId), dataSyncHandler.supportSourceType(), dataSyncHandler.getExternalAppId());
    }

    public Page<OrgUnitVo> pageOrgBusinessUnit(Long tenantId, OrgUnitQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return orgUnitService.pageOrgBusinessUnit(tenantId, dto, getFunctionTypeDict(tenantId));
    }

    /**
     * Only when forRoleMember is TRUE are the hierarchical org ids fetched and passed on; a null
     * or false flag passes null, leaving the page unfiltered by hierarchy.
     */
    public Page<OrgUnitVo> pageOrgUnit(Long tenantId, OrgUnitQueryDto dto) {
        tenantId = getTenantId(tenantId);
        List<Long> hierarchicalOrgIds = null;
        if (Boolean.TRUE.equals(dto.getForRoleMember())) {
            hierarchicalOrgIds = getHierarchicalApi().getHierarchicalOrgIds();
        }
        return orgUnitService.pageOrgUnit(tenantId, dto, getFunctionTypeDict(tenantId), hierarchicalOrgIds);
    }

    /**
     * Explicit-tenant variant; the overload below passes only the user id and leaves the tenant to
     * the unit service.
     */
    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId, Long tenantId) {
        return orgUnitService.listEnabledOrgUnitByUserId(userId, tenantId);
    }

    @Override
    public List<OrgUnitSimpleVo> listEnabledOrgUnitByUserId(Long userId) {
        return orgUnitService.listEnabledOrgUnitByUserId(userId);
    }

    public List<OrgUnitVo> listVoByUnitIds(Collection<Long> ids){
        return orgUnitService.listVoByUnitIds(ids);
    }

    /**
     * Sets the units to ENABLED, then asks UserApi to add users back by org unit, passing null for
     * the user and the unit ids; both steps share one transaction.
     */
    @Transactional(rollbackFor = Exception.class)
    public void enableUnit(Collection<Long> ids) {
        orgUnitService.batchUpdateStatus(ids, BasicStatus.ENABLED);
        // 把已失效用户重新放入当前组织中
        getUserApi().updateUserRole(null, ids, UserRoleUpdateType.ADD_BY_ORG_UNIT);
    }

    /**
     * User ids are collected before batchUpdateStatus, while the units are still enabled; each of
     * those users then has their role reset with a separate call.
     */
    @Transactional(rollbackFor = Exception.class)
    public void disableUnit(Collection<Long> ids) {
        List<Long> userIds = listUserIdInEnabledOrgUnits(ids);
        orgUnitService.batchUpdateStatus(ids, BasicStatus.DISABLED);
        userIds.forEach(getUserApi()::resetUserRole);
    }

    /**
     * Order matters: parent or name changes and the HR cleanup compare the old unit with the dto,
     * then the function tree is moved, users are captured, and only after that is the unit saved,
     * its properties updated and its trees refreshed.
     */
    @Transactional(rollbackFor = Exception.class)
    public void modifyOrgBusinessUnit(Long id, @Valid OrgBusinessUnitModifyDto dto) {
        OrgUnit oldOrgUint = orgUnitService.getById(id);
        OrgUnit newParentOrgUnit = orgUnitService.handleChildParentOrNameModify(oldOrgUint, dto);
        handleNotHrUnit(oldOrgUint, dto);
        functionOrgTreeService.handleParentModify(oldOrgUint, newParentOrgUnit);

        // Captured before the save, so if the dto disables the unit the users who were in the
        // enabled unit are still known.
        List<Long> userIds = listUserIdInEnabledOrgUnits(Collections.singletonList(id));
        OrgUnit newOrgUnit = orgUnitService.modifyOrgBusinessUnit(id, dto);
        functionPropertyService.modifyFunctionProperty(newOrgUnit, dto.getOrgPropertyGroup());
        orgService.refresh(newOrgUnit, dto.getFunctionTypes());

        // ENABLED runs enableUnit within this method's transaction; DISABLED resets the roles of
        // the users captured earlier; any other status, including null, leaves user roles
        // unchanged.
        if (BasicStatus.ENABLED.equals(dto.getStatus())) {
            enableUnit(Collections.singletonList(id));
        } else if (BasicStatus.DISABLED.equals(dto.getStatus())) {
            userIds.forEach(getUserApi()::resetUserRole);
        }
    }

    /**
     * Saves the root first and then renames its tree from the returned unit.
     */
    public void modifyOrgRootUnit(Long id, OrgRootUnitModifyDto dto) {
        OrgUnit rootUnit = orgUnitService.modifyOrgRootUnit(id, dto);
        orgService.updateTreeName(rootUnit);
    }

    /**
     * 职能类型由hr改为非hr时，删除该组织与雇员、职务的关联关系
     */
    private void handleNotHrUnit(OrgUnit orgUint, OrgBusinessUnitModifyDto dto){
        // Example: old types ["hr","finance"] and dto types containing only finance give before
        // true and after false, so employee links, duty links and stale duty-employee rows are
        // deleted; a null or empty list counts as not HR.
        boolean beforeIsHrType = false;
        boolean afterIsHrType = false;
        if(!CollectionUtils.isEmpty(orgUint.getFunctionTypeList())) {
            // The old types are plain strings, while the dto holds FunctionTypeDto objects
            // compared by code.
            String beforeHrType = orgUint.getFunctionTypeList().stream().filter(functionType -> HR_FUNCTION_TYPE_CODE.equals(functionType)).findFirst().orElse(null);
            beforeIsHrType = beforeHrType != null ? true : false;
        }
        if(!CollectionUtils.isEmpty(dto.getFunctionTypes())){
            FunctionTypeDto afterHrType = dto.getFunctionTypes().stream().filter(type -> HR_FUNCTION_TYPE_CODE.equals(type.getCode())).findFirst().orElse(null);
            afterIsHrType = afterHrType != null ? true : false;
        }
        // 职能类型由hr改变为非hr
        if(beforeIsHrType && !afterIsHrType){
            employeeService.deleteOrgUnitEmployeeByOrgUnit(Collections.singletonList(orgUint.getId()));
            // Returns the ids of the duties whose links were removed; these feed the duty-employee
            // cleanup on the next line.
            List<Long> dutyIds = dutyService.deleteOrgUnitDutyByOrgUnit(Collections.singletonList(orgUint.getId()));
            // 删除无效的职务雇员关联表
            employeeService.deleteIllegalDutyEmployeeByDutyIds(dutyIds);
        }
    }

    /**
     * Only the units returned by getEnableDeleteList are cleaned up and deleted, but user ids are
     * collected for all requested ids before any deletion, and their roles are reset at the end.
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(Collection<Long> ids) {
        List<OrgUnit> deleteList = orgUnitService.getEnableDeleteList(ids);
        List<Long> userIds = listUserIdInEnabledOrgUnits(ids);

        // Role members, employee links and duty links are removed before the units themselves are
        // deleted.
        if (!CollectionUtils.isEmpty(deleteList)) {
            List<Long> unitIds = deleteList.stream().map(OrgUnit::getId).collect(Collectors.toList());
            // 清除角色成员
            getRoleApi().cleanRoleMemberByOrgUnitIds(unitIds);
            // 删除组织与雇员的关联关系
            employeeService.deleteOrgUnitEmployeeByOrgUnit(unitIds);
            // 删除组织与职务的关联关系
            List<Long> dutyIds = dutyService.deleteOrgUnitDutyByOrgUnit(unitIds);
            // 删除无效的职务雇员关联表
            employeeService.deleteIllegalDutyEmployeeByDutyIds(dutyIds);
        }

        // An empty deleteList deletes nothing, and the role reset still runs for the collected
        // users.
        deleteList.forEach(orgUnitService::delete);
        userIds.forEach(getUserApi()::resetUserRole);
    }

    /**
     * 删除根组织，再删除其所在的树
     */
    public void deleteRoot(long id) {
        // The root is loaded once and passed to both calls, so its tree can still be located after
        // the unit is deleted.
        OrgUnit root = orgUnitService.getById(id);
        orgUnitService.deleteRoot(root);
        orgService.deleteTreeByRoot(root);
    }

    public void batchModifyOrderNums(Collection<Long> ids) {
        orgUnitService.batchModifyOrderNums(ids);
    }

    public Map<Long, Set<Long>> listEnabledUserOrgUnitIds(UserOrgUnitIdsListDto dto) {
        return orgUnitService.listEnabledUserOrgUnitIds(dto);
    }

    @Override
    public List<Long> currentUserOrgUnit() {
        // Returns the enabled units of the logged-in user within the logged-in tenant.
        List<OrgUnitSimpleVo> orgUnitSimpleVos = orgUnitService.listEnabledOrgUnitByUserId(getLoginUserId(), getLoginTenantId());
        return orgUnitSimpleVos.stream().map(OrgUnitSimpleVo::getId).collect(Collectors.toList());
    }


    /**
     * Shared by disableUnit, modifyOrgBusinessUnit and batchDelete to capture affected users
     * before a status change or deletion.
     */
    public List<Long> listUserIdInEnabledOrgUnits(Collection<Long> ids) {
        return orgUnitService.listUserIdInEnabledOrgUnits(ids);
    }

    @Override
    public List<Long> listEnabledUserIdInEnabledOrgUnits(Collection<Long> ids) {
        List<Long> userIds = orgUnitService.listUserIdInEnabledOrgUnits(ids);
        // An empty result skips the UserApi call and returns the same empty list.
        return userIds.isEmpty() ? userIds : getUserApi().filterEnabled(userIds);
    }

    /**
     * Example: own unit 7 with allParentId "|1|3|" gives ancestors {1,3} and the result {7,1,3};
     * set collection removes duplicates, and the order of the list is not fixed.
     */
    public List<Long> currentUserOrgUnitAndParent() {
        List<Long> unitIds = currentUserOrgUnit();
        List<OrgUnit> units = orgUnitService.getUnitsByIds(unitIds);
        Set<Long> parentIds = units
                .stream()
                .filter(orgUnit -> StringUtils.isNotBlank(orgUnit.getAllParentId()))
                .flatMap(orgUnit -> {
                    // Splitting on an escaped pipe leaves an empty first element because of the
                    // leading delimiter, so blank parts are filtered out before parseLong.
                    String[] parentIdArr = orgUnit.getAllParentId().split("\\|");
                    return Arrays.stream(parentIdArr)
                            .filter(StringUtils::isNotBlank)
                            .map(Long::parseLong);
                })
                .collect(Collectors.toSet());
        // Merging both streams through a set drops an id that is both one of the user's own units
        // and an ancestor of another.
        return new ArrayList<>(Stream.concat(unitIds.stream(), parentIds.stream()).collect(Collectors.toSet()));
    }


    @Override
    public List<Long> listEnabledOrgUnitByEmployeeIds(Collection<Long> employeeIds) {
        return orgUnitService.listEnabledOrgUnitByEmployeeIds(employeeIds);
    }

    @Override
    public void batchCreateRootUnit(Long tenantId, List<OrgRootUnitCreateDto> dtoList) {
        // A null or empty list returns before the tenant is resolved; otherwise each root is
        // created in list order.
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }
        tenantId = getTenantId(tenantId);
        for (OrgRootUnitCreateDto dto : dtoList) {
            orgUnitService.createRootUnit(tenantId, dto);
        }
    }

    @Override
    public Set<Long> listAllChildrenIds(List<Long> parentIds) {
        return orgUnitService.listAllChildrenIds(parentIds);
    }

    /**
     * Only direct membership counts: the result is true when the coded unit's id is among the
     * employee's enabled units, so membership in a descendant unit alone returns false.
     */
    @Override
    public boolean checkUserInOrgUnit(long userId, String orgUnitCode) {
        // The tenant comes from the request ServiceContext, not from a parameter.
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        //查询用户对应的雇员
        Employee employee = employeeService.getByUserIdAndTenantId(userId, tenantId);
        // Missing or disabled employees return false before any unit lookup.
        if (employee == null || BasicStatus.DISABLED.equals(employee.getStatus())) {
            return false;
        }
        //查询组织节点
        OrgUnit orgUnit = orgUnitService.getByCode(orgUnitCode, tenantId);
        if (orgUnit == null || BasicStatus.DISABLED.equals(orgUnit.getStatus())) {
            return false;
        }
        List<Long> orgUnitIds = orgUnitService.listEnabledOrgUnitByEmployeeIds(Collections.singleton(employee.getId()));
        return orgUnitIds.contains(orgUnit.getId());
    }

    @Override
    public List<OrgUnitSimpleVo> listByCodes(Collection<String> codes) {
        // Codes with no matching unit add nothing to the result.
        return orgUnitService.getByCodes(codes).stream().map(OrgUnit::toSimpleVo).collect(Collectors.toList());
    }

    @Override
    public Long getUserMainOrgUnitId(Long userId) {
        // Null comes back both for a null user and for a user with no employee in the request
        // tenant.
        if (userId == null) {
            return null;
        }
        Employee employee = employeeService.getByUserIdAndTenantId(userId,
                ServiceContext.getContext().getRequestTenantId());
        if (employee == null) {
            return null;
        }
        return employeeService.getEmployeeMainOrgUnitId(employee.getId());
    }

    @Override
    public Long getParentOrgUnitId(Long orgUnitId) {
        if (orgUnitId == null) {
            return null;
        }
        OrgUnit unit = orgUnitService.getById(orgUnitId);
        // A missing unit, a null parent, or a parent id of zero or below all mean there is no
        // parent and yield null.
        if (unit == null || unit.getParentId() == null || unit.getParentId() <= 0) {
            return null;
        }
        return unit.getParentId();
    }

    @Override
    public boolean checkOrgUnitIsSubUnit(Long orgUnitId, String parentOrgUnitCode) {
        // Null, zero or negative unit ids and blank codes return false without a lookup.
        if (orgUnitId == null || orgUnitId <= 0 || StringUtils.isBlank(parentOrgUnitCode)) {
            return false;
        }
        OrgUnit unit = orgUnitService.getById(orgUnitId);
        if (unit == null) {
            return false;
        }
        OrgUnit parentOrgUnit = orgUnitService.getByCode(parentOrgUnitCode,
                ServiceContext.getContext().getRequestTenantId());
        if (parentOrgUnit == null) {
            return false;
        }
        // Example: allParentId "|1|3|" with parent id 3 matches "|3|"; wrapping the id in pipes
        // stops 3 from matching 13 or 31.
        return StringUtils.isNotBlank(unit.getAllParentId()) && unit.getAllParentId().contains("|" + parentOrgUnit.getId() + "|");
    }


    /**
     * Collectors.toMap throws IllegalStateException if two dictionary items share an item value.
     */
    private Map<String, String> getFunctionTypeDict(Long tenantId) {
        return dictApi.getByCode(tenantId, DICT_FUNCTION_TYPE_CODE, false).stream()
                .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
    }

    @Override
    public List<String> currentUserOrgUnitCode() {
        List<OrgUnitSimpleVo> orgUnitSimpleVos = orgUnitService.listEnabledOrgUnitByUserId(getLoginUserId(), getLoginTenantId());
        // Same lookup as currentUserOrgUnit, mapped to codes instead of ids.
        return orgUnitSimpleVos.stream().map(OrgUnitSimpleVo::getCode).collect(Collectors.toList());
    }

    @Override
    public List<String> currentUserOrgUnitAndParentCode() {
        // Same ancestor parsing as currentUserOrgUnitAndParent, but the ids are seeded into a
        // HashSet and then loaded again to return their codes; no enabled units gives an empty
        // list.
        List<Long> unitIds = currentUserOrgUnit();
        if (unitIds.isEmpty()) {
            return Collections.emptyList();
        }
        Set<Long> resultIds = new HashSet<>(unitIds);
        orgUnitService
                .getUnitsByIds(unitIds)
                .stream()
                .filter(orgUnit -> StringUtils.isNotBlank(orgUnit.getAllParentId()))
                .flatMap(orgUnit -> {
                    String[] parentIdArr = orgUnit.getAllParentId().split("\\|");
                    return Arrays.stream(parentIdArr)
                            .filter(StringUtils::isNotBlank)
                            .map(Long::parseLong);
                })
                .forEach(resultIds::add);
        // The second getUnitsByIds call turns the merged ids into codes, so ancestor ids with no
        // matching unit drop out.
        return orgUnitService.getUnitsByIds(resultIds).stream().map(OrgUnit::getCode).collect(Collectors.toList());
    }

    public List<Long> currentUserOrgUnitAndChildren() {
        // No enabled units gives an empty list without a query; otherwise the id set from
        // listAllChildrenIds is copied into a list.
        List<Long> unitIds = currentUserOrgUnit();
        if (unitIds.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(orgUnitService.listAllChildrenIds(unitIds));
    }

    @Override
    public List<String> currentUserOrgUnitAndChildrenCode() {
        List<Long> unitIds = currentUserOrgUnit();
        if (unitIds.isEmpty()) {
            return Collections.emptyList();
        }
        // Looks up the codes for the ids returned by listAllChildrenIds; an empty unit list
        // returns early above.
        return orgUnitService.getUnitsByIds(orgUnitService.listAllChildrenIds(unitIds))
                .stream()
                .map(OrgUnit::getCode)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyOrgSyncUnit(OrgUnitSyncEditDto dto) {
        // Delegates to the unit service inside a transaction that rolls back on any exception.
        orgUnitService.modifyOrgSyncUnit(dto);
    }

    /**
     * 给定用户中, 在给定组织单元里且组织单元启用的用户-组织单元对.
     */
    @Override
    public List<UserOrgUnitVo> listEnabledUserIdsInOrgUnitsAndUserIds(OrgUnitUserQueryDto queryDto) {
        // Builds a map from each queried user to the ids of their enabled units, using the tenant
        // from getTenantId(null).
        Map<Long, Set<Long>> userUnits = listEnabledUserOrgUnitIds(new UserOrgUnitIdsListDto(queryDto.getUserIds(), getTenantId(null)));
        List<UserOrgUnitVo> result = new ArrayList<>();
        // Example: user 5 in units {10,11} and queried units [11,12] produce a single pair (5,11);
        // each match adds one vo.
        userUnits.forEach((userId, unitIds) -> unitIds.stream().filter(queryDto.getOrgUnitIds()::contains).forEach(unitId -> {
            UserOrgUnitVo vo = new UserOrgUnitVo();
            vo.setUserId(userId);
            vo.setOrgUnitId(unitId);
            result.add(vo);
        }));
        return result;
    }

    /**
     * 把被合并组织的员工和岗位关联到目标组织, 再删除被合并的组织.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void mergeOrganization(List<Long> sourceIds, Long targetId) {
        // The target must exist; getNotNullableById is used before anything is moved.
        OrgUnit target = orgUnitService.getNotNullableById(targetId);
        List<Long> employeeIds = employeeService.listByOrgUnitIds(sourceIds).stream().map(EmployeeListVo::getId).collect(Collectors.toList());
        // Each employee of the source units is bound to the target, passed as a one-element
        // id-name list.
        employeeService.batchGet(employeeIds).forEach(e -> employeeService.batchBindOrgUnit(e, Collections.singletonList(new IdNameVo(target.getId(), target.getName()))));
        // Collected into a set so a duty bound to several source units is processed once.
        Set<Long> dutyIds = dutyService.getOrgUnitDutyBindingByUnitIds(sourceIds).stream().map(OrgUnitDuty::getDutyId).collect(Collectors.toSet());
        for (Long dutyId : dutyIds) {
            // Rebuilds the duty's unit list without the target and then appends the target, so the
            // target appears exactly once; source units stay in the list until batchDelete removes
            // the links of the source units it deletes.
            List<UnitSimpleInfoDto> units = dutyService.getOrgUnitDutyBindingByDutyIds(Collections.singletonList(dutyId)).stream()
                    .filter(b -> !b.getUnitId().equals(targetId)).map(b -> new UnitSimpleInfoDto(b.getUnitId(), b.getUnitName())).collect(Collectors.toList());
            units.add(new UnitSimpleInfoDto(target.getId(), target.getName()));
            dutyService.baseModify(dutyService.getDuty(dutyId), units);
        }
        // Deletion runs last, after employees and duties have been moved to the target, and shares
        // this method's transaction.
        batchDelete(sourceIds);
    }

    /**
     * 导出当前租户的组织单元, 列与导入一致.
     */
    @Override
    public List<OrgUnitExportDto> queryExportData() {
        // An id-to-code map over every unit in the tenant lets parent codes be filled in without
        // further queries; a parent id absent from the map yields a null parent code.
        List<OrgUnit> units = orgUnitService.getByTenantId(getLoginTenantId());
        Map<Long, String> codeById = units.stream().collect(Collectors.toMap(OrgUnit::getId, OrgUnit::getCode));
        return units.stream().map(u -> {
            OrgUnitExportDto dto = new OrgUnitExportDto();
            dto.setCode(u.getCode());
            dto.setName(u.getName());
            dto.setParentCode(null == u.getParentId() ? null : codeById.get(u.getParentId()));
            dto.setEntityProperty(u.getEntityProperty());
            dto.setPhone(u.getPhone());
            dto.setAddress(u.getAddress());
            dto.setAdminName(u.getAdminName());
            dto.setStatus(null == u.getStatus() ? null : u.getStatus().getName());
            // Function types are joined with commas, for example ["hr","finance"] becomes
            // "hr,finance".
            dto.setFunctionType(null == u.getFunctionTypeList() ? null : String.join(",", u.getFunctionTypeList()));
            // The source type is written as its enum constant name.
            dto.setExternalSourceType(null == u.getExternalSourceType() ? null : u.getExternalSourceType().name());
            dto.setExternalId(u.getExternalId());
            dto.setExternalAppId(u.getExternalAppId());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        // Stored for the lazy bean lookups below.
        this.applicationContext = applicationContext;
    }

    private RoleApi getRoleApi() {
        // Looked up from the context on the first call and cached in the field for later calls.
        if (roleApi == null) {
            this.roleApi = applicationContext.getBean(RoleApi.class);
        }
        return roleApi;
    }

    private UserApi getUserApi() {
        // Same lazy lookup and caching as getRoleApi, for UserApi.
        if (userApi == null) {
            this.userApi = applicationContext.getBean(UserApi.class);
        }
        return userApi;
    }

    private HierarchicalApi getHierarchicalApi() {
        // Same lazy lookup and caching, for HierarchicalApi; only pageOrgUnit uses it.
        if (hierarchicalApi == null) {
            this.hierarchicalApi = applicationContext.getBean(HierarchicalApi.class);
        }
        return hierarchicalApi;
    }

}
