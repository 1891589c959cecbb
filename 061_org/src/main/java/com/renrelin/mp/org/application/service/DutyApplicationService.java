/*
 * Application service for duties that coordinates the duty domain service with employee and
 * org-unit services and with role, user and hierarchy APIs from the user module. Those three APIs
 * are not constructor-injected; they are fetched from the ApplicationContext supplied through
 * ApplicationContextAware and cached in fields on first use. Status changes and deletion keep user
 * roles in step: enabling asks the user module to add duty-based roles, while disabling and
 * deleting collect affected user ids before the change and reset those users' roles afterwards.
 * Reads cover paging, optionally limited to the caller's hierarchical org scope, as well as
 * lookups by units, ids, codes or users, grouping by unit, and export rows.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;
import com.renrelin.mp.org.api.duty.dto.DutyModifyDto;
import com.renrelin.mp.org.api.duty.dto.DutyQueryDto;
import com.renrelin.mp.org.api.duty.dto.UserDutyIdsListDto;
import com.renrelin.mp.org.api.duty.vo.DutyByOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.duty.vo.DutyWithOrgVo;
import com.renrelin.mp.org.api.duty.vo.DutyVo;
import com.renrelin.mp.org.domain.duty.entity.Duty;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.user.api.hierarchical.HierarchicalApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 岗位应用服务的实现类
 * </p>
 */
@Validated
public class DutyApplicationService extends BaseApplicationService implements DutyApi, ApplicationContextAware {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final DutyService dutyService;
    private final EmployeeService employeeService;
    private final OrgUnitService orgUnitService;
    /**
     * Set by setApplicationContext. The lazy getters below dereference it, so they must not run
     * before the container has made that call.
     */
    private ApplicationContext applicationContext;
    /**
     * Null until getRoleApi first resolves it from the context; userApi and hierarchicalApi follow
     * the same pattern through their own getters.
     */
    private RoleApi roleApi;
    private UserApi userApi;
    private HierarchicalApi hierarchicalApi;

    public DutyApplicationService(DutyService dutyService
            , EmployeeService employeeService
            , OrgUnitService orgUnitService) {
        this.dutyService = dutyService;
        this.employeeService = employeeService;
        this.orgUnitService = orgUnitService;
    }

    @Transactional(rollbackFor = Exception.class)
    public Long create(Long tenantId, DutyCreateDto dto) {
        tenantId = this.getTenantId(tenantId);
        Duty duty = dutyService.create(tenantId, dto);
        return duty.getId();
    }

    @Transactional(rollbackFor = Exception.class)
    public void modify(@Valid DutyModifyDto dto) {
        // The duty is updated first so the employee-link cleanup below runs against its new state.
        // Both steps share one transaction that is rolled back on any exception.
        dutyService.modify(dto.getId(), dto);
        // 删除下属关联
        employeeService.deleteIllegalDutyEmployeeByDutyIds(Collections.singletonList(dto.getId()));
    }

    public DutyVo get(Long id) {
        // An unknown id is logged as a warning and yields null rather than an exception.
        final Duty duty = dutyService.getDuty(id);
        if (null == duty) {
            logger.warn("duty is null");
            return null;
        }
        final List<OrgUnitDuty> orgUnitDutyList = dutyService.getOrgUnitDutyBindingByDutyIds(Collections.singletonList(duty.getId()));
        // The batch VO builder is reused with a one-element list, and its single result is taken.
        return dutyService.buildVos(Collections.singletonList(duty), orgUnitDutyList).get(0);
    }

