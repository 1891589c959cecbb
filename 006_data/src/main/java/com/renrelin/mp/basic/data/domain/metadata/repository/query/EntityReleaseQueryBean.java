/*
 * Holds filter values for the bd_entity_release table, which is named through @Predicate with
 * dynamic = true, plus an optional ordering fragment. Callers fill it through setters. The only
 * logic is setDefaultOrderFragment, which installs a shared default order. Several fields use
 * @Alias to aim at the same column under different operator annotations (@Contains, @In, @NotIn),
 * so one bean can hold several conditions on a column at once. The deleted field starts at 0 and
 * the ordering starts null until a setter fills it.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collection;
import java.util.List;

@Predicate(tableName = "bd_entity_release",dynamic = true)
public class EntityReleaseQueryBean {
    /**
     * One shared instance ordering by last_modified_time with direction "DESC";
     * setDefaultOrderFragment assigns this same object, not a copy, to every bean that calls it.
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "DESC");
    private String code;
    @Contains
    @Alias(name = "code")
    private String codeLike;
    @Alias(name = "version")
    @In
    private List<String> versionIn;
    @In
    @Alias(name = "next_version")
    private List<String> nextVersionIn;
    @Contains
    @Alias(name = "name")
    private String nameLike;
    @NotIn
    @Alias(name = "code")
    private List<String> codeNotIn;
    private String version;
    private Boolean currentFlag;
    private Boolean codeEnabled;
    private Long entityId;
    private Long centerId;

    private Long domainId;
    @Alias(name = "domain_name")
    @Contains
    private String domainNameLike;
    @Alias(name = "entity_id")
    @In
    private Collection<Long> entityIdIn;

    @Alias(name = "code")
    @In
    private Collection<String> codeIn;

    private DataManageType dataManageType;

    private Long tenantId;

    /**
     * 所属应用编码与版本号
     */
    private String applicationCode;

    private String applicationVersion;

    /**
     * Starts at 0, so a bean that never calls setDeleted carries 0.
     */
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment;

    public List<String> getNextVersionIn() {
        return nextVersionIn;
    }

    public void setNextVersionIn(List<String> nextVersionIn) {
        this.nextVersionIn = nextVersionIn;
    }

    public List<String> getVersionIn() {
        return versionIn;
    }

    public void setVersionIn(List<String> versionIn) {
        this.versionIn = versionIn;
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

    public Collection<String> getCodeIn() {
        return codeIn;
    }

    public void setCodeIn(Collection<String> codeIn) {
        this.codeIn = codeIn;
    }

    public Collection<Long> getEntityIdIn() {
        return entityIdIn;
    }

    public void setEntityIdIn(Collection<Long> entityIdIn) {
        this.entityIdIn = entityIdIn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getCodeNotIn() {
        return codeNotIn;
    }

    public void setCodeNotIn(List<String> codeNotIn) {
        this.codeNotIn = codeNotIn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public Boolean getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getDomainNameLike() {
        return domainNameLike;
    }

    public void setDomainNameLike(String domainNameLike) {
        this.domainNameLike = domainNameLike;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    /**
     * Accepts null, which replaces the starting value of 0.
     */
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Replaces any fragment set earlier with the shared DEFAULT_ORDER; calling it twice leaves the
     * same result.
     */
    public void setDefaultOrderFragment() {
        this.orderFragment = DEFAULT_ORDER;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
