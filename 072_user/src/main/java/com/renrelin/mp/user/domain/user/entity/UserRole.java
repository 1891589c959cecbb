/*
 * Persisted user–role assignment within a tenant, with the time windows in which it applies stored
 * as JSON. An assignment is created either directly from a role or by merging role-member rows per
 * role, whose start and end times become formatted window strings. isEffective later parses those
 * strings back and checks the current time against each window. The nested type handler does the
 * JSON mapping and is shared with EnabledUserRole.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.handler.AbstractJsonTypeHandler;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.user.api.role.enums.RoleStatus;
import com.renrelin.mp.user.domain.role.entity.Role;
import com.renrelin.mp.user.domain.role.entity.RoleMember;
import com.renrelin.mp.user.infra.util.CodeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * 用户角色关系: 用户在租户内拥有的角色及生效时间段, 同一用户的所有关系共用一个版本号
 */
@Table(name = "user_user_role")
public class UserRole extends BusinessEntityWithTenant {

    /**
     * 生效时间段中时间的格式
     */
    public static final String EFFECTIVE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private Long userId;
    private Long roleId;
    /**
     * 角色状态(建立关系时角色的状态)
     */
    private RoleStatus status;
    private String version;
    /**
     * 生效时间段: 每段为 [开始时间, 结束时间], 空串表示不限; 为空表示一直生效
     */
    @ColumnType(typeHandler = EffectiveTimeTypeHandler.class)
    private List<List<String>> effectiveTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * Status and tenant come from the role, while the caller supplies the version and the windows;
     * a null effectiveTime means always effective.
     */
    public static UserRole build(Role role, Long userId, String version, List<List<String>> effectiveTime) {
        UserRole userRole = new UserRole();
        userRole.setUserId(userId);
        userRole.setRoleId(role.getId());
        userRole.setStatus(role.getStatus());
        userRole.setTenantId(role.getTenantId());
        userRole.setVersion(version);
        userRole.setEffectiveTime(effectiveTime);
        return userRole;
    }

    /**
     * 按角色合并角色成员, 每个角色得到一条关系, 其生效时间段为这些成员的时间段
     */
    public static List<UserRole> fromRoleMembers(Long userId, List<RoleMember> roleMembers) {
        // Groups by role id into a LinkedHashMap, so the output keeps the order in which roles
        // first appear. For example, members for roles 3, 5, 3 give two assignments: role 3 first
        // with two windows, then role 5 with one. A null role id makes groupingBy throw
        // NullPointerException.
        Map<Long, List<RoleMember>> byRoleId = roleMembers.stream()
                .collect(Collectors.groupingBy(RoleMember::getRoleId, LinkedHashMap::new, Collectors.toList()));
        List<UserRole> userRoles = new ArrayList<>(byRoleId.size());
        byRoleId.forEach((roleId, members) -> {
            UserRole userRole = new UserRole();
            userRole.setUserId(userId);
            userRole.setRoleId(roleId);
            // The tenant comes from the first member of each group; status and version are not set
            // on this path.
            userRole.setTenantId(members.get(0).getTenantId());
            userRole.setEffectiveTime(toEffectiveTime(members));
            userRoles.add(userRole);
        });
        return userRoles;
    }

    /**
     * 每个成员的 [开始时间, 结束时间] 为一段, 未设置(最小/最大时间)的一端为空串
     */
    public static List<List<String>> toEffectiveTime(List<RoleMember> roleMembers) {
        // Produces one window per member in input order. An empty list gives an empty result,
        // which isEffective treats as always effective.
        return roleMembers.stream()
                .map(m -> Arrays.asList(formatTime(m.getStartTime(), true), formatTime(m.getEndTime(), false)))
                .collect(Collectors.toList());
    }

    private static String formatTime(Date date, boolean start) {
        // A null date, or a placeholder min or max time as judged by CodeUtils for the start or
        // end side, becomes an open end.
        if (date == null || (start ? CodeUtils.isEmptyMinTime(date) : CodeUtils.isEmptyMaxTime(date))) {
            return "";
        }
        // DateFormatUtils.format without a zone uses the JVM default time zone.
        return DateFormatUtils.format(date, EFFECTIVE_TIME_PATTERN);
    }

    /**
     * 当前是否在任一生效时间段内; 没有时间段时一直生效
     */
    public boolean isEffective() {
        // Checks against the current clock through the static check.
        return isEffective(effectiveTime, new Date());
    }

    /**
     * Package-private so EnabledUserRole can share the same check.
     */
    static boolean isEffective(List<List<String>> effectiveTime, Date now) {
        if (effectiveTime == null || effectiveTime.isEmpty()) {
            return true;
        }
        for (List<String> range : effectiveTime) {
            // Missing elements count as open: an empty range has no bounds, and a one-element
            // range has no end.
            String start = range.isEmpty() ? null : range.get(0);
            String end = range.size() < 2 ? null : range.get(1);
            // Both ends are inclusive: a window matches when its start is blank or not after now,
            // and its end is blank or not before now. The loop returns at the first matching
            // window. For example, windows [blank, past time] and [blank, blank] fail on the first
            // window and match on the second.
            if ((StringUtils.isBlank(start) || !parseTime(start).after(now))
                    && (StringUtils.isBlank(end) || !parseTime(end).before(now))) {
                return true;
            }
        }
        return false;
    }

    private static Date parseTime(String time) {
        try {
            // Tries the full pattern first, then the date-only pattern; a date-only value parses
            // to midnight at the start of that day.
            return DateUtils.parseDate(time, EFFECTIVE_TIME_PATTERN, "yyyy-MM-dd");
        } catch (ParseException e) {
            // Wrapped so that a malformed stored time surfaces as an unchecked exception from
            // isEffective.
            throw new IllegalArgumentException("生效时间格式错误: " + time, e);
        }
    }

    /**
     * 生效时间段以 json 存储
     */
    public static class EffectiveTimeTypeHandler extends AbstractJsonTypeHandler<List<List<String>>> {
        public EffectiveTimeTypeHandler() {
            // The anonymous TypeReference subclass keeps the nested generic type at runtime, so
            // the JSON reads back as lists of string lists rather than raw lists.
            super(new TypeReference<List<List<String>>>() {
            });
        }
    }
}
