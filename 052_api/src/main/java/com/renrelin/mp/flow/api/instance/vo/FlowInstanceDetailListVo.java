/*
 * Extends the list view for detail listings with current handlers, form type and URL, a withdraw
 * flag and a string process instance id. Through FlowInstanceListVo it also carries every
 * FlowInstanceBaseVo field.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.project.enums.FormType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowInstanceDetailListVo extends FlowInstanceListVo {

    @Schema(title = "当前处理人")
    private List<IdNameVo> currentHandleUsers;

    @Schema(title = "表单类型")
    private FormType formType;

    @Schema(title = "表单地址")
    private String formUrl;

    /**
     * Defaults to false, so an object whose flag is never set reports not withdrawable instead of
     * null. A call to setCanWithdrawFlag(null) can still make it null.
     */
    @Schema(title = "是否可撤回标识，true:可撤回，false:不可撤回")
    private Boolean canWithdrawFlag = false;

    /**
     * A String id, unlike the inherited Long id.
     */
    @Schema(title = "processInstanceId")
    private String processInstanceId;

    public List<IdNameVo> getCurrentHandleUsers() {
        return currentHandleUsers;
    }

    public void setCurrentHandleUsers(List<IdNameVo> currentHandleUsers) {
        this.currentHandleUsers = currentHandleUsers;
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

    public Boolean getCanWithdrawFlag() {
        return canWithdrawFlag;
    }

    public void setCanWithdrawFlag(Boolean canWithdrawFlag) {
        this.canWithdrawFlag = canWithdrawFlag;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }
}
