/*
 * Carries the optional filter and ordering values for a dynamic query over employees joined to
 * their org-unit links. Each field is mapped through @Alias to a column of org_employee (e) or
 * org_org_unit_employee (ue). The inner join keeps only employees with at least one unit row and
 * returns one row per unit link, so an employee in 3 units appears 3 times when unitId is left
 * unset. It has the same employee-side fields as the duty-aware query bean in this package, but
 * without the duty join or dutyId.
 */
package com.renrelin.mp.org.domain.employee.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;

import java.util.Collection;

@Predicate(
        dynamic = true
)
@Join(script = "org_employee e INNER JOIN org_org_unit_employee ue on ue.employee_id = e.id")
public class OrgUnitEmployeeQueryBean {
    /**
     * Shared default order that puts the newest e.created_time first, used by every bean that
     * never calls setOrderFragment.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("e.created_time", "DESC");

    @Alias(
            name = "e.tenant_id"
    )
    private Long tenantId;

    @Contains
    @Alias(
            name = "e.name"
    )
    private String nameLike;

    /**
     * This is the only field aimed at the joined unit table; every other alias points at an e
     * column.
     */
    @Alias(
            name = "ue.unit_id"
    )
    private Long unitId;

    @Contains
    @Alias(
            name = "e.code"
    )
    private String codeLike;

    @Contains
    @Alias(
            name = "e.contact"
    )
    private String contactLike;

    @Alias(
            name = "e.status"
    )
    private BasicStatus status;

    @Alias(
            name = "e.employee_status"
    )
    private EmployeeStatus employeeStatus;

    @NotIn
    @Alias(
            name = "e.id"
    )
    private Collection<Long> excludeIds;

    @In
    @Alias(
            name = "e.id"
    )
    private Collection<Long> idIn;

    /**
     * Defaults to 0, so the e.deleted condition carries 0 unless setDeleted replaces it.
     */
    @Alias(
            name = "e.deleted"
    )
    private Integer deleted = 0;

    /**
     * The three external fields each target one e column: the source type, the id in the source,
     * and the app id.
     */
    @Alias(
            name = "e.external_source_type"
    )
    private ExternalSourceType externalSourceType;

    @Alias(
            name = "e.external_id"
    )
    private String externalId;

    @Alias(
            name = "e.external_app_id"
    )
    private String externalAppId;


    /**
     * Starts as the shared default, and replacing it affects this bean only.
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getContactLike() {
        return contactLike;
    }

    public void setContactLike(String contactLike) {
        this.contactLike = contactLike;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public EmployeeStatus getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(EmployeeStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public Collection<Long> getExcludeIds() {
        return excludeIds;
    }

    public void setExcludeIds(Collection<Long> excludeIds) {
        this.excludeIds = excludeIds;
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
