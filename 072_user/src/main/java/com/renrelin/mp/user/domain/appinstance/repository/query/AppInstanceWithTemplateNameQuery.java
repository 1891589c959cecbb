/*
 * Carries the filter and sort criteria for a paged search of app instances, where each annotated
 * field names the SQL column or clause it binds to over the instance table joined to its template
 * and tenant-template rows. The two static factories copy a page request into a new query. Both
 * send the request's sort through buildOrderFragment, which maps known sort keys to joined
 * columns, prefixes other identifier-shaped names with the instance alias, and otherwise falls
 * back to ascending creation time.
 */
package com.renrelin.mp.user.domain.appinstance.repository.query;

import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.user.api.appinstance.dto.AppInstanceTenantPageDto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.appinstance.dto.AppInstancePageDto;
import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;
import com.renrelin.mp.user.api.tenant.dto.TenantAppInstancePageDto;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * The joins are left joins, so instances with no template or tenant-template row still match, with
 * their t and tat columns null.
 */
@Predicate(dynamic = true)
@Join(script = "user_app_instance i " +
        "left join user_app_template t on i.app_template_id=t.id " +
        "left join user_tenant_app_template tat on tat.tenant_id=i.tenant_id and tat.app_template_id = i.app_template_id")
public class AppInstanceWithTemplateNameQuery {

    /**
     * Fallback sort used when the request gives no sort field or one that fails the name check.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("i.created_time", "ASC");

    /**
     * Accepts only a letter or underscore followed by letters, digits or underscores: created_time
     * passes, while i.id or name desc fail and lead to the default order.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    private static final Map<String, String> ORDER_FIELD_MAP;

    static {
        // Sort keys that point at joined columns, mapped to their t and tat aliases; any key not
        // listed is treated as an instance column.
        ORDER_FIELD_MAP = new HashMap<>(16);
        ORDER_FIELD_MAP.put("appTemplateName", "t.name");
        ORDER_FIELD_MAP.put("appTemplateStatus", "t.status");
        ORDER_FIELD_MAP.put("tenantAppTemplateStatus", "tat.status");
    }

    @Alias(name = "i.id")
    private Long id;

    @Contains
    @Alias(name = "i.code_name")
    private String codeName;

    @Contains
    @Alias(name = "i.name")
    private String name;

    @Alias(name = "i.app_template_id")
    private Long appTemplateId;

    @Alias(name = "i.tenant_id")
    private Long tenantId;

    @Alias(name = "i.status")
    private AppInstanceStatus status;

    /**
     * 所属租户名称包含该值
     */
    @SubQuery("exists (select 1 from user_tenant tn where tn.id=i.tenant_id and tn.name like concat('%', #{tenantName}, '%'))")
    private String tenantName;

    /**
     * Filled by the factories from buildOrderFragment.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public AppInstanceWithTemplateNameQuery() {
    }

    /**
     * Sets only the id, leaving every other criterion null.
     */
    public AppInstanceWithTemplateNameQuery(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * tenantId is applied only when non-null. The tenant name is read only when the request is the
     * tenant-page subtype, and it is trimmed so that a blank value such as "  " becomes null.
     */
    public static AppInstanceWithTemplateNameQuery fromAppInstancePageDto(AppInstancePageDto dto, Long tenantId) {
        AppInstanceWithTemplateNameQuery query = new AppInstanceWithTemplateNameQuery();
        query.setCodeName(dto.getCodeName());
        query.setName(dto.getName());
        query.setAppTemplateId(dto.getAppTemplateId());
        query.setStatus(dto.getStatus());
        if (tenantId != null) {
            query.setTenantId(tenantId);
        }
        if (dto instanceof AppInstanceTenantPageDto) {
            query.setTenantName(StringUtils.trimToNull(((AppInstanceTenantPageDto) dto).getTenantName()));
        }
        query.setOrderFragment(buildOrderFragment(dto));
        return query;
    }

    /**
     * Copies only code name, name and tenant id; template id, status and tenant name stay null.
     */
    public static AppInstanceWithTemplateNameQuery fromTenantAppInstancePageDto(TenantAppInstancePageDto dto) {
        AppInstanceWithTemplateNameQuery query = new AppInstanceWithTemplateNameQuery();
        query.setCodeName(dto.getCodeName());
        query.setName(dto.getName());
        query.setTenantId(dto.getTenantId());
        query.setOrderFragment(buildOrderFragment(dto));
        return query;
    }

    /**
     * Example: appTemplateName becomes t.name with the request's direction, created_time becomes
     * i.created_time, and a blank field or one like name;x gives DEFAULT_ORDER_FRAGMENT.
     */
    private static OrderFragment buildOrderFragment(OrderPageParam orderPageParam) {
        if (StringUtils.isBlank(orderPageParam.getOrderField())) {
            // Returns the shared constant rather than a copy, so every query without a sort field
            // holds the same object.
            return DEFAULT_ORDER_FRAGMENT;
        }
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(orderPageParam);
        if (ORDER_FIELD_MAP.containsKey(orderPageParam.getOrderField())) {
            // Only the field name is replaced; the direction taken from the request is kept.
            orderFragment.setFieldName(ORDER_FIELD_MAP.get(orderPageParam.getOrderField()));
        } else {
            // The check runs on the name that fromOrderPageParam produced, not on the raw request
            // field.
            String fieldName = orderFragment.getFieldName();
            if (fieldName == null || !COLUMN_NAME_PATTERN.matcher(fieldName).matches()) {
                return DEFAULT_ORDER_FRAGMENT;
            }
            // The i. prefix ties the column to the instance table, so names that also exist on t
            // or tat, such as status or name, are not ambiguous.
            orderFragment.setFieldName("i." + fieldName);
        }

        return orderFragment;
    }
}
