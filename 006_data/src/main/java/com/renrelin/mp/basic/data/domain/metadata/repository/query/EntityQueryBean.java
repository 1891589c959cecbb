/*
 * Collects optional filters for querying bd_entity. It covers data center and business domain (by
 * id or by partial code and name), entity name and code (partial, or an exact list), ids, flags,
 * data management and struct type, tenant, application, and a last-modified user and time window.
 * deleted starts at 0. The order stays null until setDefaultOrderFragment or setOrderFragment is
 * called. Several fields are declared below the accessors that read them.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 实体查询Bean
 */
@Predicate(tableName = "bd_entity", dynamic = true)
public class EntityQueryBean {
    
    /**
     * The shared default sorts ascending by code, so setDefaultOrderFragment lists entities in
     * code order.
     */
    private final static OrderFragment DEFAULT_ORDER = new OrderFragment("code", "ASC");
    
    /**
     * Leaves orderFragment null. Unlike beans that install an order on construction, callers here
     * must choose one.
     */
    public EntityQueryBean() {
    }
    
    /**
     * 数据中心ID
     */
    private Long centerId;
    /**
     * 数据中心编码
     */
    @Contains
    @Alias(name = "center_code")
    private String centerCodeLike;
    /**
     * 数据中心名称
     */
    @Contains
    @Alias(name = "center_name")
    private String centerNameLike;
    /**
     * 业务域ID
     */
    private Long domainId;
    /**
     * 业务域名称
     */
    @Contains
    @Alias(name = "domain_name")
    private String domainNameLike;
    /**
     * 业务域编码
     */
    @Contains
    @Alias(name = "domain_code")
    private String domainCodeLike;
    /**
     * 实体名称
     */
    @Contains
    @Alias(name = "name")
    private String nameLike;
    /**
     * 实体编码
     */
    @Contains
    @Alias(name = "code")
    private String codeLike;
    @In
    @Alias(name = "code")
    private List<String> codes;
    /**
     * 是否有编码
     */
    private Boolean codeEnabled;
    
    /**
     * Boxed Boolean, null until set, so leaving it unset is distinct from false. codeEnabled
     * behaves the same way.
     */
    private Boolean logChange;

    /**
     * 是否删除
     */
    private Integer deleted = 0;

    /**
     * 数据管理类型
     */
    private DataManageType dataManageType;
    
    /**
     * Has no default, and nothing in this bean fills it from a request context. Tenant scoping
     * depends on the caller setting it.
     */
    private Long tenantId;

    @In
    @Alias("id")
    private Collection<Long> idIn;

    /**
     * 所属应用编码与版本号
     */
    private String applicationCode;

    /**
     * Set independently of applicationCode. Neither field carries an alias or a match annotation.
     */
    private String applicationVersion;

    public Collection<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(Collection<Long> idIn) {
        this.idIn = idIn;
    }

    /**
     * These accessors sit above the structType declaration. Java allows this because fields are
     * visible throughout the class.
     */
    public StructType getStructType() {
        return structType;
    }

    public void setStructType(StructType structType) {
        this.structType = structType;
    }

    /**
     * Enum-typed like dataManageType, and null until set.
     */
    private StructType structType;

    /**
     * This is the exact user-id filter. lastModifiedUserNameLike is the partial-match counterpart
     * on last_modified_user_name.
     */
    public Long getLastModifiedUserId() {
        return lastModifiedUserId;
    }

    public void setLastModifiedUserId(Long lastModifiedUserId) {
        this.lastModifiedUserId = lastModifiedUserId;
    }

    public String getLastModifiedUserNameLike() {
        return lastModifiedUserNameLike;
    }

    public void setLastModifiedUserNameLike(String lastModifiedUserNameLike) {
        this.lastModifiedUserNameLike = lastModifiedUserNameLike;
    }

    /**
     * The lower bound of the last-modified window. It is read together with
     * getLastModifiedTimeEnd.
     */
    public Date getLastModifiedTimeBegin() {
        return lastModifiedTimeBegin;
    }

    public void setLastModifiedTimeBegin(Date lastModifiedTimeBegin) {
        this.lastModifiedTimeBegin = lastModifiedTimeBegin;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }
    
    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }
    
    public Integer getDeleted() {
        return deleted;
    }
    
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
    /**
     * 更新用户ID
     */
    private Long lastModifiedUserId;
    /**
     * 更新用户名称
     */
    @Contains
    @Alias("last_modified_user_name")
    private String lastModifiedUserNameLike;
    /**
     * 更新时间
     */
    @GreaterThanEqual
    @Alias("last_modified_time")
    private Date lastModifiedTimeBegin;
    /**
     * Pairs with lastModifiedTimeBegin on the same last_modified_time column. Begin is marked
     * GreaterThanEqual and End LessThanEqual, so setting both bounds the time inclusively at each
     * end. Setting just one leaves the other side open.
     */
    @LessThanEqual
    @Alias("last_modified_time")
    private Date lastModifiedTimeEnd;
    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * Returns null until setOrderFragment or setDefaultOrderFragment has run.
     */
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }
    
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
    
    public Long getCenterId() {
        return centerId;
    }
    
    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }
    
    public String getCenterCodeLike() {
        return centerCodeLike;
    }
    
    public void setCenterCodeLike(String centerCodeLike) {
        this.centerCodeLike = centerCodeLike;
    }
    
    public String getCenterNameLike() {
        return centerNameLike;
    }
    
    public void setCenterNameLike(String centerNameLike) {
        this.centerNameLike = centerNameLike;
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
    
    public String getDomainCodeLike() {
        return domainCodeLike;
    }
    
    public void setDomainCodeLike(String domainCodeLike) {
        this.domainCodeLike = domainCodeLike;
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
    
    /**
     * Replaces any order set earlier, including one passed to setOrderFragment.
     */
    public void setDefaultOrderFragment() {
        this.orderFragment = DEFAULT_ORDER;
    }
    
    /**
     * The exact code list. getCodeLike is the partial-match counterpart.
     */
    public List<String> getCodes() {
        return codes;
    }
    
    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
    
    public Boolean getCodeEnabled() {
        return codeEnabled;
    }
    
    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
    }
    
    public Boolean getLogChange() {
        return logChange;
    }
    
    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }
    
    public Long getTenantId() {
        return tenantId;
    }
    
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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
