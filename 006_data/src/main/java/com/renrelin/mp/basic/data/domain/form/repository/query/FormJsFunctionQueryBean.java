/*
 * Holds the filters for a query on bd_form_js_function. These are form id, form scope type and
 * code, plus a name marked @Contains, which its comment calls fuzzy. orderFragment starts as id
 * ascending, so results come in a fixed order unless a caller replaces it.
 */
package com.renrelin.mp.basic.data.domain.form.repository.query;

import com.renrelin.mp.basic.data.api.form.dto.req.FormJsFunctionQueryReqDto;
import com.renrelin.mp.basic.data.api.form.enums.FormScopeEnum;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * JS脚本查询
 */
@Predicate(tableName = "bd_form_js_function", dynamic = true)
public class FormJsFunctionQueryBean {

    /**
     * 表单ID
     */
    private Long formId;

    /**
     * 表单类型
     */
    private FormScopeEnum type;

    /**
     * 名称（模糊）
     */
    @Contains
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "ASC");

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public FormScopeEnum getType() {
        return type;
    }

    public void setType(FormScopeEnum type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrderFragment getOrderFragment() {
        // Each new bean starts with its own id-ascending fragment, set by the field initializer.
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }


    /**
     * Empty bean: all filters are null and only the default id-ascending order is set.
     */
    public FormJsFunctionQueryBean() {
    }

    /**
     * Copies the four filters from the request. The order stays the default id ascending, because
     * nothing about order is read from the dto. queryReqDto must not be null.
     */
    public FormJsFunctionQueryBean(FormJsFunctionQueryReqDto queryReqDto) {
        this.formId = queryReqDto.getFormId();
        this.type = queryReqDto.getType();
        this.name = queryReqDto.getName();
        this.code = queryReqDto.getCode();
    }

}
