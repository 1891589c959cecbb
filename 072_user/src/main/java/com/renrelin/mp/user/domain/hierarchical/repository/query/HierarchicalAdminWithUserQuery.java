/*
 * Builds the filter and sort for listing hierarchical admins joined with their user records. Each
 * filter field is tagged with the column it targets: a. for the admin table or u. for the user
 * table, matching the aliases in the join script. fromHierarchicalAdminPageDto copies the four
 * user text filters from a page request. It then calls buildOrderFragment, which turns the
 * requested sort field into a prefixed column or falls back to newest-created first. The static
 * map and default fragment are shared by every call.
 */
package com.renrelin.mp.user.domain.hierarchical.repository.query;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.hierarchical.dto.HierarchicalAdminPageDto;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Predicate(dynamic = true)
@Join(script = "user_hierarchical_admin a join user_user u on a.user_id=u.id")
public class HierarchicalAdminWithUserQuery {
    /**
     * Fallback sort, by admin creation time with the newest first, used when no field is requested
     * or the requested one is rejected; the same instance is returned on each fallback.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("a.created_time", "DESC");

    /**
     * Maps request-side sort names for user columns to their u. columns; a name not listed here is
     * checked as an admin-table column instead.
     */
    private static final Map<String, String> ORDER_FIELD_MAP = new HashMap<>(16);

    static {
        ORDER_FIELD_MAP.put("userName", "u.name");
        ORDER_FIELD_MAP.put("userLoginName", "u.login_name");
        ORDER_FIELD_MAP.put("userMobile", "u.mobile");
        ORDER_FIELD_MAP.put("userEmail", "u.email");
    }


    @Alias("a.id")
    private Long id;

    @Alias("a.tenant_id")
    private Long tenantId;

    @Contains
    @Alias("u.name")
    private String userNameLike;

    @Contains
    @Alias("u.login_name")
    private String userLoginNameLike;

    @Contains
    @Alias("u.mobile")
    private String userMobileLike;

    @Contains
    @Alias("u.email")
    private String userEmailLike;

    @Contains
    @Alias("a.all_created_user_ids")
    private String allCreatedUserIdsLike;

    /**
     * Sort for the query; left null by the no-argument constructor until a setter or
     * fromHierarchicalAdminPageDto fills it.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public HierarchicalAdminWithUserQuery() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserNameLike() {
        return userNameLike;
    }

    public void setUserNameLike(String userNameLike) {
        this.userNameLike = userNameLike;
    }

    public String getUserLoginNameLike() {
        return userLoginNameLike;
    }

    public void setUserLoginNameLike(String userLoginNameLike) {
        this.userLoginNameLike = userLoginNameLike;
    }

    public String getUserMobileLike() {
        return userMobileLike;
    }

    public void setUserMobileLike(String userMobileLike) {
        this.userMobileLike = userMobileLike;
    }

    public String getUserEmailLike() {
        return userEmailLike;
    }

    public void setUserEmailLike(String userEmailLike) {
        this.userEmailLike = userEmailLike;
    }

    public String getAllCreatedUserIdsLike() {
        return allCreatedUserIdsLike;
    }

    public void setAllCreatedUserIdsLike(String allCreatedUserIdsLike) {
        this.allCreatedUserIdsLike = allCreatedUserIdsLike;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Leaves id, tenantId and allCreatedUserIdsLike unset, so a query built here filters only on
     * the four user text fields; the DTO must be non-null.
     */
    public static HierarchicalAdminWithUserQuery fromHierarchicalAdminPageDto(HierarchicalAdminPageDto hierarchicalAdminPageDto) {
        HierarchicalAdminWithUserQuery query = new HierarchicalAdminWithUserQuery();
        query.setUserNameLike(hierarchicalAdminPageDto.getUserNameLike());
        query.setUserLoginNameLike(hierarchicalAdminPageDto.getUserLoginNameLike());
        query.setUserMobileLike(hierarchicalAdminPageDto.getUserMobileLike());
        query.setUserEmailLike(hierarchicalAdminPageDto.getUserEmailLike());

        query.setOrderFragment(buildOrderFragment(hierarchicalAdminPageDto));
        return query;
    }

    /**
     * Chooses the sort column in three steps. A blank field yields the default. A name found in
     * ORDER_FIELD_MAP is swapped for its column, so userMobile becomes u.mobile. Otherwise the
     * field name from fromOrderPageParam gets the a. prefix only if isColumnName passes, so
     * created_time becomes a.created_time, while a name with a space, such as created_time desc,
     * yields the default.
     */
    private static OrderFragment buildOrderFragment(OrderPageParam orderPageParam) {
        if (StringUtils.isBlank(orderPageParam.getOrderField())) {
            return DEFAULT_ORDER_FRAGMENT;
        }
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(orderPageParam);
        if (ORDER_FIELD_MAP.containsKey(orderPageParam.getOrderField())) {
            orderFragment.setFieldName(ORDER_FIELD_MAP.get(orderPageParam.getOrderField()));
        } else if (isColumnName(orderFragment.getFieldName())) {
            orderFragment.setFieldName("a." + orderFragment.getFieldName());
        } else {
            return DEFAULT_ORDER_FRAGMENT;
        }
        return orderFragment;
    }

    /**
     * True only for a non-empty name made solely of letters, digits and underscores; a dot, space,
     * quote or dash makes it false, so the a. prefix is only ever put in front of a bare name.
     */
    private static boolean isColumnName(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_')) {
                return false;
            }
        }
        return true;
    }


}
