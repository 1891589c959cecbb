/*
 * Filter bean for org_org_unit, marked @Predicate with dynamic set; OrgUnitRepository's search,
 * searchByQueryBean and countByQueryBean take it. Plain fields give tenant, parent, root, type,
 * status, entity property, the deleted flag, the system default and the external source. The
 * @Contains fields match the ancestor path, type, function types, code and name, and the @In
 * fields take type and id collections. Two fields start with defaults, deleted at 0 and a sort_no
 * ascending order, so even a partly filled bean has both set.
 */
package com.renrelin.mp.org.domain.org.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.organization.OrgUnitType;

import java.util.Collection;
import java.util.List;

@Predicate(tableName = "org_org_unit", dynamic = true)
public class OrgUnitQueryBean {

    private Long tenantId;
    private Long parentId;
    private Long rootId;
    /**
     * Matches within all_parent_id, while parentId above carries no alias and names no column
     * here.
     */
    @Contains
    @Alias(name = "all_parent_id")
    private String parentIdLike;
    private OrgUnitType type;
    /**
     * typeLike and typeIn are both aliased to the type column, next to the unaliased type enum, so
     * three fields can filter on types.
     */
    @Contains
    @Alias(name = "type")
    private String typeLike;
    @Contains
    @Alias(name = "function_types")
    private String functionTypesLike;
    @In
    @Alias(name = "type")
    private List<OrgUnitType> typeIn;
    @Contains
    @Alias(name = "code")
    private String codeLike;
    @Contains
    @Alias(name = "name")
    private String nameLike;
    private BasicStatus status;
    private String entityProperty;
    /**
     * Starts at 0 rather than null, so a new bean already holds deleted = 0, and a caller must
     * change it to look at other values.
     */
    private Integer deleted = 0;

    @In
    @Alias(name = "id")
    private Collection<Long> idIn;

    private Boolean systemDefault;

    /**
     * A single enum here, whereas OrgQueryBean takes a list of external source types.
     */
    private ExternalSourceType externalSourceType;

    private String externalAppId;

    /**
     * Defaults to sort_no ascending, the column that OrgUnitRepository.updateSortNoById writes, so
     * units come back in their stored order unless the fragment is replaced.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("sort_no", "ASC");


    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getFunctionTypesLike() {
        return functionTypesLike;
    }

    public void setFunctionTypesLike(String functionTypesLike) {
        this.functionTypesLike = functionTypesLike;
    }

    public Long getRootId() {
        return rootId;
    }

    public void setRootId(Long rootId) {
        this.rootId = rootId;
    }

    public String getTypeLike() {
        return typeLike;
    }

    public void setTypeLike(String typeLike) {
        this.typeLike = typeLike;
    }

    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public String getParentIdLike() {
        return parentIdLike;
    }

    public void setParentIdLike(String parentIdLike) {
        this.parentIdLike = parentIdLike;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public List<OrgUnitType> getTypeIn() {
        return typeIn;
    }

    public void setTypeIn(List<OrgUnitType> typeIn) {
        this.typeIn = typeIn;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public OrgUnitType getType() {
        return type;
    }

    public void setType(OrgUnitType type) {
        this.type = type;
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

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }


}
