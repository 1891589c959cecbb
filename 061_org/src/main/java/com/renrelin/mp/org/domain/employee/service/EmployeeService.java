/*
 * Manages employees and their links to org units and duties, using six repositories passed into
 * the constructor. Create and modify check three things before anything is written: requested
 * duties against the allowed unit-duty list, code uniqueness within the tenant, and user-binding
 * uniqueness within the tenant. The external sync paths skip all three checks. Modifying an
 * employee replaces its links: every unit and duty row for the employee is deleted, then rows are
 * reinserted from the DTO. List reads load duties, units and leaders for the whole employee list
 * in batch queries, map them by id, and then build each view object.
 */
package com.renrelin.mp.org.domain.employee.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.common.vo.IdNameVo;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.employee.dto.EmployeeCreateDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeModifyDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeQueryDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUserBindDto;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.employee.vo.EmployeeFullVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeListVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeVo;
import com.renrelin.mp.org.api.employee.vo.HandoverDutyVo;
import com.renrelin.mp.org.api.employee.vo.HandoverOrgUnitVo;
import com.renrelin.mp.org.domain.duty.entity.OrgUnitDuty;
import com.renrelin.mp.org.domain.employee.entity.DutyEmployee;
import com.renrelin.mp.org.domain.employee.entity.Employee;
import com.renrelin.mp.org.domain.employee.entity.EmployeeStatusChangeLog;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLog;
import com.renrelin.mp.org.domain.employee.entity.HandoverBizLogWithEmployeeInfo;
import com.renrelin.mp.org.domain.employee.entity.HandoverItemLog;
import com.renrelin.mp.org.domain.employee.entity.OrgUnitEmployee;
import com.renrelin.mp.org.domain.employee.repository.DutyEmployeeRepository;
import com.renrelin.mp.org.domain.employee.repository.EmployeeRepository;
import com.renrelin.mp.org.domain.employee.repository.EmployeeStatusChangeLogRepository;
import com.renrelin.mp.org.domain.employee.repository.HandoverBizLogRepository;
import com.renrelin.mp.org.domain.employee.repository.HandoverItemLogRepository;
import com.renrelin.mp.org.domain.employee.repository.OrgUnitEmployeeRepository;
import com.renrelin.mp.org.domain.employee.repository.query.DutyEmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.EmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.HandoverBizLogWithEmployeeInfoQuery;
import com.renrelin.mp.org.domain.employee.repository.query.OrgUnitDutyEmployeeQueryBean;
import com.renrelin.mp.org.domain.employee.repository.query.OrgUnitEmployeeQueryBean;
import com.renrelin.mp.org.infra.sync.employee.EmployeeSyncDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only final repository references set once in the constructor, so an instance keeps no
 * per-call state between method calls.
 */
public class EmployeeService {


    private final EmployeeRepository employeeRepository;

    private final DutyEmployeeRepository dutyEmployeeRepository;

    private final OrgUnitEmployeeRepository orgUnitEmployeeRepository;

    private final EmployeeStatusChangeLogRepository employeeStatusChangeLogRepository;

    private final HandoverItemLogRepository handoverItemLogRepository;

    private final HandoverBizLogRepository handoverBizLogRepository;


    /**
     * Dependencies are stored as given; none are checked for null here, so a missing repository
     * surfaces only when a method first uses it.
     */
    public EmployeeService(EmployeeRepository employeeRepository,
                           DutyEmployeeRepository dutyEmployeeRepository,
                           OrgUnitEmployeeRepository orgUnitEmployeeRepository,
                           EmployeeStatusChangeLogRepository employeeStatusChangeLogRepository,
                           HandoverItemLogRepository handoverItemLogRepository, HandoverBizLogRepository handoverBizLogRepository) {
        this.employeeRepository = employeeRepository;
        this.dutyEmployeeRepository = dutyEmployeeRepository;
        this.orgUnitEmployeeRepository = orgUnitEmployeeRepository;
        this.employeeStatusChangeLogRepository = employeeStatusChangeLogRepository;
        this.handoverItemLogRepository = handoverItemLogRepository;
        this.handoverBizLogRepository = handoverBizLogRepository;
    }

