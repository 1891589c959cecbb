/*
 * Offers user and organization lookups as annotated helper functions, each a thin call to
 * UserHelperService. Only findByTypeAndIds and findUserIdsByRoleCodes reshape input or output. The
 * first parses a type name and a comma-separated ID string and returns IDs as strings. The second
 * guards against empty input and turns its varargs into a set. The rest pass their arguments and
 * results through unchanged.
 */
package com.renrelin.mp.flow.flowable.beans;

import com.renrelin.mp.flow.api.function.annotation.Function;
import com.renrelin.mp.flow.api.function.annotation.FunctionBean;
import com.renrelin.mp.flow.api.function.annotation.FunctionParam;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.infra.service.UserHelperService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户工具函数
 */
@FunctionBean(name = "用户函数")
public class UserHelperBean {

    private final UserHelperService userHelperService;

    public UserHelperBean(UserHelperService userHelperService) {

        this.userHelperService = userHelperService;
    }

    @Function(description = "根据类型和对应类型ID列表查询用户ID列表",
                    example = "获取角色ID为1、2、3下的用户ID列表：userHelper.findByTypeAndIds('ROLE', '1,2,3')")
    public List<String> findByTypeAndIds(@FunctionParam(description = "类型，可选类型有：USER（用户）、ROLE（角色）、DUTY（岗位）、ORG_UNIT（组织单元）") String type,
                    @FunctionParam(description = "对应类型的ID，传入多个时用英文逗号分开") String ids) {

        // AssigneeType.valueOf needs an exact constant name such as ROLE and throws
        // IllegalArgumentException otherwise. IDs are split on commas with blank parts skipped, so
        // "1,,2" gives [1, 2]. A part with spaces, such as " 2", is not blank but fails in
        // Long.valueOf with NumberFormatException. The service's IDs are returned as strings.
        return userHelperService.findByTypeAndIds(AssigneeType.valueOf(type),
                        Arrays.stream(ids.split(",")).filter(StringUtils::isNotBlank).map(Long::valueOf)
                                        .collect(Collectors.toList()))
                        .stream().map(Object::toString).collect(Collectors.toList());
    }

    @Function(description = "检查用户是否拥有指定角色", example = "检查ID为1的用户是否拥有ROLE_ADMIN的角色权限：userHelper.checkUserHasRole(1, 'ROLE_ADMIN')")
    public boolean checkUserHasRole(@FunctionParam(description = "用户ID") Long userId,
                    @FunctionParam(description = "角色编码") String roleCode) {

        return userHelperService.checkUserHasRole(userId, roleCode);
    }

    @Function(description = "检查用户是否在指定组织单元下", example = "检查ID为1的用户是否在ORG_UNIT_1组织单元下：userHelper.checkUserInOrgUnit(1, 'ORG_UNIT_1')")
    public boolean checkUserInOrgUnit(@FunctionParam(description = "用户ID") Long userId,
                    @FunctionParam(description = "组织单元编码") String orgUnitCode) {

        return userHelperService.checkUserInOrgUnit(userId, orgUnitCode);
    }

    @Function(description = "获取指定用户的上级领导ID", example = "获取ID为1的用户的上级领导ID：userHelper.getLeaderUserId(1)")
    public Long getLeaderUserId(@FunctionParam(description = "用户ID") Long userId) {

        // Returns only the direct leader as the service reports it; getAllLeaderUserId below asks
        // for every leader.
        return userHelperService.getLeaderUserId(userId);
    }

    @Function(description = "获取指定用户的所有上级领导ID", example = "获取ID为1的用户的所有上级领导ID：userHelper.getAllLeaderUserId(1)")
    public List<Long> getAllLeaderUserId(@FunctionParam(description = "用户ID") Long userId) {

        return userHelperService.getAllLeaderUserId(userId);
    }

    @Function(description = "获取指定用户的主组织ID", example = "获取ID为1的用户的主组织ID：userHelper.getUserMainOrgUnitId(1)")
    public Long getUserMainOrgUnitId(@FunctionParam(description = "用户ID") Long userId) {

        return userHelperService.getUserMainOrgUnitId(userId);
    }

