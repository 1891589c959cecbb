/*
 * Holds the filter conditions for a search of the bd_form_language table, built from a language
 * query request. The annotation-driven data layer reads the class-level @Predicate and the field
 * markers: pageIds is matched with @Contains, and orderFragment supplies the sort. Results sort by
 * id ascending unless setOrderFragment replaces that default. Any conditions that CommonQueryBean
 * adds come through the superclass.
 */
package com.renrelin.mp.basic.data.domain.form.repository.query;

import com.renrelin.mp.basic.data.api.form.dto.req.FormLanguageQueryReqDto;
import com.renrelin.mp.bc.commom.code.domain.repository.query.CommonQueryBean;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 语言包自定义查询条件
 */
@Predicate(tableName = "bd_form_language", dynamic = true)
public class FormLanguageQueryBean extends CommonQueryBean {

    /**
     * 语言分组id
     */
    private Long groupId;

    /**
     * 标识
     */
    private String code;

    /**
     * 页面id
     */
    @Contains
    private String pageIds;

    /**
     * 应用实例id
     */
    private Long appInstanceId;

    /**
     * 排序字段
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "ASC");

    public FormLanguageQueryBean(FormLanguageQueryReqDto queryDto) {
        this.groupId = queryDto.getGroupId();
        this.code = queryDto.getCode();
        this.appInstanceId = queryDto.getAppInstanceId();
        // The null check keeps pageIds null when no page id is given. String.valueOf on a null
        // object would return the text "null" and turn it into a real condition.
        if (queryDto.getPageId() != null) {
            this.pageIds = String.valueOf(queryDto.getPageId());
        }
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

}
