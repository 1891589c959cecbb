/*
 * Resolves user, role, org-unit, duty, employee and business-line lookups for the flow module by
 * delegating to the injected org and user APIs. Each method first checks its inputs, and a null,
 * blank, empty or sentinel input returns an empty or negative result without any remote call.
 * Id-to-code lookups build maps with Collectors.toMap. Code-to-id lookups keep one id per code and
 * prefer an enabled entry when several entries share a code. The instance holds no mutable state,
 * so methods can be called in any order.
 */
package com.renrelin.mp.flow.infra.service.mp;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.infra.service.UserHelperService;
import com.renrelin.mp.flow.infra.util.CodeUtils;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.duty.DutyApi;
import com.renrelin.mp.org.api.duty.vo.DutySimpleVo;
import com.renrelin.mp.org.api.employee.EmployeeApi;
import com.renrelin.mp.org.api.organization.OrgUnitApi;
import com.renrelin.mp.org.api.organization.vo.OrgUnitSimpleVo;
import com.renrelin.mp.org.api.organization.vo.OrgUnitVo;
import com.renrelin.mp.user.api.businessline.BusinessLineApi;
import com.renrelin.mp.user.api.role.RoleApi;
import com.renrelin.mp.user.api.role.dto.AllRoleQueryDto;
import com.renrelin.mp.user.api.role.dto.RolePageDto;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.api.role.vo.RoleListInfoVo;
import com.renrelin.mp.user.api.role.vo.RoleSimpleInfoVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MpUserHelperServiceImpl implements UserHelperService {
    /**
     * Clients set once in the constructor and never reassigned, so a single instance can serve
     * repeated lookups.
     */
    private final UserApi userApi;
    private final RoleApi roleApi;
    private final OrgUnitApi orgUnitApi;
    private final DutyApi dutyApi;
    private final EmployeeApi employeeApi;
    private final BusinessLineApi businessLineApi;

    public MpUserHelperServiceImpl(UserApi userApi, RoleApi roleApi, OrgUnitApi orgUnitApi, DutyApi dutyApi, EmployeeApi employeeApi, BusinessLineApi businessLineApi) {
        this.userApi = userApi;
        this.roleApi = roleApi;
        this.orgUnitApi = orgUnitApi;
        this.dutyApi = dutyApi;
        this.employeeApi = employeeApi;
        this.businessLineApi = businessLineApi;
    }

    @Override
    public String getUserName(long id) {
        // Wraps the id in a one-element list and reads that id back from the returned name map;
        // the result is null when the map has no entry for the id.
        return userApi.getNameOrLoginNameMap(Collections.singletonList(id)).get(id);
    }

    @Override
    public Map<Long, String> getUserNameMap(Set<Long> userIds) {
        // userIds must not be null. An empty set returns an immutable empty map without calling
        // the API.
        if (userIds.isEmpty()) {
            return Collections.emptyMap();
        }
        return userApi.getNameOrLoginNameMap(userIds);
    }

    @Override
    public List<Long> findByTypeAndIds(AssigneeType assigneeType, Collection<Long> ids) {
        // The empty check runs before the switch, so empty ids return an empty list even for a
        // null assigneeType. With non-empty ids, a null type makes the switch throw
        // NullPointerException.
        if (ids.isEmpty()) {
            return Collections.emptyList();
        }
        switch (assigneeType) {
            case USER:
                // User ids are already the answer; they are copied into a new ArrayList so the
                // caller gets a list that is independent of the input collection.
                return new ArrayList<>(ids);
            case ORG_UNIT:
                // Org-unit, duty and role ids are expanded into member user ids by the API that
                // owns each kind of assignee.
                return orgUnitApi.listEnabledUserIdInEnabledOrgUnits(ids);
            case DUTY:
                return dutyApi.listEnabledUserIdInEnabledDuties(ids);
            case ROLE:
                return roleApi.listEnabledRoleUserId(ids);
            default:
                // Any other assignee type resolves to no users.
                return Collections.emptyList();
        }
    }

    @Override
    public boolean checkUserHasRole(Long userId, String roleCode) {
        // isEmptyId treats both null and the FlowConstant empty-id sentinel as absent, so either
        // yields false before any remote call.
        if (CodeUtils.isEmptyId(userId) || StringUtils.isBlank(roleCode)) {
            return false;
        }
        AllRoleQueryDto queryDto = new AllRoleQueryDto();
        queryDto.setCodeName(roleCode);
        // The user's role list is filtered by the role code; any match at all means the user has
        // the role.
        return !userApi.allRoleList(userId, queryDto).isEmpty();
    }

    @Override
    public boolean checkUserInOrgUnit(Long userId, String orgUnitCode) {
        if (CodeUtils.isEmptyId(userId) || StringUtils.isBlank(orgUnitCode)) {
            return false;
        }
        return orgUnitApi.checkUserInOrgUnit(userId, orgUnitCode);
    }

    @Override
    public Long getLeaderUserId(Long userId) {
        // Only null is guarded here; a sentinel empty id is passed to the employee API unchanged.
        if (userId == null) {
            return null;
        }
        return employeeApi.getLeaderUserIdByUserId(userId);
    }

    @Override
    public Long getUserMainOrgUnitId(Long userId) {
        if (userId == null) {
            return null;
        }
        return orgUnitApi.getUserMainOrgUnitId(userId);
    }

    @Override
    public Long getParentOrgUnitId(Long orgUnitId) {
        if (orgUnitId == null) {
            return null;
        }
        return orgUnitApi.getParentOrgUnitId(orgUnitId);
    }

    @Override
    public List<Long> findUserIdsByOrgUnitIdAndRoleCode(Long orgUnitId, String roleCode) {
        if (orgUnitId == null || StringUtils.isBlank(roleCode)) {
            return Collections.emptyList();
        }
        return userApi.listEnabledUserIdInOrgUnitAndHasRole(orgUnitId, roleCode);
    }

    @Override
    public List<Long> findUserIdsByOrgUnitCodeAndRoleCode(String orgUnitCode, String roleCode) {
        if (StringUtils.isBlank(orgUnitCode) || StringUtils.isBlank(roleCode)) {
            return Collections.emptyList();
        }
        return userApi.listEnabledUserIdByOrgUnitCodeAndHasRole(orgUnitCode, roleCode);
    }

    @Override
    public boolean checkOrgUnitIsSubUnit(Long orgUnitId, String parentOrgUnitCode) {
        if (orgUnitId == null || StringUtils.isBlank(parentOrgUnitCode)) {
            return false;
        }
        return orgUnitApi.checkOrgUnitIsSubUnit(orgUnitId, parentOrgUnitCode);
    }

    @Override
    public Map<Long, String> getUserEmailMap(Set<Long> userIds) {
        if (userIds.isEmpty()) {
            return Collections.emptyMap();
        }
        return userApi.getEmailMap(userIds);
    }

    @Override
    public List<Long> findUserIdsByRoleCodes(Collection<String> roleCodes) {
        if (roleCodes == null || roleCodes.isEmpty()) {
            return Collections.emptyList();
        }
        return userApi.listUserIdByRoleCodes(roleCodes);
    }

    @Override
    public List<Long> findUserIdsByBusinessLine(String businessCode, Long reporterId, Integer reporterIdType,
                                                Long reporterOrgUnitId) {
        // reporterOrgUnitId is not checked and may reach the business-line API as null.
        if (businessCode == null || reporterId == null || reporterIdType == null) {
            return Collections.emptyList();
        }
        return businessLineApi.findReportedUserIdsByBusinessLine(
                businessCode, reporterId, reporterIdType, reporterOrgUnitId
        );
    }

    @Override
    public Map<Long, String> getUserLoginNameMap(Collection<Long> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return Collections.emptyMap();
        }
        return userApi.getLoginNameMap(userIds);
    }

    @Override
    public Map<Long, String> getRoleCodeMap(Collection<Long> roleIds) {
        if (roleIds == null || roleIds.isEmpty()) {
            return Collections.emptyMap();
        }
        RolePageDto rolePageDto = new RolePageDto();
        // The page size equals the number of requested ids, so one page can hold every role; for
        // example, 3 ids give pageSize 3.
        rolePageDto.setPageSize(roleIds.size());
        rolePageDto.setRoleIds(new ArrayList<>(roleIds));
        Page<RoleListInfoVo> page = roleApi.queryRole(rolePageDto);
        // A page without a data list is treated as no roles found.
        if (page.getDatas() == null) {
            return Collections.emptyMap();
        }
        // Collectors.toMap throws IllegalStateException if two roles share an id, and
        // NullPointerException if a code name is null.
        return page.getDatas().stream()
                .collect(Collectors.toMap(RoleSimpleInfoVo::getId, RoleSimpleInfoVo::getCodeName));
    }

    @Override
    public Map<Long, String> getOrgUnitCodeMap(Collection<Long> orgUnitIds) {
        if (orgUnitIds == null || orgUnitIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // The same toMap rules apply: a duplicate org-unit id or a null code throws.
        return orgUnitApi.listVoByUnitIds(orgUnitIds).stream()
                .collect(Collectors.toMap(OrgUnitVo::getId, OrgUnitVo::getCode));
    }

    @Override
    public Map<Long, String> getDutyCodeMap(Collection<Long> dutyIds) {
        if (dutyIds == null || dutyIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // The same toMap rules apply to duty ids and codes.
        return dutyApi.listByDutyIds(dutyIds).stream()
                .collect(Collectors.toMap(DutySimpleVo::getId, DutySimpleVo::getCode));
    }

    @Override
    public Map<String, Long> getUserLoginNameIdMap(Collection<String> loginNames) {
        if (loginNames == null || loginNames.isEmpty()) {
            return Collections.emptyMap();
        }
        List<UserInfoVo> voList = userApi.listByLoginNames(loginNames);
        // The map is presized from the number of requested names; the API may return several users
        // for one login name.
        Map<String, Long> result = MapUtil.newHashMap(loginNames.size());
        voList.forEach(vo -> {
            // The first user seen for a login name is kept, and a later user replaces it only if
            // that user is enabled. For example, entries for "a" of disabled 5, enabled 7 and
            // disabled 9 give a→7. If several are enabled, the last one wins.
            if (!result.containsKey(vo.getLoginName()) || UserStatus.ENABLED.equals(vo.getStatus())) {
                result.put(vo.getLoginName(), vo.getId());
            }
        });
        return result;
    }

    @Override
    public Map<String, Long> getRoleCodeIdMap(Collection<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.emptyMap();
        }
        RolePageDto rolePageDto = new RolePageDto();
        rolePageDto.setCodeNames(codes);
        // The page size is set large enough to hold every matching role, because only this first
        // page is read.
        rolePageDto.setPageSize(9999999);
        Page<RoleListInfoVo> page = roleApi.queryRole(rolePageDto);
        if (page.getDatas() == null) {
            return Collections.emptyMap();
        }
        Map<String, Long> result = MapUtil.newHashMap(codes.size());
        page.getDatas().forEach(role -> {
            // Same choice rule as for login names: the first role per code is kept unless a later
            // enabled role replaces it.
            if (!result.containsKey(role.getCodeName()) || RoleStatus.ENABLED.equals(role.getStatus())) {
                result.put(role.getCodeName(), role.getId());
            }
        });
        return result;
    }

    @Override
    public Map<String, Long> getOrgUnitCodeIdMap(Collection<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.emptyMap();
        }
        List<OrgUnitSimpleVo> voList = orgUnitApi.listByCodes(codes);
        Map<String, Long> result = MapUtil.newHashMap(codes.size());
        voList.forEach(unit -> {
            // Same choice rule, using the org unit's BasicStatus.
            if (!result.containsKey(unit.getCode()) || BasicStatus.ENABLED.equals(unit.getStatus())) {
                result.put(unit.getCode(), unit.getId());
            }
        });
        return result;
    }

    @Override
    public Map<String, Long> getDutyCodeIdMap(Collection<String> codes) {
        if (codes == null || codes.isEmpty()) {
            return Collections.emptyMap();
        }
        List<DutySimpleVo> voList = dutyApi.listByDutyCodes(codes);
        Map<String, Long> result = MapUtil.newHashMap(codes.size());
        voList.forEach(duty -> {
            // Same choice rule, using the duty's BasicStatus.
            if (!result.containsKey(duty.getCode()) || BasicStatus.ENABLED.equals(duty.getStatus())) {
                result.put(duty.getCode(), duty.getId());
            }
        });
        return result;
    }
}
