/*
 * Holds the optional filters for a user search over user_user aliased u. Each field is annotated
 * with its column and match kind (substring, IN, NOT IN, plain comparison, or an EXISTS sub-query
 * on tenant membership) for the data-access layer to turn into a predicate. fromUserPageDto builds
 * one from a page request and the caller's tenant id. It copies the text and status filters, turns
 * empty id lists into null, and qualifies any requested sort column with u., otherwise falling
 * back to newest-created first. The deleted filter starts at 0, and the factory leaves it there.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bbc.ext.annotation.ExtQueryFilters;
import com.renrelin.mp.bc.common.api.ext.ExtFilter;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.user.dto.UserPageDto;
import com.renrelin.mp.user.api.user.enums.UserStatus;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 用户查询条件(user_user 别名 u): 只查租户下的未删除用户, 登录名、姓名、手机号、邮箱模糊匹配
 */
@Predicate(dynamic = true, tableName = "user_user u")
public class UserQuery {

    /**
     * Shared by every query built without a requested sort. Because it is a single static
     * instance, only a fresh fragment from fromOrderPageParam goes through the u. prefix rewrite,
     * and this one already names u.created_time.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("u.created_time", "DESC");

    /**
     * 用户须是该租户的成员
     */
    @SubQuery("exists (select 1 from user_tenant_user_member tm where tm.user_id=u.id and tm.tenant_id = #{tenantId})")
    private Long tenantId;

    /**
     * 用户不是该租户的成员
     */
    @SubQuery("not exists (select 1 from user_tenant_user_member xm where xm.user_id=u.id and xm.tenant_id = #{excludeTenantId})")
    private Long excludeTenantId;

    @Contains
    @Alias(name = "u.login_name")
    private String loginName;

    /**
     * Filled from the DTO's getNameLike, not from a getName, so the page request's name-like value
     * drives this substring filter.
     */
    @Contains
    @Alias(name = "u.name")
    private String name;

    @Contains
    @Alias(name = "u.mobile")
    private String mobile;

    @Contains
    @Alias(name = "u.email")
    private String email;

    /**
     * Has no match annotation, only the u.status alias; fromUserPageDto passes the DTO's enum
     * through unchanged.
     */
    @Alias(name = "u.status")
    private UserStatus status;

    /**
     * Both id lists alias u.id. fromUserPageDto stores null instead of an empty list for either,
     * so on factory-built queries an IN or NOT IN list here always has at least one id.
     */
    @In
    @Alias(name = "u.id")
    private List<Long> userIds;

    @NotIn
    @Alias(name = "u.id")
    private List<Long> excludeUserIds;

    /**
     * Starts at 0 and fromUserPageDto never changes it, so factory-built queries always compare
     * u.deleted with 0.
     */
    @Alias(name = "u.deleted")
    private Integer deleted = 0;

    /**
     * 扩展字段过滤条件
     */
    @IgnoreField
    @ExtQueryFilters(tableName = "user_user", alias = "u")
    private List<ExtFilter> userExt;

    /**
     * On factory-built queries this is never null: it holds either the requested sort with a u.
     * prefix or the shared default.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getExcludeTenantId() {
        return excludeTenantId;
    }

    public void setExcludeTenantId(Long excludeTenantId) {
        this.excludeTenantId = excludeTenantId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<Long> getExcludeUserIds() {
        return excludeUserIds;
    }

    public void setExcludeUserIds(List<Long> excludeUserIds) {
        this.excludeUserIds = excludeUserIds;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public List<ExtFilter> getUserExt() {
        return userExt;
    }

    public void setUserExt(List<ExtFilter> userExt) {
        this.userExt = userExt;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * 空的 id 列表不作条件; 未指定排序时按创建时间倒序
     */
    public static UserQuery fromUserPageDto(UserPageDto dto, Long tenantId) {
        UserQuery query = new UserQuery();
        // Feeds the EXISTS membership sub-query; excludeTenantId is left null by this factory.
        query.setTenantId(tenantId);
        query.setLoginName(dto.getLoginName());
        query.setName(dto.getNameLike());
        query.setMobile(dto.getMobile());
        query.setEmail(dto.getEmail());
        query.setStatus(dto.getStatus());
        // An empty list becomes null, for example [] gives null and [5, 8] is kept as is; the same
        // is done for the exclusion list below.
        query.setUserIds(CollectionUtils.isEmpty(dto.getUserIds()) ? null : dto.getUserIds());
        query.setExcludeUserIds(CollectionUtils.isEmpty(dto.getExcludeUserIds()) ? null : dto.getExcludeUserIds());
        query.setUserExt(dto.getUserExt());
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        if (orderFragment != null) {
            // Qualifies the requested field with the table alias u, so a field login_name becomes
            // u.login_name. This runs only on the fragment just built from the request, never on
            // the shared default.
            orderFragment.setFieldName("u." + orderFragment.getFieldName());
        }
        // A request without sort information yields null above and gets the newest-created-first
        // default.
        query.setOrderFragment(orderFragment == null ? DEFAULT_ORDER_FRAGMENT : orderFragment);
        return query;
    }
}
