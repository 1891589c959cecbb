/*
 * Extends a flow instance with columns read through a joined query: category id and name from
 * alias c, and form type and form URLs from alias p. It turns that row into several view objects
 * by layering fill steps. The inherited base fill runs first, then category and end time, then
 * form data and a due status computed against a caller-supplied current time. Each to...Vo method
 * creates a fresh object and does not change the entity.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDetailListVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceDueVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceListVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyHandledPageVo;
import com.renrelin.mp.flow.api.instance.vo.FlowInstanceMyStartedPageVo;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Date;

public class FlowInstanceWithCategory extends FlowInstance {

    @Alias(name = "c.id")
    private Long flowCategoryId;

    @Alias(name = "c.name")
    private String flowCategoryName;

    /**
     * Form settings come from the joined p row, so they are null when a query does not select
     * them.
     */
    @Alias(name = "p.form_type")
    private FormType formType;

    @Alias(name = "p.form_url")
    private String formUrl;

    @Alias(name = "p.edit_form_url")
    private String editFormUrl;

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    /**
     * now is epoch milliseconds; it is used only to work out how overdue the instance is.
     */
    public FlowInstanceDueVo toFlowInstanceDueVo(long now) {
        FlowInstanceDueVo vo = new FlowInstanceDueVo();
        initFlowInstanceDueVo(vo, now);
        return vo;
    }

    public FlowInstanceListVo toFlowInstanceListVo() {
        FlowInstanceListVo flowInstanceListVo = new FlowInstanceListVo();
        initFlowInstanceListVo(flowInstanceListVo);
        return flowInstanceListVo;
    }

    /**
     * Same as the list view plus form type, form URL and process instance id.
     */
    public FlowInstanceDetailListVo toFlowInstanceDetailListVo() {
        FlowInstanceDetailListVo flowInstanceDetailListVo = new FlowInstanceDetailListVo();
        initFlowInstanceListVo(flowInstanceDetailListVo);
        flowInstanceDetailListVo.setFormType(getFormType());
        flowInstanceDetailListVo.setFormUrl(getFormUrl());
        flowInstanceDetailListVo.setProcessInstanceId(getProcessInstanceId());
        return flowInstanceDetailListVo;
    }

    /**
     * The base fill must run first; the fields set after it are specific to the list views.
     */
    private void initFlowInstanceListVo(FlowInstanceListVo vo) {
        initFlowInstanceBaseVo(vo);
        vo.setFlowCategoryId(getFlowCategoryId());
        vo.setFlowCategoryName(getFlowCategoryName());
        vo.setEndTime(CodeUtils.formatNullableMinTime(getEndTime()));
    }

    private void initFlowInstanceDueVo(FlowInstanceDueVo vo, long now) {
        initFlowInstanceBaseVo(vo);
        vo.setFlowCategoryId(getFlowCategoryId());
        vo.setFlowCategoryName(getFlowCategoryName());
        vo.setUrgeTimes(getUrgeTimes());
        // 是否超时
        if (vo.getDueTime() != null && vo.getDueTime().getTime() < now) {
            // dueTime is read back from vo, so it relies on initFlowInstanceBaseVo having copied
            // it. Due at 1000 with now 4500 gives dueMs 3500; a due time equal to or after now, or
            // a null one, gives 0.
            vo.setDueMs(now - vo.getDueTime().getTime());
        } else {
            vo.setDueMs(0L);
        }
    }

    public FlowInstanceMyHandledPageVo toFlowInstanceMyHandledPageVo(Date now) {
        FlowInstanceMyHandledPageVo vo = new FlowInstanceMyHandledPageVo();
        initFlowInstanceMyHandledPageVo(vo, now);
        return vo;
    }

    /**
     * Reuses the handled-page fill, which compiles only because FlowInstanceMyStartedPageVo is a
     * FlowInstanceMyHandledPageVo.
     */
    public FlowInstanceMyStartedPageVo toFlowInstanceMyStartedPageVo(Date now) {
        FlowInstanceMyStartedPageVo vo = new FlowInstanceMyStartedPageVo();
        initFlowInstanceMyHandledPageVo(vo, now);
        return vo;
    }

    private void initFlowInstanceMyHandledPageVo(FlowInstanceMyHandledPageVo vo, Date now) {
        initFlowInstanceListVo(vo);
        vo.setFormType(getFormType());
        vo.setFormUrl(getFormUrl());
        vo.setBizDataFlowStatus(getBizDataFlowStatus());
        vo.setEditFormUrl(getEditFormUrl());
        vo.setInstanceDueStatus(convertInstanceDueStatus(now));
    }

    /**
     * Returns 3 when there is no deadline (null or EMPTY_MAX_TIME), 2 when finished or checked
     * before the deadline, and 1 otherwise.
     */
    private Integer convertInstanceDueStatus(Date now) {
        if (getDueTime() == null || FlowConstant.EMPTY_MAX_TIME.equals(getDueTime())) {
            // 无审批时限
            return 3;
        } else {
            Date compareDate;
            // An unfinished instance (null or EMPTY_MIN_TIME end) is judged at now; a finished one
            // is judged at its end time.
            if (getEndTime() == null || FlowConstant.EMPTY_MIN_TIME.equals(getEndTime())) {
                compareDate = now;
            } else {
                compareDate = getEndTime();
            }
            // before is strict, so ending exactly at the due time gives 1. For example, due 10:00
            // and ended 09:30 gives 2.
            return compareDate.before(getDueTime()) ? 2 : 1;
        }
    }

}