    /**
     * Counts other employees in the same tenant that are bound to the same user id. A new employee
     * (null id) is compared against all rows; an existing one excludes its own id. A null or zero
     * user id means unbound, so neither query runs and count stays 0. Example: employee 5 of
     * tenant 1 with user 9, while employee 7 of tenant 1 also has user 9; the count is 1 and
     * EMPLOYEE_USER_REPEAT_BINDING is thrown.
     */
    private void validateBingUser(Employee employee) {
        long count = 0L;
        if (null == employee.getId() && null != employee.getUserId() && employee.getUserId() != 0L) {
            count = employeeRepository.countByUserIdAndTenantId(employee.getUserId(), employee.getTenantId());
        } else if (null != employee.getId() && null != employee.getUserId() && employee.getUserId() != 0L) {
            count = employeeRepository.countByUserIdAndTenantIdAndIdNot(employee.getUserId(), employee.getTenantId(),
                    employee.getId());
        }
        if (count > 0L) {
            throw new BaseI18nException(OrgErrorCode.EMPLOYEE_USER_REPEAT_BINDING);
        }
    }

    /**
     * Keeps employee codes unique per tenant, using the same new-versus-existing split as the user
     * check so an employee never collides with its own saved code during modify.
     */
    private void validateEmployee(Employee employee) {
        if (null == employee.getId()) {
            if (employeeRepository.countByTenantIdAndCode(employee.getTenantId(), employee.getCode()) > 0L) {
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_CODE_REPEAT);
            }
        } else {
            if (employeeRepository.countByTenantIdAndCodeAndIdNot(employee.getTenantId(), employee.getCode(),
                    employee.getId()) > 0L) {
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_CODE_REPEAT);
            }
        }
    }


    /**
     * Every requested duty id must appear among the duty ids of the given unit-duty list. A null
     * or empty request returns at once without reading that list.
     */
    private void validateDuty(List<EmployeeDutySimpleInfoDto> inputDuty, List<OrgUnitDuty> orgUnitDutyList) {
        if (CollectionUtils.isEmpty(inputDuty)) {
            return;
        }
        Set<Long> enableDuties =
                orgUnitDutyList.stream()
                        .map(OrgUnitDuty::getDutyId).collect(Collectors.toSet());


        // The first disallowed duty throws, named by its display name. Example: allowed ids {3, 4}
        // and requested duties 3 and 8 gives an EMPLOYEE_DUTY_NOT_ALLOW error for duty 8.
        inputDuty.forEach(duty->{
            if(!enableDuties.contains(duty.getId())){
                throw new BaseI18nException(OrgErrorCode.EMPLOYEE_DUTY_NOT_ALLOW,duty.getName());
            }
        });

    }

    /**
     * Null or empty input skips the repository call; which rows count as illegal is decided
     * entirely by the repository query.
     */
    public void deleteIllegalDutyEmployeeByDutyIds(Collection<Long> dutyIds){
        if(CollectionUtils.isEmpty(dutyIds)){
            return;
        }
        this.dutyEmployeeRepository.deleteIllegalDutyEmployeeByDutyIds(dutyIds);
    }

    /**
     * Disabling goes through batchDisable, which also receives the timestamp and reason. Any other
     * status only has its value set. Either way one status-change log row is written per id in the
     * collection, whether or not that id matched an employee.
     */
    public void batchUpdateStatus(Collection<Long> ids, String reason, BasicStatus status) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // A single Date is shared so the disable update and every log row carry the same
        // timestamp; a null reason is stored as an empty string.
        Date now = new Date();
        String changeReason = StringUtils.defaultString(reason);
        if (BasicStatus.DISABLED.equals(status)) {
            employeeRepository.batchDisable(ids, now, changeReason);
        } else {
            employeeRepository.batchUpdateStatus(ids, status);
        }
        employeeStatusChangeLogRepository.batchInsert(
                ids.stream().map(id -> {
                    EmployeeStatusChangeLog log = new EmployeeStatusChangeLog();
                    log.setEmployeeId(id);
                    log.setChangeToStatus(status);
                    log.setReason(changeReason);
                    log.setCreatedTime(now);
                    log.setLastModifiedTime(now);
                    return log;
                }).collect(Collectors.toList())
        );
    }


    /**
     * Removes the employees and then their unit and duty links. Only the two link deletions skip
     * empty input; deleteByIdIn is always called.
     */
    public void batchDelete(Collection<Long> ids) {
        employeeRepository.deleteByIdIn(ids);
        deleteOrgUnitEmployeeByEmployeeIds(ids);
        deleteDutyEmployeeByEmployeeIds(ids);
    }

    /**
     * Duties are checked against the raw DTO before the entity is built, then code, then user
     * binding. Any failure throws before anything is saved, so a rejected create leaves no rows.
     */
    public Employee create(Long tenantId, EmployeeCreateDto dto, List<OrgUnitDuty> orgUnitDutyList) {
        validateDuty(dto.getDuties(), orgUnitDutyList);
        Employee employee = new Employee(tenantId, dto);
        validateEmployee(employee);
        validateBingUser(employee);
        return createWithoutValidate(employee, dto.getOrgUnits(), dto.getDuties());
    }

    /**
     * The id comes from the sync DTO and is set explicitly, and no duty, code or user-binding
     * check runs, so uniqueness here depends on the external source.
     */
    public Employee createFromExternal(Long tenantId, EmployeeSyncDto employeeSyncDto) {
        Employee employee = new Employee(tenantId, employeeSyncDto);
        employee.setId(employeeSyncDto.getId());
        employee.updateExternal(employeeSyncDto);
        return createWithoutValidate(employee, employeeSyncDto.getOrgUnits(), employeeSyncDto.getDuties());
    }

    /**
     * Saves the employee before its links. Each link row is built from employee.getId() and
     * getName() at that point, so the entity must carry its id after save.
     */
    private Employee createWithoutValidate(Employee employee,
                                           List<EmployeeUnitSimpleInfoDto> unitSimpleInfoDtos,
                                           List<EmployeeDutySimpleInfoDto> dutySimpleInfoDtos) {
        // Must stay first: the link rows below copy this employee's id.
        employeeRepository.save(employee);
        saveOrgUnitEmployee(employee, unitSimpleInfoDtos);
        saveDutyEmployee(employee, dutySimpleInfoDtos);
        return employee;
    }

    /**
     * Throws OBJECT_NOT_FOUND with the id when no employee exists, instead of returning quietly.
     */
    public void modify(Long id, EmployeeModifyDto dto, List<OrgUnitDuty> orgUnitDutyList) {
        Employee employee = employeeRepository.findOne(id);
        if (null == employee) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        modify(employee, dto, orgUnitDutyList);
    }

    /**
     * The DTO is applied to the entity before validation, so the code and user checks see the new
     * values, with the entity's own id excluded from both counts. If a check throws, the in-memory
     * entity has already changed but nothing has been written.
     */
    public void modify(Employee employee, EmployeeModifyDto dto, List<OrgUnitDuty> orgUnitDutyList) {
        validateDuty(dto.getDuties(), orgUnitDutyList);
        employee.modify(dto);
        validateEmployee(employee);
        validateBingUser(employee);
        baseModify(employee, employee.getId(), dto.getOrgUnits(), dto.getDuties());
    }

    /**
     * Applies the synced fields and persists them without any of the validations that modify runs.
     */
    public void modifyFromExternal(Employee employee, EmployeeSyncDto dto) {
        employee.updateByExternal(dto);
        baseModify(employee, employee.getId(), dto.getOrgUnits(), dto.getDuties());
    }

    /**
     * Replaces all links: every unit and duty row of the employee is deleted, then the DTO lists
     * are inserted. A null or empty list leaves the employee with no links of that kind. Example:
     * units A and B today and a DTO listing B and C gives rows B and C, with B reinserted as a new
     * row.
     */
    private void baseModify(Employee employee,
                            Long id,
                            List<EmployeeUnitSimpleInfoDto> unitSimpleInfoDtos,
                            List<EmployeeDutySimpleInfoDto> dutySimpleInfoDtos) {
        employeeRepository.updateById(employee, id);
        // One immutable single-element list serves both delete calls.
        List<Long> ids = Collections.singletonList(employee.getId());
        deleteOrgUnitEmployeeByEmployeeIds(ids);
        deleteDutyEmployeeByEmployeeIds(ids);
        saveOrgUnitEmployee(employee, unitSimpleInfoDtos);
        saveDutyEmployee(employee, dutySimpleInfoDtos);
    }

    /**
     * Binding is applied before the uniqueness check because the check reads the user id from the
     * entity. The update runs only if that check passes.
     */
    public void bindUser(Long id, EmployeeUserBindDto dto) {
        Employee employee = employeeRepository.findOne(id);
        if (null == employee) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        employee.updateBindingUser(dto);
        validateBingUser(employee);
        employeeRepository.updateById(employee, id);
    }

    public Employee get(Long id) {
        return employeeRepository.findOne(id);
    }

    public List<Employee> batchGet(Collection<Long> ids) {
        return employeeRepository.findByIdIn(ids);
    }

    /**
     * Unbinding needs no uniqueness check, since it only removes the binding, so the employee is
     * written back straight after the change.
     */
    public void unbindUser(Long id) {
        Employee employee = employeeRepository.findOne(id);
        if (null == employee) {
            throw new BaseI18nException(OrgErrorCode.OBJECT_NOT_FOUND, id);
        }
        employee.unBindingUser();
        employeeRepository.updateById(employee, id);
    }

    /**
     * Passes the ids straight to the repository with no empty check, unlike the other batch
     * helpers here.
     */
    public void unbindUserByUserIds(Collection<Long> userIds) {
        employeeRepository.unbindUserByUserIds(userIds);
    }

    /**
     * Builds a single-employee view with two link queries plus, at most, one leader lookup.
     * Returns null for a null employee so callers can pass a missed lookup straight through.
     */
    public EmployeeVo buildVo(Employee employee, UserInfoVo userInfoVo) {
        if (null == employee) {
            return null;
        }
        List<Long> ids = Collections.singletonList(employee.getId());
        List<EmployeeUnitSimpleInfoDto> employeeUnitSimpleInfoDtoList =
                orgUnitEmployeeRepository.findByEmployeeIdIn(ids).stream()
                        .map(OrgUnitEmployee::toEmployeeUnitSimpleInfoDto).collect(Collectors.toList());
        List<EmployeeDutySimpleInfoDto> employeeDutySimpleInfoDtoList =
                dutyEmployeeRepository.findByEmployeeIdIn(ids).stream()
                        .map(DutyEmployee::toEmployeeDutySimpleInfoDto).collect(Collectors.toList());
        EmployeeVo employeeVo = employee.toVo(userInfoVo, employeeUnitSimpleInfoDtoList, employeeDutySimpleInfoDtoList);
        // A null or zero leader id means no leader and skips the lookup. A leader id whose
        // employee is not found also ends with a null leader id on the view; the leader name is
        // then left as toVo set it.
        Employee leader = null;
        if (employee.getLeaderId() != null && !employee.getLeaderId().equals(0L)) {
            leader = employeeRepository.findOne(employee.getLeaderId());
        }
        if (leader != null) {
            employeeVo.setLeaderId(leader.getId());
            employeeVo.setLeaderName(leader.getName());
        } else {
            employeeVo.setLeaderId(null);
        }
        return employeeVo;

    }

    /**
     * Same flow as buildVo, but starts from toFullVo with extended user info; the leader handling,
     * including the zero and not-found cases, is identical.
     */
    public EmployeeFullVo buildFullVo(Employee employee, UserWithExtendInfoVo userInfoVo) {
        if (null == employee) {
            return null;
        }
        List<Long> ids = Collections.singletonList(employee.getId());
        List<EmployeeUnitSimpleInfoDto> employeeUnitSimpleInfoDtoList =
                orgUnitEmployeeRepository.findByEmployeeIdIn(ids).stream()
                        .map(OrgUnitEmployee::toEmployeeUnitSimpleInfoDto).collect(Collectors.toList());
        List<EmployeeDutySimpleInfoDto> employeeDutySimpleInfoDtoList =
                dutyEmployeeRepository.findByEmployeeIdIn(ids).stream()
                        .map(DutyEmployee::toEmployeeDutySimpleInfoDto).collect(Collectors.toList());
        EmployeeFullVo employeeFullVo = employee.toFullVo(userInfoVo, employeeUnitSimpleInfoDtoList,
                employeeDutySimpleInfoDtoList);
        Employee leader = null;
        if (employee.getLeaderId() != null && !employee.getLeaderId().equals(0L)) {
            leader = employeeRepository.findOne(employee.getLeaderId());
        }
        if (leader != null) {
            employeeFullVo.setLeaderId(leader.getId());
            employeeFullVo.setLeaderName(leader.getName());
        } else {
            employeeFullVo.setLeaderId(null);
        }
        return employeeFullVo;
    }

    /**
     * Picks one of four query shapes from whether unitId and dutyId are set. Example: unitId 10
     * with no dutyId uses the org-unit bean, and both set uses the combined bean. Count and page
     * use the same bean, so the total matches the filter applied to the rows.
     */
    public Page<EmployeeListVo> page(Long tenantId, EmployeeQueryDto dto) {
        long count;
        List<Employee> employeeList;
        if (null == dto.getUnitId() && null == dto.getDutyId()) {
            EmployeeQueryBean queryBean = getEmployeeQueryBean(tenantId, dto);
            count = employeeRepository.countByQueryBean(queryBean);
            employeeList = employeeRepository.searchPageByQueryBean(queryBean, dto);
        } else if (null != dto.getUnitId() && null == dto.getDutyId()) {
            OrgUnitEmployeeQueryBean queryBean = getOrgUnitEmployeeQueryBean(tenantId, dto);
            count = employeeRepository.countByOrgUnitEmployeeQueryBean(queryBean);
            employeeList = employeeRepository.searchPageByOrgUnitEmployeeQueryBean(queryBean, dto);
        } else if (null == dto.getUnitId() && null != dto.getDutyId()) {
            DutyEmployeeQueryBean queryBean = getDutyEmployeeQueryBean(tenantId, dto);
            count = employeeRepository.countByDutyEmployeeQueryBean(queryBean);
            employeeList = employeeRepository.searchPageByDutyEmployeeQueryBean(queryBean, dto);
        } else {
            OrgUnitDutyEmployeeQueryBean queryBean = getOrgUnitDutyEmployeeQueryBean(tenantId, dto);
            count = employeeRepository.countByOrgUnitDutyEmployeeQueryBean(queryBean);
            employeeList = employeeRepository.searchPageByOrgUnitDutyEmployeeQueryBean(queryBean, dto);
        }
        // With no matches an empty page is returned with current 0, not the requested page, and
        // the link and leader queries are skipped.
        if (count == 0L) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        // Three batch lookups for the whole page replace per-employee queries. An employee with no
        // rows gets null from these maps, not an empty list.
        Map<Long, List<EmployeeDutySimpleInfoDto>> dutyMapByEmployeeId = getDutySimpleInfoByEmployee(employeeList);
        Map<Long, List<EmployeeUnitSimpleInfoDto>> unitMapByEmployeeId = getUnitSimpleInfoByEmployee(employeeList);
        Map<Long,Employee> leaderMapById = getLeader(employeeList);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                employeeList.stream()
                        .map(e -> e.toListVo(dutyMapByEmployeeId.get(e.getId()), unitMapByEmployeeId.get(e.getId())
                                ,null == e.getLeaderId()?null:leaderMapById.get(e.getLeaderId())))
                        .collect(Collectors.toList()));
    }

    /**
     * Collects the distinct non-null leader ids of the list and loads them in one findByIdIn call,
     * keyed by id. Empty input or no leader ids returns an empty map without a query.
     */
    private Map<Long, Employee> getLeader(List<Employee> employeeList) {
        if (CollectionUtils.isEmpty(employeeList)) {
            return Collections.emptyMap();
        }
        Set<Long> leaderIds = employeeList.stream().map(Employee::getLeaderId).filter(Objects::nonNull).collect(Collectors.toSet());
        if(CollectionUtils.isEmpty(leaderIds)){
            return Collections.emptyMap();
        }
        return employeeRepository.findByIdIn(leaderIds).stream().collect(Collectors.toMap(Employee::getId, Function.identity()));
    }

    /**
     * Groups unit-link rows by employee id from one query over all ids in the list. Employees
     * without rows are absent from the map, and each list keeps the order the repository returned.
     * The map is presized to the employee count.
     */
    private Map<Long, List<EmployeeUnitSimpleInfoDto>> getUnitSimpleInfoByEmployee(List<Employee> employeeList) {
        if (CollectionUtils.isEmpty(employeeList)) {
            return Collections.emptyMap();
        }
        Map<Long, List<EmployeeUnitSimpleInfoDto>> map = new HashMap<>(employeeList.size());
        orgUnitEmployeeRepository
                .findByEmployeeIdIn(
                        employeeList.stream()
                                .map(Employee::getId)
                                .collect(Collectors.toList())
                ).forEach(orgUnitEmployee -> {
                    // getOrDefault followed by put stores the list on the first row for an
                    // employee. Later rows find the same list, so re-putting it changes nothing.
                    List<EmployeeUnitSimpleInfoDto> list = map.getOrDefault(orgUnitEmployee.getEmployeeId(), new ArrayList<>());
                    list.add(orgUnitEmployee.toEmployeeUnitSimpleInfoDto());
                    map.put(orgUnitEmployee.getEmployeeId(), list);
                }
        );
        return map;
    }

    /**
     * Empty unit ids return an empty list without a query. Otherwise it is the same enrichment as
     * page but with no paging or count.
     */
    public List<EmployeeListVo> listByOrgUnitIds(Collection<Long> unitIds) {
        if (CollectionUtils.isEmpty(unitIds)) {
            return Collections.emptyList();
        }
        List<Employee> employeeList = employeeRepository.listByOrgUnitIds(unitIds);
        Map<Long, List<EmployeeDutySimpleInfoDto>> map = getDutySimpleInfoByEmployee(employeeList);
        Map<Long, List<EmployeeUnitSimpleInfoDto>> unitMapByEmployeeId = getUnitSimpleInfoByEmployee(employeeList);
        Map<Long, Employee> leaderMapById = getLeader(employeeList);
        return employeeList.stream().map(e -> e.toListVo(map.get(e.getId()), unitMapByEmployeeId.get(e.getId()),null == e.getLeaderId()?null:leaderMapById.get(e.getLeaderId()))).collect(Collectors.toList());
    }

    /**
     * Mirrors listByOrgUnitIds, but finds employees through their duty links.
     */
    public List<EmployeeListVo> listByDutyIds(Collection<Long> dutyIds) {
        if (CollectionUtils.isEmpty(dutyIds)) {
            return Collections.emptyList();
        }
        List<Employee> employeeList = employeeRepository.listByDutyIds(dutyIds);
        Map<Long, List<EmployeeDutySimpleInfoDto>> map = getDutySimpleInfoByEmployee(employeeList);
        Map<Long, List<EmployeeUnitSimpleInfoDto>> unitMapByEmployeeId = getUnitSimpleInfoByEmployee(employeeList);
        Map<Long, Employee> leaderMapById = getLeader(employeeList);
        return employeeList.stream()
                .map(e -> e.toListVo(map.get(e.getId())
                        , unitMapByEmployeeId.get(e.getId()),null == e.getLeaderId()?null: leaderMapById.get(e.getLeaderId()))).collect(Collectors.toList());
    }

    /**
     * Spans all tenants for the user, and passes null as the leader to every view, so no leader is
     * ever resolved on this path.
     */
    public List<EmployeeListVo> getByUserIdIgnoreTenantId(Long userId) {
        List<Employee> employeeList = employeeRepository.findByUserId(userId);
        Map<Long, List<EmployeeDutySimpleInfoDto>> map = getDutySimpleInfoByEmployee(employeeList);
        Map<Long, List<EmployeeUnitSimpleInfoDto>> unitMapByEmployeeId = getUnitSimpleInfoByEmployee(employeeList);
        return employeeList.stream()
                .map(e -> e.toListVo(map.get(e.getId()), unitMapByEmployeeId.get(e.getId()),null)).collect(Collectors.toList());
    }

    /**
     * Same grouping as the unit helper, applied to duty-link rows; employees with no duties are
     * absent from the result.
     */
    private Map<Long, List<EmployeeDutySimpleInfoDto>> getDutySimpleInfoByEmployee(List<Employee> employeeList) {
        if (CollectionUtils.isEmpty(employeeList)) {
            return Collections.emptyMap();
        }
        Map<Long, List<EmployeeDutySimpleInfoDto>> map = new HashMap<>(employeeList.size());
        dutyEmployeeRepository
                .findByEmployeeIdIn(
                        employeeList.stream()
                                .map(Employee::getId)
                                .collect(Collectors.toList())
                ).forEach(dutyEmployee -> {
                    List<EmployeeDutySimpleInfoDto> list = map.getOrDefault(dutyEmployee.getEmployeeId(), new ArrayList<>());
                    list.add(dutyEmployee.toEmployeeDutySimpleInfoDto());
                    map.put(dutyEmployee.getEmployeeId(), list);
                }
        );
        return map;
    }

    /**
     * The empty guard avoids a delete with an empty id list; baseModify relies on this for its
     * single-id call.
     */
    private void deleteDutyEmployeeByEmployeeIds(Collection<Long> employeeIds) {
        if (CollectionUtils.isEmpty(employeeIds)) {
            return;
        }

        dutyEmployeeRepository.deleteByEmployeeIdIn(employeeIds);
    }


    private void deleteOrgUnitEmployeeByEmployeeIds(Collection<Long> employeeIds) {
        if (CollectionUtils.isEmpty(employeeIds)) {
            return;
        }
        orgUnitEmployeeRepository.deleteByEmployeeIdIn(employeeIds);
    }

    /**
     * Removes every employee link to the given duties; null or empty input is ignored.
     */
    public void deleteDutyEmployeeByDuty(Collection<Long> dutyIds) {
        if (CollectionUtils.isEmpty(dutyIds)) {
            return;
        }
        this.dutyEmployeeRepository.deleteByDutyIdIn(dutyIds);
    }

    /**
     * Removes every employee link to the given org units; null or empty input is ignored.
     */
    public void deleteOrgUnitEmployeeByOrgUnit(Collection<Long> unitIds) {
        if (CollectionUtils.isEmpty(unitIds)) {
            return;
        }
        this.orgUnitEmployeeRepository.deleteByUnitIdIn(unitIds);
    }

    /**
     * Returns null without querying when either id is null.
     */
    public Employee getByUserIdAndTenantId(Long userId, Long tenantId) {
        if (null == userId || null == tenantId) {
            return null;
        }
        return employeeRepository.findByUserIdAndTenantId(userId, tenantId);
    }

    /**
     * A null user id yields an empty list rather than a repository call.
     */
    public List<Employee> getByUserId(Long userId) {
        if (null == userId) {
            return Collections.emptyList();
        }
        return employeeRepository.findByUserId(userId);
    }

    /**
     * One duty row per DTO entry, each carrying the employee's current name. Repeated entries are
     * not filtered here, unlike in batchBindDuty.
     */
    private void saveDutyEmployee(Employee employee, List<EmployeeDutySimpleInfoDto> duties) {
        if (CollectionUtils.isEmpty(duties)) {
            return;
        }
        List<DutyEmployee> dutyEmployeeList =
                duties.stream().map(dto -> new DutyEmployee(employee.getId(), employee.getName(), dto)).collect(Collectors.toList());
        dutyEmployeeRepository.batchInsert(dutyEmployeeList);
    }

    private void saveOrgUnitEmployee(Employee employee, List<EmployeeUnitSimpleInfoDto> orgUnits) {
        if (CollectionUtils.isEmpty(orgUnits)) {
            return;
        }
        List<OrgUnitEmployee> orgUnitEmployeeList =
                orgUnits.stream().map(dto -> new OrgUnitEmployee(employee.getId(), employee.getName(), dto)).collect(Collectors.toList());
        orgUnitEmployeeRepository.batchInsert(orgUnitEmployeeList);
    }

    /**
     * DTO code, contact and name become the Like filters. The four builders fill the same fields
     * and differ only in carrying unitId, dutyId, both or neither, which matches the branch page
     * takes.
     */
    private OrgUnitDutyEmployeeQueryBean getOrgUnitDutyEmployeeQueryBean(Long tenantId, EmployeeQueryDto dto) {
        OrgUnitDutyEmployeeQueryBean queryBean = new OrgUnitDutyEmployeeQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setContactLike(dto.getContact());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setDutyId(dto.getDutyId());
        queryBean.setUnitId(dto.getUnitId());
        queryBean.setEmployeeStatus(dto.getEmployeeStatus());
        queryBean.setExcludeIds(dto.getExcludeIds());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * Used by page when only dutyId is set.
     */
    private DutyEmployeeQueryBean getDutyEmployeeQueryBean(Long tenantId, EmployeeQueryDto dto) {
        DutyEmployeeQueryBean queryBean = new DutyEmployeeQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setContactLike(dto.getContact());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setDutyId(dto.getDutyId());
        queryBean.setEmployeeStatus(dto.getEmployeeStatus());
        queryBean.setExcludeIds(dto.getExcludeIds());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * Used by page when only unitId is set.
     */
    private OrgUnitEmployeeQueryBean getOrgUnitEmployeeQueryBean(Long tenantId, EmployeeQueryDto dto) {
        OrgUnitEmployeeQueryBean queryBean = new OrgUnitEmployeeQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setContactLike(dto.getContact());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setUnitId(dto.getUnitId());
        queryBean.setEmployeeStatus(dto.getEmployeeStatus());
        queryBean.setExcludeIds(dto.getExcludeIds());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * Used by page when neither unitId nor dutyId is set.
     */
    private EmployeeQueryBean getEmployeeQueryBean(Long tenantId, EmployeeQueryDto dto) {
        EmployeeQueryBean queryBean = new EmployeeQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setCodeLike(dto.getCode());
        queryBean.setContactLike(dto.getContact());
        queryBean.setNameLike(dto.getName());
        queryBean.setStatus(dto.getStatus());
        queryBean.setEmployeeStatus(dto.getEmployeeStatus());
        queryBean.setExcludeIds(dto.getExcludeIds());
        queryBean.setExternalId(dto.getExternalId());
        queryBean.setExternalSourceType(dto.getExternalSourceType());
        queryBean.setExternalAppId(dto.getExternalAppId());
        queryBean.setIdIn(dto.getIdIn());
        return queryBean;
    }

    /**
     * Sets RESIGNED directly through the repository, without the status-change log that
     * batchUpdateStatus writes.
     */
    public void resignEmployee(long id) {
        employeeRepository.changeEmployeeStatus(id, EmployeeStatus.RESIGNED);
    }

    /**
     * Delegates to the repository, which returns the duty view rows for this employee.
     */
    public List<HandoverDutyVo> listHandoverDuty(long employeeId) {
        return dutyEmployeeRepository.listHandoverDutyByEmployeeId(employeeId);
    }

    /**
     * Delegates to the repository, which returns the org-unit view rows for this employee.
     */
    public List<HandoverOrgUnitVo> listHandoverOrgUnit(long employeeId) {
        return orgUnitEmployeeRepository.listHandoverOrgUnitByEmployeeId(employeeId);
    }

    /**
     * Adds links and never removes any: unit ids already linked to the employee are filtered out.
     * Example: existing {1, 2} and incoming {2, 3} inserts only 3. Duplicates inside the incoming
     * collection are not removed, and the insert is skipped when nothing is new.
     */
    public void batchBindOrgUnit(Employee employee, Collection<IdNameVo> orgUnits) {
        List<Long> existedIds = orgUnitEmployeeRepository.listOrgUnitIdByEmployeeId(employee.getId());
        List<OrgUnitEmployee> orgUnitEmployees = orgUnits.stream()
                .filter(orgUnit -> !existedIds.contains(orgUnit.getId()))
                .map(orgUnit -> new OrgUnitEmployee(employee, orgUnit))
                .collect(Collectors.toList());
        if (!orgUnitEmployees.isEmpty()) {
            orgUnitEmployeeRepository.batchInsert(orgUnitEmployees);
        }

    }

    /**
     * Same additive rule for duties: existing duty ids are skipped and the insert runs only when
     * at least one new link remains.
     */
    public void batchBindDuty(Employee employee, Collection<IdNameVo> duties) {
        List<Long> existedIds = dutyEmployeeRepository.listDutyIdByEmployeeId(employee.getId());
        List<DutyEmployee> dutyEmployees = duties.stream()
                .filter(duty -> !existedIds.contains(duty.getId()))
                .map(duty -> new DutyEmployee(employee, duty))
                .collect(Collectors.toList());
        if (!dutyEmployees.isEmpty()) {
            dutyEmployeeRepository.batchInsert(dutyEmployees);
        }
    }

    /**
     * Passes HANDOVER as the new status only when the employee is INCUMBENT, and passes null for
     * every other current status.
     */
    public void markAlreadyHandover(Employee employee) {
        employeeRepository.markAlreadyHandover(employee.getId(), EmployeeStatus.INCUMBENT.equals(employee.getEmployeeStatus()) ? EmployeeStatus.HANDOVER : null);
    }

    /**
     * Writes the given handover item logs in one batch insert.
     */
    public void batchSaveHandoverItemLog(List<HandoverItemLog> logs) {
        handoverItemLogRepository.batchInsert(logs);
    }

    /**
     * Saves a single handover business log entry.
     */
    public void saveHandoverBizLog(HandoverBizLog log) {
        handoverBizLogRepository.save(log);
    }

    /**
     * Item logs are looked up by the employee who handed over, not by the one who received.
     */
    public List<HandoverItemLog> listHandoverItemLog(long sourceEmployeeId) {
        return handoverItemLogRepository.findBySourceEmployeeId(sourceEmployeeId);
    }

    /**
     * Wraps the source employee id in a query object and returns the logs together with employee
     * info.
     */
    public List<HandoverBizLogWithEmployeeInfo> listHandoverBizLog(long sourceEmployeeId) {
        HandoverBizLogWithEmployeeInfoQuery query = new HandoverBizLogWithEmployeeInfoQuery();
        query.setSourceEmployeeId(sourceEmployeeId);
        return handoverBizLogRepository.searchLog(query);
    }


    /**
     * Updates through a fresh Employee carrying only the id and the status, instead of loading the
     * row first.
     */
    public void changeEmployeeStatus(long id, EmployeeStatus employeeStatus) {
        Employee updateEmployee = new Employee();
        updateEmployee.setId(id);
        updateEmployee.setEmployeeStatus(employeeStatus);
        employeeRepository.updateById(updateEmployee, id);
    }

    /**
     * Filters only by tenant, external app id and source type, with no paging, so all matching
     * employees are loaded at once.
     */
    public List<Employee> getExternalEmployeeList(Long tenantId, String externalAppId, ExternalSourceType externalSourceType) {
        EmployeeQueryBean queryBean = new EmployeeQueryBean();
        queryBean.setTenantId(tenantId);
        queryBean.setExternalAppId(externalAppId);
        queryBean.setExternalSourceType(externalSourceType);
        return employeeRepository.searchByQueryBean(queryBean);
    }

    /**
     * The tenant comes from the current ServiceContext request, not a parameter, so this needs a
     * request context. An empty code list returns early.
     */
    public List<Employee> getByCodes(Collection<String> employeeCode) {
        if (CollectionUtils.isEmpty(employeeCode)) {
            return Collections.emptyList();
        }
        return employeeRepository.findByCodeInAndTenantId(employeeCode, ServiceContext.getContext().getRequestTenantId());
    }

    /**
     * Reads the employee's primary-flag unit rows and returns the unit id of the first. Returns
     * null when the employee has no primary unit.
     */
    public Long getEmployeeMainOrgUnitId(long employeeId) {
        List<OrgUnitEmployee> list = orgUnitEmployeeRepository.findByEmployeeIdAndPrimaryFlag(employeeId, true);
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0).getUnitId();
    }
}
