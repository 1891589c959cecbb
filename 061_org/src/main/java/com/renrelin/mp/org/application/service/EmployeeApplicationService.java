/*
 * Provides the employee operations of the API, handing storage work to EmployeeService and
 * DutyService and then keeping user-side role assignments in step through UserApi and RoleApi.
 * Those two APIs, and OrgUnitService for export, are looked up lazily from the Spring
 * ApplicationContext, so setApplicationContext must have run before any method that reaches them.
 * Write methods are transactional and roll back on any Exception. Most follow one order: load the
 * affected employees to capture their bound user ids, change the employee records, then add,
 * remove or reset roles for those users. Handover has two paths: getHandoverItem shows what an
 * employee holds and where it already went, and handover moves org units, duties and roles either
 * all at once or item by item, writing HandoverItemLog rows so later split handovers skip items
 * already moved.
 */
package com.renrelin.mp.org.application.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.common.vo.IdNameVo;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeQueryDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeStatusChangeDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.dto.HandoverBizDto;
import com.renrelin.mp.org.api.employee.dto.HandoverDto;
import com.renrelin.mp.org.api.employee.dto.HandoverItemDto;
import com.renrelin.mp.org.api.employee.dto.MoveEmployeeDto;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.employee.enums.HandoverItemType;
import com.renrelin.mp.org.api.employee.event.HandoverBizEvent;
import com.renrelin.mp.org.api.employee.event.HandoverBizFrameworkEvent;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeLoginVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.employee.vo.HandoverBizLogVo;
import com.renrelin.mp.org.api.employee.vo.HandoverDutyVo;
import com.renrelin.mp.org.api.employee.vo.HandoverItemVo;
import com.renrelin.mp.org.api.employee.vo.HandoverOrgUnitVo;
import com.renrelin.mp.org.api.employee.vo.HandoverRoleVo;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.duty.service.DutyService;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLog;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLogWithEmployeeInfo;
import com.renrelin.mp.org.domain.employee.entity.HandoverItemLog;
import com.renrelin.mp.org.domain.employee.service.EmployeeService;
import com.renrelin.mp.org.domain.org.entity.OrgUnit;
import com.renrelin.mp.org.domain.org.service.OrgUnitService;
import com.renrelin.mp.org.infra.support.BaseApplicationService;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.role.dto.RoleHandoverDto;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.enums.UserRoleUpdateType;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.lang.NonNull;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class EmployeeApplicationService extends BaseApplicationService implements EmployeeApi, ApplicationContextAware {

    /**
     * Used only to record failures when fetching user details in get and getFullVo.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final EmployeeService employeeService;
    private final DutyService dutyService;
    private final FrameworkEventService frameworkEventService;
    /**
     * Set by Spring through setApplicationContext and null until then. Every lazy lookup below
     * depends on it.
     */
    private ApplicationContext applicationContext;
    /**
     * Cache for the user API bean, filled on first use by getUserApi. Code should read it through
     * that getter, never directly.
     */
    private UserApi userApi;
    /**
     * Cache for the role API bean, filled on first use by getRoleApi.
     */
    private RoleApi roleApi;

    /**
     * Only the domain services and the event service come through the constructor. The user and
     * role APIs are resolved later from the application context.
     */
    public EmployeeApplicationService(EmployeeService employeeService, DutyService dutyService,
                                      FrameworkEventService frameworkEventService) {
        this.employeeService = employeeService;
        this.dutyService = dutyService;
        this.frameworkEventService = frameworkEventService;
    }

    /**
     * Creates the employee and returns its new id. If the employee is bound to a user, it also
     * gives that user the roles that come with this employee.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long create(Long tenantId, @Valid EmployeeCreateDto dto) {
        // Runs the incoming tenant id through the base class's getTenantId before use. page does
        // the same.
        tenantId = getTenantId(tenantId);
        // Collects the ids of the requested org units and loads their duty bindings in one query.
        // employeeService.create receives those bindings and decides how to apply them.
        List<OrgUnitDuty> orgUnitDutyList = dutyService.getOrgUnitDutyBindingByUnitIds(dto.getOrgUnits().stream().map(EmployeeUnitSimpleInfoDto::getId).collect(Collectors.toList()));
        Employee employee = employeeService.create(tenantId, dto, orgUnitDutyList);
        // Role update runs only when a user is bound. The call passes just this employee's id with
        // ADD_BY_EMPLOYEE.
        if (employee.getUserId() != null) {
            getUserApi().updateUserRole(employee.getUserId(), Collections.singletonList(employee.getId()), UserRoleUpdateType.ADD_BY_EMPLOYEE);
        }
        return employee.getId();
    }

    /**
     * Same binding lookup as create, but it makes no user-role call. A change to org units or
     * duties does not touch the user side here.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(@Valid EmployeeModifyDto dto) {

        List<OrgUnitDuty> orgUnitDutyList = dutyService.getOrgUnitDutyBindingByUnitIds(dto.getOrgUnits().stream().map(EmployeeUnitSimpleInfoDto::getId).collect(Collectors.toList()));
        employeeService.modify(dto.getId(), dto, orgUnitDutyList);
    }

    /**
     * Returns null for an unknown id. If the user lookup fails, the error is logged and swallowed,
     * so the view is still built with null user info instead of failing the whole read.
     */
    @Override
    public EmployeeVo get(Long id) {
        Employee employee = employeeService.get(id);
        if (null == employee) {
            return null;
        }
        UserInfoVo userInfoVo = null;
        if (null != employee.getUserId()) {
            try {
                userInfoVo = getUserApi().getUser(employee.getUserId());
            } catch (Exception e) {
                logger.error("get user info error", e);
            }
        }
        // userInfoVo is null both when no user is bound and when the lookup threw. buildVo
        // receives the same null in both cases.
        return employeeService.buildVo(employee, userInfoVo);
    }

    /**
     * Copies the domain entities into EmployeeVo with BeanUtils.copyList. No user details are
     * fetched, unlike get.
     */
    @Override
    public List<EmployeeVo> batchGet(Collection<Long> ids) {
        return BeanUtils.copyList(null, employeeService.batchGet(ids), EmployeeVo.class);
    }

    /**
     * Returns null when the user has no employee in that tenant. Otherwise returns the simple
     * view.
     */
    @Override
    public EmployeeSimpleVo getByUserIdAndTenantId(Long userId, Long tenantId) {
        Employee employee = employeeService.getByUserIdAndTenantId(userId, tenantId);
        return null == employee ? null : employee.toSimpleVo();
    }

    @Override
    public List<EmployeeListVo> getByUserIdIgnoreTenantId(Long userId) {
        return employeeService.getByUserIdIgnoreTenantId(userId);
    }

    /**
     * Same fallback as get, but fetches the extended user info and builds the full view. A failed
     * user lookup is logged and leaves userInfoVo null.
     */
    @Override
    public EmployeeFullVo getFullVo(Long id) {
        Employee employee = employeeService.get(id);
        if (null == employee) {
            return null;
        }
        UserWithExtendInfoVo userInfoVo = null;
        if (null != employee.getUserId()) {
            try {
                userInfoVo = getUserApi().getUserWithExtendInfo(employee.getUserId());
            } catch (Exception e) {
                logger.error("get user info error", e);
            }
        }
        return employeeService.buildFullVo(employee, userInfoVo);
    }

    /**
     * Resolves the tenant first, then delegates the paged query.
     */
    @Override
    public Page<EmployeeListVo> page(Long tenantId, EmployeeQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return employeeService.page(tenantId, dto);
    }

    @Override
    public List<EmployeeListVo> listByOrgUnitIds(Collection<Long> unitIds) {
        return employeeService.listByOrgUnitIds(unitIds);
    }

    @Override
    public List<EmployeeListVo> listByDutyIds(Collection<Long> dutyIds) {
        return employeeService.listByDutyIds(dutyIds);
    }

    /**
     * Unknown id throws OBJECT_NOT_FOUND with the id. The previous user id is taken from the
     * loaded employee before binding, so after the bind the new user gets this employee's roles
     * added and the old user's roles are reset.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void bindUser(Long id, @Valid EmployeeUserBindDto dto) {
        Employee employee = employeeService.get(id);
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        // Captured ahead of bindUser so the user being replaced can still be reset afterward.
        Long oldUserId = employee.getUserId();
        employeeService.bindUser(id, dto);
        getUserApi().updateUserRole(dto.getUserId(), Collections.singletonList(id), UserRoleUpdateType.ADD_BY_EMPLOYEE);
        getUserApi().resetUserRole(oldUserId);
    }

    /**
     * Unknown id throws OBJECT_NOT_FOUND. The bound user id is read before unbinding so the same
     * user can then have the roles that came from this employee removed with REMOVE_BY_EMPLOYEE.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void unbindUser(Long id) {
        Employee employee = employeeService.get(id);
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        Long userId = employee.getUserId();
        employeeService.unbindUser(id);
        getUserApi().updateUserRole(userId, Collections.singletonList(id), UserRoleUpdateType.REMOVE_BY_EMPLOYEE);
    }

    /**
     * A null or empty set returns at once. Otherwise only the employee-side bindings for those
     * user ids are cleared; no user-role call follows and the method has no transaction
     * annotation.
     */
    @Override
    public void cleanDeletedBindUsers(Set<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return;
        }
        employeeService.unbindUserByUserIds(userIds);
    }

    /**
     * Writes ENABLED and the reason for all ids first. The role update then passes no user id,
     * only the whole list of employee ids, with ADD_BY_EMPLOYEE.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void enableEmployee(EmployeeStatusChangeDto dto) {
        //启用
        employeeService.batchUpdateStatus(dto.getIds(), dto.getReason(), BasicStatus.ENABLED);
        getUserApi().updateUserRole(null, dto.getIds(), UserRoleUpdateType.ADD_BY_EMPLOYEE);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void disableEmployee(EmployeeStatusChangeDto dto) {
        //查询要禁用的员工哪些绑定了用户
        List<EmployeeVo> employeeVos = batchGet(dto.getIds());
        // Collects the bound user ids before the status change; nulls are dropped and the set
        // removes duplicates. Example: employees 1 and 2 both bound to user 10 and employee 3
        // unbound give {10}, so user 10 is reset once.
        Set<Long> userIds = employeeVos.stream().map(EmployeeVo::getUserId).filter(Objects::nonNull).collect(Collectors.toSet());

        // Status and reason are written before the resets. The resets then run inside the same
        // transaction.
        employeeService.batchUpdateStatus(dto.getIds(), dto.getReason(), BasicStatus.DISABLED);

        //重置禁用员工所绑定用户的角色
        userIds.forEach(getUserApi()::resetUserRole);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(Collection<Long> ids) {
        // A null or empty collection does nothing at all.
        if(CollectionUtils.isNotEmpty(ids)) {
            //查询要删除的员工哪些绑定了用户
            List<EmployeeVo> employeeVos = batchGet(ids);
            // Bound user ids are gathered before the delete, while the employees can still be
            // loaded. Afterward each distinct user has its roles reset.
            Set<Long> userIds = employeeVos.stream().map(EmployeeVo::getUserId).filter(Objects::nonNull).collect(Collectors.toSet());
            
            employeeService.batchDelete(ids);
    
            //重置被删除员工所绑定用户的角色
            userIds.forEach(getUserApi()::resetUserRole);
        }
    }

    /**
     * autoDeleteBindUsers 为 true 时一并删除员工绑定的用户, 否则同 {@link #batchDelete(Collection)} 只重置其角色.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchDelete(Collection<Long> ids, Boolean autoDeleteBindUsers) {
        // A null or false flag, or an empty id collection, goes to the one-argument overload. For
        // empty ids that overload then does nothing.
        if (!Boolean.TRUE.equals(autoDeleteBindUsers) || CollectionUtils.isEmpty(ids)) {
            batchDelete(ids);
            return;
        }
        // In this branch the users themselves are deleted in one batch, and their roles are not
        // reset. Example: ids {1,2,3}, where 1 and 2 are bound to user 10 and 3 is unbound, lead
        // to batchDeleteUser({10}).
        Set<Long> userIds = batchGet(ids).stream().map(EmployeeVo::getUserId).filter(Objects::nonNull).collect(Collectors.toSet());
        employeeService.batchDelete(ids);
        if (!userIds.isEmpty()) {
            getUserApi().batchDeleteUser(userIds);
        }
    }

    /**
     * Unknown id throws OBJECT_NOT_FOUND. After the employee is marked resigned, the roles of the
     * bound user are reset; an unbound employee skips that call.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void resign(long id) {
        Employee employee = employeeService.get(id);
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        employeeService.resignEmployee(id);
        if (employee.getUserId() != null) {
            getUserApi().resetUserRole(employee.getUserId());
        }
    }

    /**
     * Builds the handover picture for one employee: current org units with their duties and
     * currently active roles. Items that earlier handovers moved are then marked with their target
     * employee's id and name; items never moved keep null target fields.
     */
    @Override
    public HandoverItemVo getHandoverItem(long id) {
        Employee employee = employeeService.get(id);
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        HandoverItemVo vo = new HandoverItemVo();
        vo.setOrgUnits(getHandoverOrgUnits(id));
        // 获取员工所绑定用户当前有效的启用角色
        vo.setRoles(calHandoverRoles(employee));
        // The overlay runs only when logs exist, so an employee with no handovers gets plain
        // lists.
        List<HandoverItemLog> logs = employeeService.listHandoverItemLog(id);
        if (!logs.isEmpty()) {
            // Maps item id to target employee id, one map per item type. If several logs name the
            // same item, the one latest in list order wins because put overwrites.
            Map<Long, Long> roleEmployeeMap = new HashMap<>(16);
            Map<Long, Long> orgUnitEmployeeMap = new HashMap<>(16);
            Set<Long> employeeIdSet = new HashSet<>();
            for (HandoverItemLog log : logs) {
                employeeIdSet.add(log.getTargetEmployeeId());
                switch (log.getHandoverItemType()) {
                    case ROLE:
                        roleEmployeeMap.put(log.getHandoverItemId(), log.getTargetEmployeeId());
                        break;
                    case ORG_UNIT:
                        orgUnitEmployeeMap.put(log.getHandoverItemId(), log.getTargetEmployeeId());
                        break;
                    default:
                        break;
                }
            }
            // Loads the names of all target employees in one batch, keyed by id, for the fill-in
            // loops below.
            Map<Long, String> employeeNameMap = employeeService.batchGet(employeeIdSet)
                    .stream()
                    .collect(Collectors.toMap(Employee::getId, Employee::getName));
            // A role missing from the logs gets a null employee id. The name lookup then also
            // gives null.
            for (HandoverRoleVo role : vo.getRoles()) {
                role.setEmployeeId(roleEmployeeMap.get(role.getRoleId()));
                role.setEmployeeName(employeeNameMap.get(role.getEmployeeId()));
            }
            for (HandoverOrgUnitVo orgUnit : vo.getOrgUnits()) {
                orgUnit.setEmployeeId(orgUnitEmployeeMap.get(orgUnit.getOrgUnitId()));
                orgUnit.setEmployeeName(employeeNameMap.get(orgUnit.getEmployeeId()));
                // Each duty shows the target of its org unit, since duties move together with
                // their unit.
                for (HandoverDutyVo duty : orgUnit.getDuties()) {
                    duty.setEmployeeId(orgUnit.getEmployeeId());
                    duty.setEmployeeName(orgUnit.getEmployeeName());
                }
            }
        }
        return vo;
    }

    /**
     * Returns an empty list when no user is bound; a user id of 0 is treated the same as null.
     * Otherwise it keeps memberships whose role is ENABLED and whose end time is null or not
     * before now.
     */
    private List<HandoverRoleVo> calHandoverRoles(Employee employee) {
        List<HandoverRoleVo> roles = new ArrayList<>();
        if (employee.getUserId() == null || employee.getUserId().equals(0L)) {
            return roles;
        }
        List<UserRoleMemberVo> roleMembers = getUserApi().listUserRole(employee.getUserId());
        // Example: a membership ending yesterday is dropped. One ending exactly at now is kept,
        // because before is strict.
        Date now = new Date();
        roleMembers.stream()
                .filter(m -> RoleStatus.ENABLED.equals(m.getRoleStatus()) && (m.getEndTime() == null || !m.getEndTime().before(now)))
                .forEach(m -> {
                    HandoverRoleVo roleVo = new HandoverRoleVo();
                    roleVo.setRoleId(m.getId());
                    roleVo.setRoleCode(m.getCodeName());
                    roleVo.setRoleName(m.getName());
                    roles.add(roleVo);
                });
        return roles;
    }

    /**
     * Loads the employee's org units and, only if there are any, its duties grouped by org unit
     * id. Each unit gets its own duties or an empty list, so callers can always loop over
     * getDuties.
     */
    private List<HandoverOrgUnitVo> getHandoverOrgUnits(long id) {
        List<HandoverOrgUnitVo> orgUnits = employeeService.listHandoverOrgUnit(id);
        if (!orgUnits.isEmpty()) {
            Map<Long, List<HandoverDutyVo>> dutyMap = employeeService.listHandoverDuty(id)
                    .stream()
                    .collect(Collectors.groupingBy(HandoverDutyVo::getOrgUnitId));
            for (HandoverOrgUnitVo orgUnit : orgUnits) {
                orgUnit.setDuties(dutyMap.getOrDefault(orgUnit.getOrgUnitId(), Collections.emptyList()));
            }
        }
        return orgUnits;
    }

    /**
     * Two modes. With handoverAllItem true, everything goes to one employee, and that employee
     * must exist and have a user (null or 0 counts as none). Otherwise the listed org units and
     * roles go item by item to possibly different employees. Both modes end by marking the source
     * as already handed over.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void handover(@Valid HandoverDto dto) {
        Employee employee = employeeService.get(dto.getEmployeeId());
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "employeeId");
        }
        if (Boolean.TRUE.equals(dto.getHandoverAllItem())) {
            // Only the all-items mode refuses a source already marked. A split handover may run
            // again and relies on the logs to skip items already moved.
            if (Boolean.TRUE.equals(employee.getAlreadyHandover())) {
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_ALREADY_HANDOVER);
            }
            if (dto.getHandoverEmployeeId() == null) {
                throw new BaseI18nException(OrgErrorCode.EMPTY_VALUE, FIELD_HANDOVER_EMPLOYEE_ID);
            }
            Employee newEmployee = employeeService.get(dto.getHandoverEmployeeId());
            if (newEmployee == null) {
                throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, FIELD_HANDOVER_EMPLOYEE_ID);
            }
            if (newEmployee.getUserId() == null || newEmployee.getUserId().equals(0L)) {
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_USER_NOT_BINDING, newEmployee.getName());
            }
            // Org units, duties and roles move first. The target's roles are then reset, so the
            // user side recalculates with the roles it just received.
            handoverAll(employee, newEmployee);
            if (newEmployee.getUserId() != null) {
                getUserApi().resetUserRole(newEmployee.getUserId());
            }
        } else {
            // At least one of the two lists must be non-empty; a null list counts as empty.
            if (CollectionUtils.isEmpty(dto.getOrgUnits()) && CollectionUtils.isEmpty(dto.getRoles())) {
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_HANDOVER_ITEM_EMPTY);
            }
            handoverSplit(employee, dto.getRoles(), dto.getOrgUnits());
            List<HandoverItemDto> handoverItems = new ArrayList<>();
            if (dto.getOrgUnits() != null && !dto.getOrgUnits().isEmpty()) {
                handoverItems.addAll(dto.getOrgUnits());
            }
            if (dto.getRoles() != null && !dto.getRoles().isEmpty()) {
                handoverItems.addAll(dto.getRoles());
            }
            // Distinct target employees across both lists. Each one that has a user gets its roles
            // reset after the split is applied.
            Set<Long> employeeIds = handoverItems.stream().map(HandoverItemDto::getEmployeeId).collect(Collectors.toSet());
            if (!employeeIds.isEmpty()) {
                List<Employee> employees = employeeService.batchGet(employeeIds);
                employees.forEach(emp -> {
                    if (emp.getUserId() != null) {
                        getUserApi().resetUserRole(emp.getUserId());
                    }
                });
            }
        }
        // Runs after the items have moved in both modes, inside the same transaction.
        employeeService.markAlreadyHandover(employee);
    }

    /**
     * Moves every org unit with its duties and every unexpired role membership of oldEmployee to
     * newEmployee. It ignores earlier handover logs and writes one log per unit and per role in a
     * single batch at the end.
     */
    private void handoverAll(Employee oldEmployee, Employee newEmployee) {
        List<HandoverItemLog> logs = new ArrayList<>();

        List<HandoverOrgUnitVo> handoverOrgUnits = getHandoverOrgUnits(oldEmployee.getId());
        List<IdNameVo> toAddOrgUnits = new ArrayList<>();
        List<IdNameVo> toAddDuties = new ArrayList<>();
        // Shared across all units so a duty is bound only once. Example: unit A has duties {1,2}
        // and unit B has {2,3}, giving duties 1, 2, 3.
        Set<Long> existedDutyId = new HashSet<>();
        for (HandoverOrgUnitVo handoverOrgUnit : handoverOrgUnits) {
            handoverOrgUnit(oldEmployee, newEmployee, handoverOrgUnit, logs, toAddOrgUnits, toAddDuties, existedDutyId);
        }
        // Duties are bound only after the units and only when some unit was added. With no units,
        // nothing is bound.
        if (!toAddOrgUnits.isEmpty()) {
            employeeService.batchBindOrgUnit(newEmployee, toAddOrgUnits);
            if (!toAddDuties.isEmpty()) {
                employeeService.batchBindDuty(newEmployee, toAddDuties);
            }
        }

        // Roles move only when the old employee has a user other than 0. Memberships not yet
        // expired are sent whatever their role status, keeping their original start and end times.
        if (oldEmployee.getUserId() != null && !oldEmployee.getUserId().equals(0L)) {
            List<UserRoleMemberVo> roleMembers = getUserApi().listUserRole(oldEmployee.getUserId());
            Date now = new Date();
            List<RoleHandoverDto> roleHandoverDtoList = roleMembers.stream()
                    .filter(m -> m.getEndTime() == null || !m.getEndTime().before(now))
                    .map(m -> {
                        RoleHandoverDto roleHandoverDto = new RoleHandoverDto();
                        roleHandoverDto.setRoleId(m.getId());
                        roleHandoverDto.setUserId(newEmployee.getUserId());
                        roleHandoverDto.setStartTime(m.getStartTime());
                        roleHandoverDto.setEndTime(m.getEndTime());
                        return roleHandoverDto;
                    })
                    .collect(Collectors.toList());
            if (!roleHandoverDtoList.isEmpty()) {
                getRoleApi().handoverUserRole(roleHandoverDtoList);
                // Role logs are added only after handoverUserRole returns. An exception there
                // leaves no role logs and rolls back the transaction.
                roleHandoverDtoList.forEach(dto -> logs.add(HandoverItemLog.build(oldEmployee, newEmployee, dto.getRoleId(), HandoverItemType.ROLE)));
            }
        }
        if (!logs.isEmpty()) {
            employeeService.batchSaveHandoverItemLog(logs);
        }
    }

    /**
     * Adds one org unit to the accumulating lists and writes its ORG_UNIT log. Each of its duties
     * is added unless existedDutyId already contains it, so callers that share the set across
     * units get every duty at most once.
     */
    private void handoverOrgUnit(Employee oldEmployee, Employee newEmployee, HandoverOrgUnitVo handoverOrgUnit,
                                 List<HandoverItemLog> logs, List<IdNameVo> toAddOrgUnits, List<IdNameVo> toAddDuties, Set<Long> existedDutyId) {
        toAddOrgUnits.add(handoverOrgUnit.toOrgUnitIdNameVo());
        logs.add(HandoverItemLog.build(oldEmployee, newEmployee, handoverOrgUnit.toOrgUnitIdNameVo().getId(), HandoverItemType.ORG_UNIT));
        for (HandoverDutyVo duty : handoverOrgUnit.getDuties()) {
            if (!existedDutyId.contains(duty.getDutyId())) {
                existedDutyId.add(duty.getDutyId());
                toAddDuties.add(duty.toDutyIdNameVo());
            }
        }
    }

    /**
     * Applies a partial handover. It first reads earlier logs into per-type sets of item ids
     * already moved, then processes org units before roles, and finally saves all new logs in one
     * batch. Items already moved are skipped quietly, not rejected.
     */
    private void handoverSplit(Employee oldEmployee, List<HandoverItemDto> roles, List<HandoverItemDto> orgUnits) {
        List<HandoverItemLog> oldLogs = employeeService.listHandoverItemLog(oldEmployee.getId());
        Set<Long> alreadyHandoverRoleIds = new HashSet<>();
        Set<Long> alreadyHandoverOrgUnitIds = new HashSet<>();
        for (HandoverItemLog oldLog : oldLogs) {
            switch (oldLog.getHandoverItemType()) {
                case ROLE:
                    alreadyHandoverRoleIds.add(oldLog.getHandoverItemId());
                    break;
                case ORG_UNIT:
                    alreadyHandoverOrgUnitIds.add(oldLog.getHandoverItemId());
                    break;
                default:
                    break;
            }
        }
        List<HandoverItemLog> newLogs = new ArrayList<>();
        // A null or empty list skips that type entirely.
        if (orgUnits != null && !orgUnits.isEmpty()) {
            newLogs.addAll(handoverSplitOrgUnits(oldEmployee, orgUnits, alreadyHandoverOrgUnitIds));
        }
        if (roles != null && !roles.isEmpty()) {
            newLogs.addAll(handoverSplitRoles(oldEmployee, roles, alreadyHandoverRoleIds));
        }
        if (!newLogs.isEmpty()) {
            employeeService.batchSaveHandoverItemLog(newLogs);
        }
    }

    /**
     * Indexes the source's current org units by id and groups the requested items by target
     * employee. Each target then gets a single bind call for all of its units and duties.
     */
    private List<HandoverItemLog> handoverSplitOrgUnits(Employee oldEmployee, List<HandoverItemDto> orgUnits, Set<Long> alreadyHandoverOrgUnitIds) {
        List<HandoverItemLog> logs = new ArrayList<>();
        Map<Long, HandoverOrgUnitVo> unitVoMap = getHandoverOrgUnits(oldEmployee.getId())
                .stream()
                .collect(Collectors.toMap(HandoverOrgUnitVo::getOrgUnitId, u -> u));
        Map<Long, List<HandoverItemDto>> newEmployeeMap = orgUnits.stream().collect(Collectors.groupingBy(HandoverItemDto::getEmployeeId));
        for (Map.Entry<Long, List<HandoverItemDto>> entry : newEmployeeMap.entrySet()) {
            handleHandoverOrgUnitToEmployee(oldEmployee, alreadyHandoverOrgUnitIds, logs, unitVoMap, entry);
        }

        return logs;
    }

    /**
     * Handles one target employee. A missing target, or a requested unit the source does not hold,
     * throws OBJECT_NOT_FOUND and rolls back the enclosing handover transaction, including binds
     * already made for other targets. Unlike roles, org unit targets are not required to have a
     * bound user.
     */
    private void handleHandoverOrgUnitToEmployee(Employee oldEmployee, Set<Long> alreadyHandoverOrgUnitIds, List<HandoverItemLog> logs, Map<Long, HandoverOrgUnitVo> unitVoMap, Map.Entry<Long, List<HandoverItemDto>> entry) {
        Employee newEmployee = employeeService.get(entry.getKey());
        if (newEmployee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "员工ID: " + entry.getKey());
        }
        List<IdNameVo> toAddOrgUnits = new ArrayList<>();
        List<IdNameVo> toAddDuties = new ArrayList<>();
        // Fresh per target, so one duty can still be bound to two different targets when their
        // units share it.
        Set<Long> existedDutyId = new HashSet<>();
        for (HandoverItemDto itemDto : entry.getValue()) {
            HandoverOrgUnitVo handoverOrgUnitVo = unitVoMap.get(itemDto.getId());
            if (handoverOrgUnitVo == null) {
                throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "转接岗位ID: " + itemDto.getId());
            }
            // Units recorded in an earlier log are skipped, so they are neither bound again nor
            // logged again.
            if (!alreadyHandoverOrgUnitIds.contains(handoverOrgUnitVo.toOrgUnitIdNameVo().getId())) {
                handoverOrgUnit(oldEmployee, newEmployee, handoverOrgUnitVo, logs, toAddOrgUnits, toAddDuties, existedDutyId);
            }
        }
        if (!toAddOrgUnits.isEmpty()) {
            employeeService.batchBindOrgUnit(newEmployee, toAddOrgUnits);
            if (!toAddDuties.isEmpty()) {
                employeeService.batchBindDuty(newEmployee, toAddDuties);
            }
        }
    }

    /**
     * Loads all target employees in one batch and the source's role memberships keyed by role id.
     * Each requested role must be held by the source; that check comes before the skip for roles
     * already moved. Roles not yet moved need a target with a user, and get a RoleHandoverDto that
     * keeps the source's start and end times plus a ROLE log.
     */
    private List<HandoverItemLog> handoverSplitRoles(Employee oldEmployee, List<HandoverItemDto> roles, Set<Long> alreadyHandoverRoleIds) {
        List<HandoverItemLog> logs = new ArrayList<>();
        List<RoleHandoverDto> roleHandoverDtoList = new ArrayList<>();
        Map<Long, Employee> employeeMap = employeeService.batchGet(roles.stream()
                        .map(HandoverItemDto::getEmployeeId)
                        .collect(Collectors.toSet())).stream()
                .collect(Collectors.toMap(Entity::getId, e -> e));
        Map<Long, UserRoleMemberVo> roleDtoMap = getUserApi().listUserRole(oldEmployee.getUserId())
                .stream()
                .collect(Collectors.toMap(UserRoleMemberVo::getId, m -> m));
        // Example: requests 5→20 and 6→21 with role 6 already logged. Both must exist in
        // roleDtoMap, but only role 5 is sent and logged.
        for (HandoverItemDto itemDto : roles) {
            if (!roleDtoMap.containsKey(itemDto.getId())) {
                throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "转接角色ID: " + itemDto.getId());
            }
            if (!alreadyHandoverRoleIds.contains(itemDto.getId())) {
                Employee newEmployee = employeeMap.get(itemDto.getEmployeeId());
                if (newEmployee == null) {
                    throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "员工ID: " + itemDto.getEmployeeId());
                }
                if (newEmployee.getUserId() == null || newEmployee.getUserId().equals(0L)) {
                    throw new BaseI18nException(OrgErrorCode.EMPLOYEE_USER_NOT_BINDING, newEmployee.getName());
                }
                UserRoleMemberVo memberVo = roleDtoMap.get(itemDto.getId());

                RoleHandoverDto roleHandoverDto = new RoleHandoverDto();
                roleHandoverDto.setRoleId(itemDto.getId());
                roleHandoverDto.setUserId(newEmployee.getUserId());
                roleHandoverDto.setStartTime(memberVo.getStartTime());
                roleHandoverDto.setEndTime(memberVo.getEndTime());
                roleHandoverDtoList.add(roleHandoverDto);
                logs.add(HandoverItemLog.build(oldEmployee, newEmployee, itemDto.getId(), HandoverItemType.ROLE));
            }
        }

        // All role moves go in one call, and only if at least one was built.
        if (!roleHandoverDtoList.isEmpty()) {
            getRoleApi().handoverUserRole(roleHandoverDtoList);
        }
        return logs;
    }

    /**
     * Has no transaction annotation. The source must be neither resigned nor disabled, and the
     * target must be incumbent and not disabled; otherwise EMPLOYEE_STATUS_ERROR is thrown. The
     * event is pushed before the business log is saved.
     */
    @Override
    public void handoverBiz(HandoverBizDto dto) {
        Employee employee = employeeService.get(dto.getEmployeeId());
        if (employee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "employeeId");
        }
        Employee handoverEmployee = employeeService.get(dto.getHandoverEmployeeId());
        if (handoverEmployee == null) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, "handoverEmployeeId");
        }
        if (EmployeeStatus.RESIGNED.equals(employee.getEmployeeStatus())
                || BasicStatus.DISABLED.equals(employee.getStatus())
                || !EmployeeStatus.INCUMBENT.equals(handoverEmployee.getEmployeeStatus())
                || BasicStatus.DISABLED.equals(handoverEmployee.getStatus())) {
            throw new BaseI18nException(OrgErrorCode.EMPLOYEE_STATUS_ERROR);
        }
        HandoverBizEvent event = new HandoverBizEvent();
        event.setEmployeeId(employee.getId());
        event.setEmployeeCode(employee.getCode());
        event.setEmployeeName(employee.getName());
        event.setHandoverEmployeeId(handoverEmployee.getId());
        event.setHandoverEmployeeCode(handoverEmployee.getCode());
        event.setHandoverEmployeeName(handoverEmployee.getName());
        frameworkEventService.pushEvent(new HandoverBizFrameworkEvent(event));
        HandoverBizLog log = HandoverBizLog.build(employee, handoverEmployee);
        employeeService.saveHandoverBizLog(log);
        // Only an incumbent source moves to HANDOVER. A source already in another allowed status
        // keeps it, while the event and the log are still written.
        if (EmployeeStatus.INCUMBENT.equals(employee.getEmployeeStatus())) {
            employeeService.changeEmployeeStatus(employee.getId(), EmployeeStatus.HANDOVER);
        }
    }

    /**
     * Maps each log row, with its employee details, to the view in the order the service returns
     * them.
     */
    @Override
    public List<HandoverBizLogVo> listHandoverBizLog(long id) {
        return employeeService.listHandoverBizLog(id)
                .stream()
                .map(HandoverBizLogWithEmployeeInfo::toHandoverBizLogVo)
                .collect(Collectors.toList());
    }

    /**
     * Returns null when there are no logs. Otherwise it returns the last element, so whether this
     * is the newest depends on the ordering of listHandoverBizLog.
     */
    public HandoverBizLogVo getLastHandoverBizLog(long id) {
        List<HandoverBizLogWithEmployeeInfo> logs = employeeService.listHandoverBizLog(id);
        if (logs.isEmpty()) {
            return null;
        }
        return logs.get(logs.size() - 1).toHandoverBizLogVo();
    }

    /**
     * The tenant comes from the request context. Returns null when the user has no employee there,
     * the employee has no leader (null or 0), the leader is missing, or the leader has no user
     * (null or 0).
     */
    @Override
    public Long getLeaderUserIdByUserId(long userId) {
        Employee employee = employeeService.getByUserIdAndTenantId(userId, ServiceContext.getContext().getRequestTenantId());
        if (employee == null || employee.getLeaderId() == null || employee.getLeaderId().equals(0L)) {
            return null;
        }
        Employee leader = employeeService.get(employee.getLeaderId());
        if (leader == null || leader.getUserId() == null || leader.getUserId().equals(0L)) {
            return null;
        }
        return leader.getUserId();
    }

    /**
     * Maps the employees found for the given codes to simple views. Codes with no match simply add
     * nothing.
     */
    @Override
    public List<EmployeeSimpleVo> listByCodes(Collection<String> codes) {
        return employeeService.getByCodes(codes).stream()
                .map(Employee::toSimpleVo)
                .collect(Collectors.toList());
    }

    /**
     * Same mapping for a list of ids.
     */
    @Override
    public List<EmployeeSimpleVo> batchGetSimpleVo(List<Long> employeeIds) {
        return employeeService.batchGet(employeeIds).stream().map(Employee::toSimpleVo).collect(Collectors.toList());
    }

    /**
     * Each resign call is a self-invocation, so it runs inside this one transaction. An unknown id
     * throws and rolls back every resignation already done in the batch.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void batchResign(Collection<Long> employeeIds) {
        employeeIds.forEach(this::resign);
    }

    /**
     * Finds the employee for the user and tenant, then loads it again by id through getFullVo so
     * user details are included. Returns null when no employee matches.
     */
    @Override
    public EmployeeFullVo getFullVoByUserIdAndTenantId(Long userId, Long tenantId) {
        Employee employee = employeeService.getByUserIdAndTenantId(userId, tenantId);
        return null == employee ? null : getFullVo(employee.getId());
    }

    /**
     * 当前登录用户在当前租户下的员工信息, 及其上级与主岗位名称, 未绑定员工时返回null.
     */
    @Override
    public EmployeeLoginVo getLoginEmployeeInfo() {
        // Uses the logged-in user and tenant taken from the base class.
        EmployeeFullVo fullVo = getFullVoByUserIdAndTenantId(getLoginUserId(), getLoginTenantId());
        if (null == fullVo) {
            return null;
        }
        EmployeeLoginVo vo = BeanUtils.copyProperties(new EmployeeLoginVo(), fullVo);
        // Leader fields are set explicitly after the bulk property copy.
        vo.setLeaderId(fullVo.getLeaderId());
        vo.setLeaderName(fullVo.getLeaderName());
        // A null duty list counts as empty. The main duty is the first one whose primaryFlag is
        // TRUE, or null if none is.
        vo.setMainDutyName(CollectionUtils.emptyIfNull(fullVo.getDuties()).stream()
                .filter(d -> Boolean.TRUE.equals(d.getPrimaryFlag())).map(EmployeeDutySimpleInfoDto::getName).findFirst().orElse(null));
        return vo;
    }

    /**
     * 把所选员工的组织单元和岗位替换为给定的组织单元和岗位, 其余信息不变.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void moveEmployeeOrganizationAndDuty(MoveEmployeeDto moveEmployeeDto) {
        // Iterates over the employees batchGet returns. For each, it rebuilds a full modify
        // request from the current name, English name, contact, mark, leader and status, so those
        // are written back unchanged. Only org units and duties take the values from the request.
        for (Employee employee : employeeService.batchGet(moveEmployeeDto.getEmployeeIds())) {
            EmployeeModifyDto dto = new EmployeeModifyDto();
            dto.setId(employee.getId());
            dto.setName(employee.getName());
            dto.setEnName(employee.getEnName());
            dto.setContact(employee.getContact());
            dto.setMark(employee.getMark());
            dto.setLeaderId(employee.getLeaderId());
            dto.setStatus(employee.getStatus());
            dto.setOrgUnits(moveEmployeeDto.getOrgUnits());
            dto.setDuties(moveEmployeeDto.getDuties());
            // Called directly on this, so each modify shares the surrounding transaction and
            // redoes its own duty-binding lookup.
            modify(dto);
        }
    }

    /**
     * 导出当前租户的员工, 列与导入一致: 编码, 名称, 联系方式, 上级编码, 英文名, 组织单元编码, 主组织单元编码,
     * 岗位编码, 主岗位编码, 用户名, 状态.
     */
    @Override
    public List<List<Object>> queryExportData() {
        EmployeeQueryDto queryDto = new EmployeeQueryDto();
        // Asks for a single page of Integer.MAX_VALUE rows to fetch every employee of the tenant.
        queryDto.setPageSize(Integer.MAX_VALUE);
        List<EmployeeListVo> list = employeeService.page(getLoginTenantId(), queryDto).getDatas();
        // Covers only the exported employees. A leader outside this list exports as a null code.
        Map<Long, String> codeById = list.stream().collect(Collectors.toMap(EmployeeListVo::getId, EmployeeListVo::getCode));
        // Loads codes for all referenced org units in one call through OrgUnitService, taken from
        // the context; duty codes are loaded the same way through dutyService.
        Map<Long, String> unitCodes = applicationContext.getBean(OrgUnitService.class).getUnitsByIds(list.stream()
                .flatMap(e -> CollectionUtils.emptyIfNull(e.getOrgUnits()).stream()).map(EmployeeUnitSimpleInfoDto::getId).collect(Collectors.toSet()))
                .stream().collect(Collectors.toMap(OrgUnit::getId, OrgUnit::getCode));
        Map<Long, String> dutyCodes = dutyService.listByDutyIds(list.stream().flatMap(e -> CollectionUtils.emptyIfNull(e.getDuties()).stream())
                .map(EmployeeDutySimpleInfoDto::getId).collect(Collectors.toSet())).stream().collect(Collectors.toMap(DutySimpleVo::getId, DutySimpleVo::getCode));
        return list.stream().map(e -> {
            List<EmployeeUnitSimpleInfoDto> units = CollectionUtils.emptyIfNull(e.getOrgUnits()).stream().collect(Collectors.toList());
            List<EmployeeDutySimpleInfoDto> duties = CollectionUtils.emptyIfNull(e.getDuties()).stream().collect(Collectors.toList());
            // Ids with no known code are dropped from the joined lists. Example: units id1
            // (primary, code U1) and id2 (code U2) export as "U1,U2" and "U1". A null status
            // exports as null.
            return Arrays.<Object>asList(e.getCode(), e.getName(), e.getContact(), null == e.getLeaderId() ? null : codeById.get(e.getLeaderId()), e.getEnName(),
                    units.stream().map(u -> unitCodes.get(u.getId())).filter(Objects::nonNull).collect(Collectors.joining(",")),
                    units.stream().filter(u -> Boolean.TRUE.equals(u.getPrimaryFlag())).map(u -> unitCodes.get(u.getId())).findFirst().orElse(null),
                    duties.stream().map(d -> dutyCodes.get(d.getId())).filter(Objects::nonNull).collect(Collectors.joining(",")),
                    duties.stream().filter(d -> Boolean.TRUE.equals(d.getPrimaryFlag())).map(d -> dutyCodes.get(d.getId())).findFirst().orElse(null),
                    e.getUserName(), null == e.getStatus() ? null : e.getStatus().getName());
        }).collect(Collectors.toList());
    }

    /**
     * Called by Spring during bean initialisation. It stores the context for the lazy getters and
     * the export.
     */
    @Override
    public void setApplicationContext(@NonNull ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Resolves UserApi from the context on first call and caches it in the field.
     */
    private UserApi getUserApi() {
        if (userApi == null) {
            userApi = applicationContext.getBean(UserApi.class);
        }
        return userApi;
    }

    /**
     * Same lazy lookup and caching for RoleApi, used only by the role handover paths.
     */
    private RoleApi getRoleApi() {
        if (roleApi == null) {
            roleApi = applicationContext.getBean(RoleApi.class);
        }
        return roleApi;
    }

    /**
     * Field name passed as the argument of the empty-value and not-found errors in the all-items
     * handover.
     */
    private static final String FIELD_HANDOVER_EMPLOYEE_ID = "handoverEmployeeId";
}
