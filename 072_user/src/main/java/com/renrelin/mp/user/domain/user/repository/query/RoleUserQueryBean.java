/*
 * Dynamic conditions for users who hold a role, over the join of user_user_role ur with user_user
 * u declared on the class. Each field maps to a column through @Alias. The DTO constructor copies
 * the role and text filters, while deleted and the ordering keep their defaults. It is the
 * condition object for both countUserByRole and searchUserByRole.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.role.dto.RoleUserPageDto;

/**
 * 拥有某角色的用户查询条件(用户角色关系 ur 关联用户 u)
 */
@Predicate(dynamic = true)
@Join(script = "user_user_role ur join user_user u on ur.user_id=u.id")
public class RoleUserQueryBean {

    @Alias(name = "ur.role_id")
    private Long roleId;

    @Contains
    @Alias(name = "u.login_name")
    private String loginName;

    @Contains
    @Alias(name = "u.mobile")
    private String mobile;

    @Contains
    @Alias(name = "u.email")
    private String email;

    /**
     * Defaults to 0, so the query is limited to non-deleted users unless a caller sets another
     * value.
     */
    @Alias(name = "u.deleted")
    private Integer deleted = 0;

    /**
     * The default order puts the most recently created users first.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("u.created_time", "DESC");

    public RoleUserQueryBean() {
    }

    /**
     * The DTO's paging fields are not copied; searchUserByRole receives the DTO itself as its page
     * parameter.
     */
    public RoleUserQueryBean(RoleUserPageDto dto) {
        this.roleId = dto.getRoleId();
        this.loginName = dto.getLoginName();
        this.mobile = dto.getMobile();
        this.email = dto.getEmail();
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
