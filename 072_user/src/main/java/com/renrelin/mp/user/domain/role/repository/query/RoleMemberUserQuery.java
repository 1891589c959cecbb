/*
 * Builds a dynamic search over role members of type USER joined to their users, for
 * searchMemberUserForRole and countMemberUserForRole. Unlike the role-type variant, it filters on
 * one role ID directly and keeps the active-period bounds as plain fields instead of an exists
 * subquery. The instance initializer stamps both bounds with the current time.
 * fromRoleMemberUserPageDto then fills the other criteria from a page request.
 */
package com.renrelin.mp.user.domain.role.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThan;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.role.dto.RoleMemberUserPageDto;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

@Predicate(dynamic = true)
@Join(script = "user_role_member m join user_user u on m.member_entity_id=u.id and m.member_type='USER'")
public class RoleMemberUserQuery {

    @Alias(name = "m.role_id")
    private Long roleId;

    @Alias(name = "u.login_name")
    @Contains
    private String loginName;

    @Alias(name = "u.created_time")
    @GreaterThanEqual
    private Date createdTimeAfterEq;

    @Alias(name = "u.created_time")
    @LessThan
    private Date createdTimeBefore;

    /**
     * Final and without a setter, so end_time >= now is fixed once the object exists.
     */
    @Alias(name = "m.end_time")
    @GreaterThanEqual
    private final Date endTimeAfterEq;

    @Alias(name = "m.start_time")
    @LessThanEqual
    private final Date startTimeBeforeEq;

    @Alias(name = "u.deleted")
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment;

    {
        // One shared instant means a membership qualifies only if it spans the moment the object
        // was created. The initializer runs before every constructor body.
        Date now = new Date();
        startTimeBeforeEq = now;
        endTimeAfterEq = now;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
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

    public Date getEndTimeAfterEq() {
        return endTimeAfterEq;
    }

    public Date getStartTimeBeforeEq() {
        return startTimeBeforeEq;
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
     * The created-time range stays half-open. validEndTime decides whether the dto's end time is
     * itself included.
     */
    public static RoleMemberUserQuery fromRoleMemberUserPageDto(RoleMemberUserPageDto roleMemberUserPageDto, boolean validEndTime){
        RoleMemberUserQuery roleMemberUserQuery = new RoleMemberUserQuery();
        roleMemberUserQuery.setRoleId(roleMemberUserPageDto.getRoleId());
        roleMemberUserQuery.setLoginName(roleMemberUserPageDto.getLoginName());
        roleMemberUserQuery.setCreatedTimeAfterEq(roleMemberUserPageDto.getStartTime());
        // When requested, the exclusive bound moves one second later. For example, an end of
        // 10:00:00 becomes < 10:00:01, so a user created at 10:00:00.500 still matches. Without
        // the shift that user would be dropped.
        if (validEndTime && roleMemberUserPageDto.getEndTime() != null){
            roleMemberUserQuery.setCreatedTimeBefore(DateUtils.addSeconds(roleMemberUserPageDto.getEndTime(), 1));
        }else{
            // Covers both validEndTime false and a null end time. The bound is copied unchanged,
            // so a null stays null.
            roleMemberUserQuery.setCreatedTimeBefore(roleMemberUserPageDto.getEndTime());
        }
        // Results are ordered by the user's last modification time, newest first.
        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setFieldName("u.last_modified_time");
        orderFragment.setDirection("DESC");
        roleMemberUserQuery.setOrderFragment(orderFragment);
        return roleMemberUserQuery;
    }
}
