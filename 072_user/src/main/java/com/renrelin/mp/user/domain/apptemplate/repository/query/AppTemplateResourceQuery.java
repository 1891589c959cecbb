/*
 * Describes a search over the resources linked to an app template, run against a join of the
 * template-resource link table (alias tr) and the resource table (alias r). Each filter field
 * carries an @Alias naming the qualified column it maps to, so a column name held by both tables
 * stays unambiguous. The factory turns a page-element page DTO into such a query. It fixes the
 * type to page elements, takes the parent id from the page resource id, and qualifies the
 * requested sort column with the r. prefix.
 */
package com.renrelin.mp.user.domain.apptemplate.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.enums.ResourceType;

@Predicate(dynamic = true)
@Join(script = "user_app_template_resource tr join user_resource r on tr.resource_id=r.id")
public class AppTemplateResourceQuery {

    /**
     * Already written with the r. alias, so the factory assigns it as is rather than running it
     * through the prefixing step.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("r.code_name", "ASC");

    @Contains
    @Alias(name = "r.code_name")
    private String codeName;

    @Contains
    @Alias(name = "r.name")
    private String name;

    @Alias(name = "r.type")
    private ResourceType type;

    @Alias(name = "r.parent_id")
    private Long parentId;

    /**
     * The only filter on the link table; it limits results to resources attached to one template.
     */
    @Alias(name = "tr.app_template_id")
    private Long appTemplateId;


    @OrderByField
    private OrderFragment orderFragment;


    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static AppTemplateResourceQuery fromPageAppTemplateElementResourcePageDto(AppTemplatePageElementResourcePageDto dto) {
        AppTemplateResourceQuery resourceQuery = new AppTemplateResourceQuery();

        resourceQuery.setCodeName(dto.getCodeName());
        resourceQuery.setName(dto.getName());
        // The type is fixed here rather than read from the DTO, so this query only ever lists page
        // elements.
        resourceQuery.setType(ResourceType.PAGE_ELEMENT);
        resourceQuery.setParentId(dto.getPageResourceId());
        resourceQuery.setAppTemplateId(dto.getAppTemplateId());

        // 需要转成对应 表的 排序字段
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        if (orderFragment == null) {
            resourceQuery.setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            // The ordering taken from the DTO carries an unqualified field name; prefixing turns,
            // for example, name into r.name so the sort targets the resource table inside the
            // join.
            orderFragment.setFieldName("r." + orderFragment.getFieldName());
            resourceQuery.setOrderFragment(orderFragment);
        }

        return resourceQuery;
    }
}