    @Function(description = "获取指定组织ID的父组织ID", example = "获取ID为1的组织的父组织ID：userHelper.getParentOrgUnitId(1)")
    public Long getParentOrgUnitId(@FunctionParam(description = "组织ID") Long orgUnitId) {

        return userHelperService.getParentOrgUnitId(orgUnitId);
    }

    @Function(description = "获取指定组织ID和角色编码的用户ID列表",
                    example = "获取ID为1的组织下的角色编码为ROLE_ADMIN的用户ID列表：userHelper.findUserIdsByOrgUnitIdAndRoleCode(1, 'ROLE_ADMIN')")
    public List<Long> findUserIdsByOrgUnitIdAndRoleCode(@FunctionParam(description = "组织ID") Long orgUnitId,
                    @FunctionParam(description = "角色编码") String roleCode) {

        // Keyed by organization ID; findUserIdsByOrgUnitCodeAndRoleCode below runs the same kind
        // of lookup by organization code.
        return userHelperService.findUserIdsByOrgUnitIdAndRoleCode(orgUnitId, roleCode);
    }

    @Function(description = "获取指定组织编码和角色编码的用户ID列表",
                    example = "获取组织编码为ORG_UNIT_1的角色编码为ROLE_ADMIN的用户ID列表：userHelper.findUserIdsByOrgUnitCodeAndRoleCode('ORG_UNIT_1', 'ROLE_ADMIN')")
    public List<Long> findUserIdsByOrgUnitCodeAndRoleCode(@FunctionParam(description = "组织编码") String orgUnitCode,
                    @FunctionParam(description = "角色编码") String roleCode) {

        return userHelperService.findUserIdsByOrgUnitCodeAndRoleCode(orgUnitCode, roleCode);
    }

    @Function(description = "判断组织是否是子组织", example = "判断组织ID为1的组织是否为组织编码为ORG_UNIT_2的子组织：userHelper.checkOrgUnitIsSubUnit(1, 'ORG_UNIT_2')")
    public boolean checkOrgUnitIsSubUnit(@FunctionParam(description = "组织ID") Long orgUnitId,
                    @FunctionParam(description = "父组织编码") String parentOrgUnitCode) {

        return userHelperService.checkOrgUnitIsSubUnit(orgUnitId, parentOrgUnitCode);
    }

    @Function(description = "根据多个角色编码获取用户ID列表",
                    example = "获取角色编码为ROLE_ADMIN、ROLE_USER的用户ID列表：userHelper.findUserIdsByRoleCodes('ROLE_ADMIN', 'ROLE_USER')")
    public List<Long> findUserIdsByRoleCodes(@FunctionParam(description = "角色编码") String... roleCodes) {

        // Null or zero-length varargs return an empty list without calling the service.
        if (roleCodes == null || roleCodes.length == 0) {
            return Collections.emptyList();
        }

        // Set.of throws IllegalArgumentException when a code repeats, as in ('ROLE_ADMIN',
        // 'ROLE_ADMIN'), and NullPointerException on a null element.
        return userHelperService.findUserIdsByRoleCodes(Set.of(roleCodes));
    }

    @Function(description = "查询业务线下汇报人对应的被汇报人ID列表",
                    example = "userHelper.findUserIdsByBusinessLine('BUSINESS_CODE', 1, 1, 1)")
    public List<Long> findUserIdsByBusinessLine(@FunctionParam(description = "业务线编码") String businessCode,
                    @FunctionParam(description = "汇报人ID") Long reporterId,
                    @FunctionParam(description = "汇报人ID类型") Integer reporterIdType,
                    @FunctionParam(description = "汇报人业务单元ID") Long reporterOrgUnitId) {

        // reporterIdType is passed through as given, and the service interprets it.
        return userHelperService.findUserIdsByBusinessLine(businessCode, reporterId, reporterIdType, reporterOrgUnitId);
    }
}