    public Page<DutyVo> page(Long tenantId, DutyQueryDto dto) {
        tenantId = this.getTenantId(tenantId);
        Set<Long> hierarchicalOrgIds = null;
        // A null or false forRoleMember leaves hierarchicalOrgIds null, and the page query is not
        // scoped.
        if (Boolean.TRUE.equals(dto.getForRoleMember())) {
            List<Long> parentHierarchicalOrgIds = getHierarchicalApi().getHierarchicalOrgIds();
            // There are three cases. A null list means no scope restriction. An empty list returns
            // an empty page at page 0 without querying duties. A non-empty list is expanded
            // through listAllChildrenIds into the org-id set passed to the page query.
            if (parentHierarchicalOrgIds != null && parentHierarchicalOrgIds.isEmpty()) {
                return new Page<>(0, dto.getPageSize(),0L, Collections.emptyList());
            }
            if (parentHierarchicalOrgIds != null) {
                hierarchicalOrgIds = orgUnitService.listAllChildrenIds(parentHierarchicalOrgIds);
            }
        }
        return dutyService.page(tenantId, dto, hierarchicalOrgIds);
    }

    public List<DutySimpleVo> listByUnitIds(Collection<Long> unitIds) {
        return dutyService.listByUnitIds(unitIds);
    }

    public List<DutySimpleVo> listByDutyIds(Collection<Long> ids) {
        return dutyService.listByDutyIds(ids);
    }

