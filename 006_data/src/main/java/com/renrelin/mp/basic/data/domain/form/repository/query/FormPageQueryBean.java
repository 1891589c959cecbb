/*
 * Holds the filter conditions for a search of bd_form_page: a title matched with @Contains, plus
 * group, code, status, app instance, public flag and entity code. FormPageQueryService builds it
 * from a page query request for its list, page and count searches. It also builds it empty and
 * sets a single field to count or fetch by group or code. The sort defaults to id ascending.
 */
package com.renrelin.mp.basic.data.domain.form.repository.query;

import com.renrelin.mp.basic.data.api.form.dto.req.FormPageQueryReqDto;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 页面查询
 */
@Predicate(tableName = "bd_form_page", dynamic = true)
public class FormPageQueryBean {

    /**
     * 模糊查找 title
     */
    @Contains
    private String title;

    /**
     * 页面分组
     */
    private Long groupId;

    /**
     * 页面编码
     */
    private String code;

    /**
     * 页面状态
     */
    private String status;

    /**
     * 应用实例ID
     */
    private Long appInstanceId;

    /**
     * 是否公共页面
     */
    private Boolean publicFlag;

    /**
     * 绑定业务实体
     */
    private String entityCode;

    /**
     * 排序字段
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("id", "ASC");

    /**
     * The request constructor does not fill publicFlag. It only gets a value through
     * setPublicFlag.
     */
    public Boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
    }

    /**
     * Copies title, group, code, status, app instance and entity code from the request. The public
     * flag and the order fragment keep their defaults.
     */
    public FormPageQueryBean(FormPageQueryReqDto queryDto) {
        this.title = queryDto.getTitle();
        this.groupId = queryDto.getGroupId();
        this.code = queryDto.getCode();
        this.status = queryDto.getStatus();
        this.appInstanceId = queryDto.getAppInstanceId();
        this.entityCode = queryDto.getEntityCode();
    }

    /**
     * Every condition starts null here, so the caller sets exactly one or a few conditions
     * afterwards. countByGroupId, countByCode and getByCode in FormPageQueryService work this way.
     */
    public FormPageQueryBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
