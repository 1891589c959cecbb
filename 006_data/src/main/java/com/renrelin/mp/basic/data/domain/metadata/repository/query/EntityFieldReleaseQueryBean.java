/*
 * Filters entity fields joined to their entity releases. The join script pairs each
 * bd_entity_field row (alias field) with the bd_entity_release row (alias rel) whose id equals its
 * source_id, and only when source_type holds the EntityRelease class name. Each filter's alias
 * picks the side of the join it tests. Entity and field codes test the field row, while current
 * flag, deleted, version and tenant test the release row. Sorting starts at ascending sort_no.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.List;

/**
 * 查询实体字段Bean
 *
 */
@Predicate(dynamic = true)
@Join(script = "bd_entity_field field INNER JOIN bd_entity_release rel on field.source_id = rel.id and field.source_type = 'com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease'")
public class EntityFieldReleaseQueryBean {

    /**
     * One shared instance, assigned to every new bean by the orderFragment initializer.
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("sort_no", "ASC");

    /**
     * 实体编码
     */
    @In
    @Alias(name = "field.entity_code")
    private List<String> entityCodeIn;



    /**
     * 字段编码
     */
    @In
    @Alias(name = "field.code")
    private List<String> codeIn;

    /**
     * 当前标识
     */
    @Alias(name = "rel.current_flag")
    private Boolean currentFlag;

    /**
     * 删除标志
     */
    @Alias(name = "rel.deleted")
    private Integer deleted = 0;
    /**
     * 版本
     */
    @Alias(name = "rel.version")
    private String version;

    /**
     * Left null unless a caller sets it. It tests the release row's tenant, not the field row's.
     */
    @Alias(name = "rel.tenant_id")
    private Long tenantId;

    /**
     * Every new bean starts with the ascending sort_no order, and setOrderFragment replaces it.
     * The deleted default of 0 is likewise tied to rel.deleted, so it concerns the release row.
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER;


    public List<String> getEntityCodeIn() {
        return entityCodeIn;
    }

    public void setEntityCodeIn(List<String> entityCodeIn) {
        this.entityCodeIn = entityCodeIn;
    }

    public List<String> getCodeIn() {
        return codeIn;
    }

    public void setCodeIn(List<String> codeIn) {
        this.codeIn = codeIn;
    }

    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
