/*
 * Describes a filter over employees joined with their duty links, taken by
 * countByDutyEmployeeQueryBean and searchPageByDutyEmployeeQueryBean in EmployeeRepository. Each
 * aliased field names a column with a table prefix, e for org_employee and de for
 * org_duty_employee, matching the aliases declared in the join script. @Contains marks the three
 * text-match fields, and @In and @NotIn mark the two id lists on e.id. Two fields carry defaults,
 * deleted at 0 and newest-first ordering, so a caller who sets neither still gets those values.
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

/**
 * The inner join keeps only employees with at least one row in org_duty_employee, and an employee
 * linked to several duties gives one row per link unless dutyId narrows the match to one duty.
 */
@Predicate(dynamic = true)
@Join(script = "org_employee e INNER JOIN org_duty_employee de on de.employee_id = e.id")
public class DutyEmployeeQueryBean {

    /**
     * Static and shared: every new bean starts with this same OrderFragment instance, which sorts
     * by e.created_time descending, newest employees first.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("e.created_time", "DESC");

    @Alias(name = "e.tenant_id")
    private Long tenantId;

    @Contains
    @Alias(name = "e.name")
    private String nameLike;

    @Alias(name = "de.duty_id")
    private Long dutyId;

    @Contains
    @Alias(name = "e.code")
    private String codeLike;

    @Contains
    @Alias(name = "e.contact")
    private String contactLike;

    @Alias(name = "e.status")
    private BasicStatus status;

    @Alias(name = "e.employee_status")
    private EmployeeStatus employeeStatus;

    @NotIn
    @Alias(name = "e.id")
    private Collection<Long> excludeIds;

    @In
    @Alias(name = "e.id")
    private Collection<Long> idIn;

    /**
     * Starts at 0 rather than null, so a freshly built bean already carries a value for e.deleted;
     * a caller who wants other rows must set it explicitly.
     */
    @Alias(name = "e.deleted")
    private Integer deleted = 0;

    /**
     * This bean does not extend BaseExternalQueryBean; these three fields repeat its filters with
     * e-prefixed column names.
     */
    @Alias(name = "e.external_source_type")
    private ExternalSourceType externalSourceType;

    @Alias(name = "e.external_id")
    private String externalId;

    @Alias(name = "e.external_app_id")
    private String externalAppId;

    /**
     * Starts as the shared DEFAULT_ORDER_FRAGMENT; setOrderFragment replaces the reference for
     * this bean only.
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

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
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
