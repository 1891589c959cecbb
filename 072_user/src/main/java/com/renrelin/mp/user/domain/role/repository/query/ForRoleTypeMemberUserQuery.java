/*
 * Builds a dynamic user search over user_user, aliased u, limited by a fixed exists subquery to
 * users with a currently active USER membership in a role of one role type within one tenant. The
 * constructor fixes that subquery at the current instant. The setters add optional login-name,
 * creation-time and ordering criteria. fromTenantAdminPageDto builds the tenant-administrator
 * variant. Instances are the argument type of searchMemberUserForRoleType and
 * countMemberUserForRoleType in RoleMemberRepository.
 */
package com.renrelin.mp.user.domain.role.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThan;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminPageDto;

import java.util.Date;

@Predicate(dynamic = true, tableName = "user_user u")
public class ForRoleTypeMemberUserQuery {

    @Alias(name = "u.login_name")
    @Contains
    private String loginName;

    /**
     * Together with createdTimeBefore this forms a half-open range on u.created_time: the start is
     * inclusive and the end is exclusive.
     */
    @Alias(name = "u.created_time")
    @GreaterThanEqual
    private Date createdTimeAfterEq;

    @Alias(name = "u.created_time")
    @LessThan
    private Date createdTimeBefore;

    /**
     * Starts at 0 rather than null, so only rows with u.deleted = 0 match unless a caller sets
     * another value.
     */
    @Alias(name = "u.deleted")
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment;

    /**
     * The clause reads its values through the subQuery field's getters as #{subQuery.x}. A
     * membership matches only if its type is USER, its start time is at or before the captured
     * instant, its end time is at or after it, and its role has the given type and tenant. &lt; is
     * the XML escape for <.
     */
    @SubQuery("exists (select 1 from user_role_member m inner join user_role r on r.id = m.role_id \n" +
            "where m.member_entity_id=u.id \n" +
            "and m.member_type='USER' and m.start_time &lt;= #{subQuery.startTimeBeforeEq} and m.end_time >= #{subQuery.endTimeAfterEq} and r.role_type = #{subQuery.roleType} and r.tenant_id = #{subQuery.tenantId})")
    private MemberUserSubQuery subQuery;

    /**
     * Both bounds get one Date, so the membership must be active at the moment of construction. A
     * query run later still tests that earlier instant.
     */
    public ForRoleTypeMemberUserQuery(String roleType, long tenantId) {
        Date now = new Date();
        subQuery = new MemberUserSubQuery(now, now, roleType, tenantId);
    }

    public static class MemberUserSubQuery {

        private final Date endTimeAfterEq;
        private final Date startTimeBeforeEq;
        private final String roleType;
        private final long tenantId;

        /**
         * The end-time bound comes first and the start-time bound second. The outer constructor
         * passes the same instant to both, so swapping them is harmless there but not for other
         * callers.
         */
        public MemberUserSubQuery(Date endTimeAfterEq, Date startTimeBeforeEq, String roleType, long tenantId) {
            this.endTimeAfterEq = endTimeAfterEq;
            this.startTimeBeforeEq = startTimeBeforeEq;
            this.roleType = roleType;
            this.tenantId = tenantId;
        }

        public Date getEndTimeAfterEq() {
            return endTimeAfterEq;
        }

        public Date getStartTimeBeforeEq() {
            return startTimeBeforeEq;
        }

        public String getRoleType() {
            return roleType;
        }

        public long getTenantId() {
            return tenantId;
        }
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Date getCreatedTimeAfterEq() {
        return createdTimeAfterEq;
    }

    public void setCreatedTimeAfterEq(Date createdTimeAfterEq) {
        this.createdTimeAfterEq = createdTimeAfterEq;
    }

    public Date getCreatedTimeBefore() {
        return createdTimeBefore;
    }

    public void setCreatedTimeBefore(Date createdTimeBefore) {
        this.createdTimeBefore = createdTimeBefore;
    }

    public MemberUserSubQuery getSubQuery() {
        return subQuery;
    }

    public void setSubQuery(MemberUserSubQuery subQuery) {
        this.subQuery = subQuery;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Fixes the role type to tenant_admin and takes the tenant, login name and creation range from
     * the dto. Sorting by u.last_modified_time DESC puts the most recently modified users first.
     */
    public static ForRoleTypeMemberUserQuery fromTenantAdminPageDto(TenantAdminPageDto dto) {
        ForRoleTypeMemberUserQuery query = new ForRoleTypeMemberUserQuery("tenant_admin", dto.getTenantId());
        query.setLoginName(dto.getLoginName());
        query.setCreatedTimeAfterEq(dto.getStartTime());
        query.setCreatedTimeBefore(dto.getEndTime());
        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setFieldName("u.last_modified_time");
        orderFragment.setDirection("DESC");
        query.setOrderFragment(orderFragment);
        return query;
    }
}
