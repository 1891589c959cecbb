/*
 * Extends FlowInstanceMyHandledPageVo with three per-row flags for instances the current user
 * started, and callers set each flag through its setter.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowInstanceMyStartedPageVo extends FlowInstanceMyHandledPageVo{

    /**
     * Both flags start as false, so a row grants no withdraw or cancel right until it is set;
     * passing null to either setter replaces that default with null.
     */
    @Schema(title = "是否可撤回标识，true:可撤回，false:不可撤回")
    private Boolean canWithdrawFlag = false;

    @Schema(title = "是否可废弃标识，true:可废弃，false:不可废弃")
    private Boolean canCancelFlag = false;

    /**
     * This flag has no default, so it stays null until it is set.
     */
    @Schema(title = "是否有已通过审批任务")
    private Boolean hasPassAudit;

    public Boolean getCanWithdrawFlag() {
        return canWithdrawFlag;
    }

    public void setCanWithdrawFlag(Boolean canWithdrawFlag) {
        this.canWithdrawFlag = canWithdrawFlag;
    }

    public Boolean getHasPassAudit() {
        return hasPassAudit;
    }

    public void setHasPassAudit(Boolean hasPassAudit) {
        this.hasPassAudit = hasPassAudit;
    }

    public Boolean getCanCancelFlag() {
        return canCancelFlag;
    }

    public void setCanCancelFlag(Boolean canCancelFlag) {
        this.canCancelFlag = canCancelFlag;
    }
}
