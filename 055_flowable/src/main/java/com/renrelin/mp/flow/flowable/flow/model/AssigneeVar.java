package com.renrelin.mp.flow.flowable.flow.model;

/**
 * One entry of the sequential countersign list stored as JSON in the "sequentialAssignee" variable:
 * the assignee's user id and whether that assignee's turn has been invoked.
 */
public class AssigneeVar {

    private String userId;

    private Boolean invoke;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getInvoke() {
        return invoke;
    }

    public void setInvoke(Boolean invoke) {
        this.invoke = invoke;
    }
}
