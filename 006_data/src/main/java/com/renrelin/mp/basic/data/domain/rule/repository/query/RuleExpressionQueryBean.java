/*
 * Carries filter values for querying bd_rule_expression through the data-access layer's @Predicate
 * support. It pairs single-value filters with list filters: codes and sourceIds are marked @In and
 * aliased to the code and source_id columns, so a caller can match one value or a set. name is
 * marked @Contains. Results order by id ascending unless orderFragment is replaced.
 */
package com.renrelin.mp.basic.data.domain.rule.repository.query;

import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import java.util.List;

/**
 * 规则表达式查询
 */
@Predicate(tableName = "bd_rule_expression", dynamic = true)
public class RuleExpressionQueryBean extends CommonQueryBean {

    /**
     * 租户
     */
    private Long tenantId;

    /**
     * 规则编码
     */
    private String code;

    /**
     * 规则编码
     */
    @In
    @Alias(name = "code")
    private List<String> codes;

    /**
     * 规则名称
     */
    @Contains
    private String name;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 来源ID
     */
    private Long sourceId;

    /**
     * 来源ID
     */
    @In
    @Alias(name = "source_id")
    private List<Long> sourceIds;

    /**
     * 来源类型
     */
    private String sourceType;

    /**
     * 状态
     */
    private String status;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "ASC");

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getCodes() {
        return codes;
    }

    /**
     * The alias points this list at the code column, the same column the single code filter uses,
     * so setting both applies two conditions to one column.
     */
    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public List<Long> getSourceIds() {
        return sourceIds;
    }

    /**
     * Aliased to source_id, the column behind sourceId as well, so setting both filters combines
     * two conditions on that column.
     */
    public void setSourceIds(List<Long> sourceIds) {
        this.sourceIds = sourceIds;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Typed as String here, unlike the entity's BasicStatus, so callers pass a text value.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replacing the fragment overrides the id ASC default; null drops ordering from the bean.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }


}
