/*
 * Carries a Date value together with two bounds that default to FlowConstant.EMPTY_MIN_TIME and
 * EMPTY_MAX_TIME, the same constants the task service passes as empty-time arguments.
 */
package com.renrelin.mp.flow.domain.task.repository.query;

import com.renrelin.mp.flow.api.constants.FlowConstant;

import java.util.Date;

public class EmptyDateParam {

    private Date value;

    private Date emptyMinDate = FlowConstant.EMPTY_MIN_TIME;

    private Date emptyMaxDate = FlowConstant.EMPTY_MAX_TIME;

    /**
     * Only value is set here; both bounds keep their defaults unless changed through the setters.
     */
    public EmptyDateParam(Date value) {
        this.value = value;
    }

    public Date getValue() {
        return value;
    }

    public void setValue(Date value) {
        this.value = value;
    }

    public Date getEmptyMinDate() {
        return emptyMinDate;
    }

    public void setEmptyMinDate(Date emptyMinDate) {
        this.emptyMinDate = emptyMinDate;
    }

    public Date getEmptyMaxDate() {
        return emptyMaxDate;
    }

    public void setEmptyMaxDate(Date emptyMaxDate) {
        this.emptyMaxDate = emptyMaxDate;
    }
}
