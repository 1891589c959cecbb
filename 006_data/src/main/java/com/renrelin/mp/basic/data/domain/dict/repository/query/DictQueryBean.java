/*
 * Describes a dynamic query on the bd_dictionary table, where each field maps to a condition
 * through the dal annotations. It is passed to DictionaryRepository's countByQueryBean, search and
 * searchByQueryBean. Plain fields hold exact values. Fields with @Alias plus @Contains or @In
 * apply partial-match or set conditions to the named column. @SubQuery fields insert raw SQL
 * fragments. Two defaults are preset: deleted is 0, and results are ordered by code and then by
 * order_num, both ascending.
 */
package com.renrelin.mp.basic.data.domain.dict.repository.query;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictType;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Predicate(tableName = "bd_dictionary", dynamic = true)
public class DictQueryBean {
    /**
     * search ignores the automatic tenant filter, so for that query this field is the only tenant
     * restriction.
     */
    private Long tenantId;
    private String code;
    private Long categoryId;
    private String displayName;
    private String itemValue;
    private DictType type;
    private BasicStatus status;
    private Long parentId;

    /**
     * The default sort is code ASC and then order_num ASC, so items that share a code are ordered
     * by order_num.
     */
    @OrderByField
    private List<OrderFragment> orderFragments = Arrays.asList(
            new OrderFragment("code","ASC"),
            new OrderFragment("order_num","ASC")
    );

    /**
     * This field, codeIn and code all target the same code column.
     */
    @Alias(name="code")
    @Contains
    private String codeLike;
    @Alias(name = "code")
    @In
    private List<String> codeIn;
    @Alias(name="display_name")
    @Contains
    private String displayNameLike;
    @Alias(name="item_value")
    @Contains
    private String itemValueLike;
    /**
     * Holds parent ids for a set condition on parent_id; the single-value parentId field above
     * covers one parent.
     */
    @In
    @Alias(name="parent_id")
    private Collection<Long> parentIdIn;

    /**
     * The fragment keeps rows that are the parent of at least one row with deleted = 0, or rows
     * whose type is CATEGORY. For example, if A is the parent of a live row B and B has no
     * children, A is kept, while B is dropped unless it is a CATEGORY. The fragment never reads
     * this field's value.
     */
    @SubQuery("(id in (select parent_id from bd_dictionary where deleted = 0) or type = 'CATEGORY')")
    private Integer filterLeafNode;


    /**
     * Starts at 0, so a fresh bean matches only rows whose deleted column is 0.
     */
    private Integer deleted = 0;

    /**
     * Unlike the exact status field, this matches rows with the given status and also rows whose
     * status is null.
     */
    @SubQuery("status = #{statusOrNull} or status is null")
    private BasicStatus statusOrNull;

    public List<String> getCodeIn() {
        return codeIn;
    }

    public void setCodeIn(List<String> codeIn) {
        this.codeIn = codeIn;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public List<OrderFragment> getOrderFragments() {
        return orderFragments;
    }

    /**
     * Replaces both default sort keys at once. The default list comes from Arrays.asList, which
     * has a fixed size, so calling add or remove on the list from getOrderFragments throws
     * UnsupportedOperationException.
     */
    public void setOrderFragments(List<OrderFragment> orderFragments) {
        this.orderFragments = orderFragments;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNameLike() {
        return displayNameLike;
    }

    public void setDisplayNameLike(String displayNameLike) {
        this.displayNameLike = displayNameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getItemValueLike() {
        return itemValueLike;
    }

    public void setItemValueLike(String itemValueLike) {
        this.itemValueLike = itemValueLike;
    }

    public DictType getType() {
        return type;
    }

    public void setType(DictType type) {
        this.type = type;
    }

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

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public Integer getDeleted() {
        return deleted;
    }

    /**
     * Overrides the preset 0, for example to search rows that have been marked deleted.
     */
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getFilterLeafNode() {
        return filterLeafNode;
    }

    public void setFilterLeafNode(Integer filterLeafNode) {
        this.filterLeafNode = filterLeafNode;
    }

    public Collection<Long> getParentIdIn() {
        return parentIdIn;
    }

    public void setParentIdIn(Collection<Long> parentIdIn) {
        this.parentIdIn = parentIdIn;
    }

    public BasicStatus getStatusOrNull() {
        return statusOrNull;
    }

    public void setStatusOrNull(BasicStatus statusOrNull) {
        this.statusOrNull = statusOrNull;
    }
}
