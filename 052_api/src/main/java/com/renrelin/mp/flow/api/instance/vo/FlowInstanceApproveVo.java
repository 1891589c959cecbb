/*
 * Carries the instance details shown with an approval: ID, name, code, starter ID and name, start
 * time, flow variables and extension fields. The extension fields arrive as one nested
 * FlowInstanceExtDto rather than as flat fields. Every accessor stores or returns its value
 * directly.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Map;

/**
 * 审批明细中的流程实例信息.
 */
public class FlowInstanceApproveVo {

    @Schema(title = "流程实例ID")
    private Long id;

    @Schema(title = "实例名称")
    private String instanceName;

    /**
     * The code and the name are independent strings, and nothing here derives one from the other
     * or checks either for uniqueness.
     */
    @Schema(title = "实例编码")
    private String instanceCode;

    /**
     * The starter's ID and name are set by separate setters and never synchronised. Updating
     * startUserId alone leaves the old startUserName in place.
     */
    @Schema(title = "发起人ID")
    private Long startUserId;

    @Schema(title = "发起人")
    private String startUserName;

    @Schema(title = "发起时间")
    private Date startTime;

    /**
     * Values are typed as Object, so a reader must check or cast each value's runtime type. The
     * setter keeps the caller's map, so later changes to that map show through getVariables.
     */
    @Schema(title = "流程变量")
    private Map<String, Object> variables;

    /**
     * Held as one nested object. A null here means no extension data was attached, which is
     * different from an attached object whose fields are all null.
     */
    @Schema(title = "扩展字段")
    private FlowInstanceExtDto extFields;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }

    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }
}