    @Override
    public List<DutySimpleVo> listByDutyCodes(Collection<String> dutyCodes) {
        // Only enabled duties are returned; codes with no duty, or with a duty in any other
        // status, are simply absent.
        return dutyService.getByCodes(dutyCodes).stream().filter(d -> BasicStatus.ENABLED == d.getStatus())
                .map(Duty::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * 按组织单元分组返回其关联的岗位, 没有关联岗位的组织单元不返回.
     */
    @Override
    public List<DutyByOrgVo> listGroupByUnitIds(Collection<Long> orgUnitOrTenantIds) {
        // Bindings for the given ids are loaded once, and their duty ids are deduplicated into a
        // set for a single duty lookup keyed by id.
        List<OrgUnitDuty> bindings = dutyService.getOrgUnitDutyBindingByUnitIds(new ArrayList<>(orgUnitOrTenantIds));
        Map<Long, DutySimpleVo> dutyMap = dutyService.listByDutyIds(bindings.stream().map(OrgUnitDuty::getDutyId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(DutySimpleVo::getId, d -> d));
        // A LinkedHashMap keeps the units in the order their first binding appears in the binding
        // list.
        Map<Long, List<OrgUnitDuty>> byUnit = bindings.stream().collect(Collectors.groupingBy(OrgUnitDuty::getUnitId, LinkedHashMap::new, Collectors.toList()));
        // Each group's unit id and name come from its first binding. Bindings whose duty id is not
        // in dutyMap are skipped when building that unit's duty list.
        return byUnit.values().stream().map(list -> new DutyByOrgVo(list.get(0).getUnitId(), list.get(0).getUnitName(), list.stream()
                .filter(b -> dutyMap.containsKey(b.getDutyId())).map(b -> {
                    DutySimpleVo duty = dutyMap.get(b.getDutyId());
                    DutyWithOrgVo vo = new DutyWithOrgVo();
                    vo.setId(duty.getId());
                    vo.setCode(duty.getCode());
                    vo.setName(duty.getName());
                    vo.setStatus(duty.getStatus());
                    vo.setOrgId(b.getUnitId());
                    return vo;
                }).collect(Collectors.toList()))).collect(Collectors.toList());
    }

    /**
     * 导出当前租户的岗位, 列与导入一致: 编码, 名称, 关联组织单元编码(逗号分隔), 状态.
     */
    @Override
    public List<List<Object>> queryExportData() {
        // Duties come from the login tenant, not from a parameter. Their bindings are grouped by
        // duty id so each row can gather its unit codes.
        List<Duty> dutyList = dutyService.getByTenantId(getLoginTenantId());
        Map<Long, List<OrgUnitDuty>> bindings = dutyService.getOrgUnitDutyBindingByDutyIds(dutyList.stream().map(Duty::getId).collect(Collectors.toList()))
                .stream().collect(Collectors.groupingBy(OrgUnitDuty::getDutyId));
        // Unit ids from all bindings are resolved in a single call into an id-to-code map.
        Map<Long, String> unitCodes = orgUnitService.getUnitsByIds(bindings.values().stream().flatMap(List::stream).map(OrgUnitDuty::getUnitId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(OrgUnit::getId, OrgUnit::getCode));
        // For a duty bound to units coded A01 and B02, the row is [code, name, "A01,B02", status
        // name]. Unit ids with no code in the map are dropped, and a null status gives a null
        // cell.
        return dutyList.stream().map(d -> Arrays.<Object>asList(d.getCode(), d.getName(),
                bindings.getOrDefault(d.getId(), Collections.emptyList()).stream().map(b -> unitCodes.get(b.getUnitId())).filter(Objects::nonNull).collect(Collectors.joining(",")),
                null == d.getStatus() ? null : d.getStatus().getName())).collect(Collectors.toList());
    }

    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId, Long tenantId) {
        return dutyService.listEnabledDutyByUserId(userId, tenantId);
    }

    public List<Long> listEnabledDutyByEmployeeIds(Collection<Long> employeeIds) {
        return dutyService.listEnabledDutyByEmployeeIds(employeeIds);
    }

    public List<DutySimpleVo> listEnabledDutyByUserId(Long userId) {
        return dutyService.listEnabledDutyByUserId(userId);
    }

    @Transactional(rollbackFor = Exception.class)
    public void enableDuty(Collection<Long> ids) {
        dutyService.batchUpdateStatus(ids, BasicStatus.ENABLED);
        // The status is written first; then the user module is asked to add roles for these duty
        // ids with ADD_BY_DUTY. The user-id argument is null here.
        getUserApi().updateUserRole(null, ids, UserRoleUpdateType.ADD_BY_DUTY);
    }

    @Transactional(rollbackFor = Exception.class)
    public void disableDuty(Collection<Long> ids) {
        // Affected users are read while the duties still have their current status; running this
        // after batchUpdateStatus would query against the disabled state.
        List<Long> userIds = listUserIdInEnabledDuties(ids);
        dutyService.batchUpdateStatus(ids, BasicStatus.DISABLED);
        // Roles are reset with one call per collected user id.
        userIds.forEach(getUserApi()::resetUserRole);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(Collection<Long> ids) {
        // A null or empty collection makes the whole delete a no-op.
        if (!CollectionUtils.isEmpty(ids)) {
            // User ids are captured before any links or duties are removed, because the steps
            // below delete the data this query reads.
            List<Long> userIds = listUserIdInEnabledDuties(ids);
            // 删除用户岗位所属角色
            getRoleApi().cleanRoleMemberByDutyIds(new ArrayList<>(ids));
            // Deletion order: role memberships by duty, then org-unit bindings, then employee
            // links, then the duties themselves, and finally a role reset for each captured user.
            dutyService.deleteOrgUnitDutyByDuty(ids);
            employeeService.deleteDutyEmployeeByDuty(ids);
            dutyService.delete(ids);
            userIds.forEach(getUserApi()::resetUserRole);
        }
    }

    public Map<Long, Set<Long>> listEnabledUserDutyIds(UserDutyIdsListDto dto) {
        return dutyService.listEnabledUserDutyIds(dto);
    }

    public List<Long> listUserIdInEnabledDuties(Collection<Long> ids){
        return dutyService.listUserIdInEnabledDuties(ids);
    }

    public List<Long> listEnabledUserIdInEnabledDuties(Collection<Long> ids) {
        List<Long> userIds = dutyService.listUserIdInEnabledDuties(ids);
        // An empty list is returned as-is, which skips the call to the user module.
        return userIds.isEmpty() ? userIds : getUserApi().filterEnabled(userIds);
    }

    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Each lazy getter resolves its bean from the context on first call and reuses the cached
     * field afterwards.
     */
    private RoleApi getRoleApi() {
        if (roleApi == null) {
            roleApi = applicationContext.getBean(RoleApi.class);
        }
        return roleApi;
    }

    private UserApi getUserApi() {
        if (userApi == null) {
            userApi = applicationContext.getBean(UserApi.class);
        }
        return userApi;
    }

    private HierarchicalApi getHierarchicalApi() {
        if (hierarchicalApi == null) {
            hierarchicalApi = applicationContext.getBean(HierarchicalApi.class);
        }
        return hierarchicalApi;
    }

}
