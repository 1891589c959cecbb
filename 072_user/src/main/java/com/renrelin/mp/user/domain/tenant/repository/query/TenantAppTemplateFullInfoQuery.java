/*
 * Query object for tenant app templates joined to their app template. Each field's @Alias names
 * the column it filters, and the orderFragment field carries the sort. Two factories copy code,
 * name and sort from a page DTO and differ only in where the tenant id comes from. The status
 * fields are left for callers to set. buildOrderFragment turns the requested sort field into a
 * column, falling back to the newest-first default.
 */
package com.renrelin.mp.user.domain.tenant.repository.query;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoManagerPageDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAppTemplateFullInfoPageDto;
import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@Predicate(dynamic = true)
@Join(script = "user_tenant_app_template tt left join user_app_template t on tt.app_template_id=t.id")
public class TenantAppTemplateFullInfoQuery {

    /**
     * Shared default sort: newest tt.created_time first. The same instance goes to every query
     * that falls back to it, so changing it changes them all.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("tt.created_time", "DESC");
    /**
     * Filled once in the static block and only read after that; it maps DTO sort names to columns
     * on the app template table t.
     */
    private static final Map<String, String> ORDER_FIELD_MAP = new HashMap<>(16);
    /**
     * Accepts a single bare identifier, so "instance_num" passes while "tt.x", "a b" and an empty
     * string do not.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    @Alias(name = "tt.tenant_id")
    private Long tenantId;
    @Contains
    @Alias(name = "t.code_name")
    private String appTemplateCode;
    @Contains
    @Alias(name = "t.name")
    private String appTemplateName;
    @Alias(name = "t.status")
    private AppTemplateStatus appTemplateStatus;
    @Alias(name = "tt.status")
    private TenantAppTemplateStatus status;
    @OrderByField
    private OrderFragment orderFragment;

    static {
        ORDER_FIELD_MAP.put("appTemplateCode", "t.code_name");
        ORDER_FIELD_MAP.put("appTemplateName", "t.name");
        ORDER_FIELD_MAP.put("appTemplateStatus", "t.status");
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppTemplateCode() {
        return appTemplateCode;
    }

    public void setAppTemplateCode(String appTemplateCode) {
        this.appTemplateCode = appTemplateCode;
    }

    public String getAppTemplateName() {
        return appTemplateName;
    }

    public void setAppTemplateName(String appTemplateName) {
        this.appTemplateName = appTemplateName;
    }

    public AppTemplateStatus getAppTemplateStatus() {
        return appTemplateStatus;
    }

    public void setAppTemplateStatus(AppTemplateStatus appTemplateStatus) {
        this.appTemplateStatus = appTemplateStatus;
    }

    public TenantAppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(TenantAppTemplateStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * The tenant id comes from the request's ServiceContext, not from the DTO.
     */
    public static TenantAppTemplateFullInfoQuery fromTenantAppTemplateFullInfoPageDto(TenantAppTemplateFullInfoPageDto params) {
        TenantAppTemplateFullInfoQuery query = new TenantAppTemplateFullInfoQuery();
        initByTenantAppTemplateFullInfoPageDto(query, params);
        query.setTenantId(ServiceContext.getContext().getRequestTenantId());
        return query;
    }

    /**
     * The manager variant takes the tenant id from the DTO, so one tenant can search another's
     * rows.
     */
    public static TenantAppTemplateFullInfoQuery fromTenantAppTemplateFullInfoManagerPageDto(TenantAppTemplateFullInfoManagerPageDto params) {
        TenantAppTemplateFullInfoQuery query = new TenantAppTemplateFullInfoQuery();
        initByTenantAppTemplateFullInfoPageDto(query, params);
        query.setTenantId(params.getTenantId());
        return query;
    }

    private static void initByTenantAppTemplateFullInfoPageDto(TenantAppTemplateFullInfoQuery query, TenantAppTemplateFullInfoPageDto params) {
        query.setAppTemplateCode(params.getAppTemplateCode());
        query.setAppTemplateName(params.getAppTemplateName());
        query.setOrderFragment(buildOrderFragment(params));
    }

    /**
     * Example: a blank order field gives the default. "appTemplateName" keeps the direction from
     * fromOrderPageParam but sorts on t.name. Any other name must pass COLUMN_NAME_PATTERN and is
     * then qualified with "tt.".
     */
    private static OrderFragment buildOrderFragment(OrderPageParam orderPageParam) {
        if (StringUtils.isBlank(orderPageParam.getOrderField())) {
            return DEFAULT_ORDER_FRAGMENT;
        }
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(orderPageParam);
        // Mapped names belong to the joined app template table, so the field name is replaced
        // outright.
        if (ORDER_FIELD_MAP.containsKey(orderPageParam.getOrderField())) {
            orderFragment.setFieldName(ORDER_FIELD_MAP.get(orderPageParam.getOrderField()));
        } else {
            String fieldName = orderFragment.getFieldName();
            // A null or non-identifier field name drops the whole requested order, direction
            // included, in favour of the default.
            if (fieldName == null || !COLUMN_NAME_PATTERN.matcher(fieldName).matches()) {
                return DEFAULT_ORDER_FRAGMENT;
            }
            // Unmapped names are taken as columns of tt, so "instance_num" becomes
            // "tt.instance_num".
            orderFragment.setFieldName("tt." + fieldName);
        }
        return orderFragment;
    }

}
