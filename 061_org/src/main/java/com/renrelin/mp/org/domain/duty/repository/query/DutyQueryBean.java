/*
 * Carries the filter values for duty queries on the org_duty table, and DutyRepository's
 * searchByQueryBean, searchPageByQueryBean and countByQueryBean take it as their condition. The
 * id, code and name filters carry an @Alias naming their column and are marked @In or @Contains.
 * The tenant, status, deleted and external fields have neither annotation. The external source
 * type and app id accessors override those of BaseExternalQueryBean and keep their values in this
 * class's own fields.
 */
package com.renrelin.mp.org.domain.duty.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.domain.employee.repository.query.BaseExternalQueryBean;

import java.util.Collection;

@Predicate(tableName = "org_duty", dynamic = true)
public class DutyQueryBean extends BaseExternalQueryBean {

    @In
    @Alias(name = "id")
    private Collection<Long> idIn;

    private Long tenantId;

    @Contains
    @Alias(name = "code")
    private String codeLike;

    @Contains
    @Alias(name = "name")
    private String nameLike;
    private BasicStatus status;
    /**
     * Starts at 0 rather than null, so a new bean already carries deleted = 0 until a caller
     * changes it with setDeleted.
     */
    private Integer deleted = 0;
    private ExternalSourceType externalSourceType;
    private String externalAppId;


    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    /**
     * The external source type and external app id accessors both override the base-class pair, so
     * the getters return only what was set on this object's fields.
     */
    @Override
    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    @Override
    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    @Override
    public String getExternalAppId() {
        return externalAppId;
    }

    @Override
    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    /**
     * 租户ID
     *
     * @return 租户ID
     */
    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
