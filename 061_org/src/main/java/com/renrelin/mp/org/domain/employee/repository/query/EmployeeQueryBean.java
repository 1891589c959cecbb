/*
 * Describes a filter over the single org_employee table, taken by countByQueryBean,
 * searchPageByQueryBean and searchByQueryBean in EmployeeRepository. Aliases here are bare column
 * names with no table prefix. Like the duty variant, it starts with deleted at 0 and newest-first
 * ordering, and it extends BaseExternalQueryBean for the external-source filters.
 */
package com.renrelin.mp.org.domain.employee.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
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

@Predicate(tableName = "org_employee", dynamic = true)
public class EmployeeQueryBean extends BaseExternalQueryBean {
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "DESC");

    private Long tenantId;

    @Contains
    @Alias(name = "name")
    private String nameLike;

    @Contains
    @Alias(name = "code")
    private String codeLike;

    @Contains
    @Alias(name = "contact")
    private String contactLike;

    private BasicStatus status;

    private EmployeeStatus employeeStatus;

    @NotIn
    @Alias(name = "id")
    private Collection<Long> excludeIds;

    @In
    @Alias(name = "id")
    private Collection<Long> idIn;

    /**
     * Defaults to 0 like the duty bean, so a new bean already holds a deleted value and other rows
     * need an explicit set.
     */
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    /**
     * These two fields shadow same-named private fields of BaseExternalQueryBean; the overridden
     * accessors below read and write these copies, so the base's two fields stay unset, while
     * externalId is still stored in the base.
     */
    private ExternalSourceType externalSourceType;

    private String externalAppId;
	
    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    /**
     * Reads this class's field; because the setter is overridden too, get and set stay paired
     * whether the bean is held as EmployeeQueryBean or as BaseExternalQueryBean.
     */
    @Override
    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    @Override
    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    /**
     * Same pairing as the source-type accessors: both get and set use this class's externalAppId
     * under either static type.
     */
    @Override
    public String getExternalAppId() {
        return externalAppId;
    }

    @Override
    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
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
