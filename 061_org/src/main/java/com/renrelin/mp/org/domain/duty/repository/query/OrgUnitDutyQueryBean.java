/*
 * Carries the filter values for duty queries that pass through the link between duties and org
 * units. DutyRepository's searchByOrgUnitDutyQueryBean, searchByOrgUnitDutyQueryBeanPage and
 * countByOrgUnitDutyQueryBean take it, and the two search methods map results under the alias d.
 * Unlike DutyQueryBean it has no base class and declares externalId itself. Every field's @Alias
 * is prefixed with d or ud, the two table aliases declared in the join script.
 */
package com.renrelin.mp.org.domain.duty.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import java.util.Collection;

/**
 * The inner join keeps only duties with at least one org_org_unit_duty row whose duty_id equals
 * the duty's id. A duty linked to two units gives two joined rows, one per unit, unless unitId
 * narrows the match.
 */
@Predicate(dynamic = true)
@Join(script = "org_duty d INNER JOIN org_org_unit_duty ud on ud.duty_id = d.id")
public class OrgUnitDutyQueryBean {

    @In
    @Alias(name = "d.id")
    private Collection<Long> idIn;

    @Alias(name = "d.tenant_id")
    private Long tenantId;

    /**
     * This is the only field aimed at the link table rather than org_duty, so it is the one that
     * limits results to a single org unit.
     */
    @Alias(name = "ud.unit_id")
    private Long unitId;

    @Contains
    @Alias(name = "d.code")
    private String codeLike;

    @Contains
    @Alias(name = "d.name")
    private String nameLike;
    @Alias(name = "d.status")
    private BasicStatus status;
    /**
     * Defaults to 0 as in DutyQueryBean. The alias d.deleted ties it to the duty row, not the link
     * row.
     */
    @Alias(name = "d.deleted")
    private Integer deleted = 0;
    @Alias(name = "d.external_source_type")
    private ExternalSourceType externalSourceType;
    @Alias(name = "d.external_id")
    private String externalId;
    @Alias(name = "d.external_app_id")
    private String externalAppId;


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

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
