/*
 * Holds the filter conditions for a search of bd_form_page_group: a name matched with @Contains, a
 * parent id and an app instance id. Results sort by id ascending unless the order fragment is
 * replaced.
 */
package com.renrelin.mp.basic.data.domain.form.repository.query;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageGroupQueryReqDto;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 页面分组自定义查询
 *
 */
@Predicate(tableName = "bd_form_page_group",dynamic = true)
public class FormPageGroupQueryBean {

    /**
     * 模糊查找name
     */
    @Contains
    private String name;

    /**
     * 父节点
     */
    private Long parentId;

    /**
     * 应用实例ID
     */
    private Long appInstanceId;

    /**
     * 排序字段
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id","ASC");


    /**
     * Takes name, parent id and app instance id from the request.
     */
    public FormPageGroupQueryBean(FormPageGroupQueryReqDto queryDto){
        this.name = queryDto.getName();
        this.parentId = queryDto.getParentId();
        this.appInstanceId = queryDto.getAppInstanceId();
    }

    /**
     * With this constructor every condition starts null, and callers set only the ones they need.
     * FormPageGroupQueryService.countByParentId uses it to count the children of one parent.
     */
    public FormPageGroupQueryBean(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
