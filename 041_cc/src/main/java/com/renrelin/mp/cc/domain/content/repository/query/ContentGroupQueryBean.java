/*
 * Carries the filter values and the ordering for a dynamic predicate over cc_content_group, set
 * field by field before being passed to the ContentGroupRepository search and count methods.
 */
package com.renrelin.mp.cc.domain.content.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.cc.api.content.ContentType;

/**
 * 内容组查询条件；null fields do not filter, so tenantId must always be set. Results come in sort
 * order.
 */
@Predicate(tableName = "cc_content_group", dynamic = true)
public class ContentGroupQueryBean {

    /**
     * With the repository's tenant filter off, a null here lets the query span every tenant's
     * rows.
     */
    private Long tenantId;

    private Long categoryId;

    /**
     * Top-level groups are stored with parentId 0, not null, so pass 0L to list them; null matches
     * any parent.
     */
    private Long parentId;

    private String code;

    @Contains
    private String title;

    private ContentType contentType;

    /**
     * Defaults to sort_num ascending, the same-level order stored on each group.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("sort_num", "ASC");

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
