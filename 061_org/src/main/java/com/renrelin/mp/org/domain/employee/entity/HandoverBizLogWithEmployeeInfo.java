/*
 * Extends a handover business log with the code and name of both the source and the target
 * employee, so one object can carry a log row together with the people involved. The source fields
 * are tied to @Alias names with the se prefix and the target fields to names with the te prefix.
 * toHandoverBizLogVo flattens the result into the vo returned to callers.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.org.api.employee.vo.HandoverBizLogVo;

/**
 * 带有交接源&目标人员扩展信息的{@link com.renrelin.mp.org.domain.employee.entity.HandoverBizLog}
 **/
public class HandoverBizLogWithEmployeeInfo extends HandoverBizLog {

    /** 交接源人员编码  **/
    @Alias(name = "se.code")
    private String sourceEmployeeCode;

    /** 交接源人员名称  **/
    @Alias(name = "se.name")
    private String sourceEmployeeName;

    /** 交接目标人员编码  **/
    @Alias(name = "te.code")
    private String targetEmployeeCode;

    /** 交接目标人员名称  **/
    @Alias(name = "te.name")
    private String targetEmployeeName;

    public String getSourceEmployeeCode() {
        return sourceEmployeeCode;
    }

    public void setSourceEmployeeCode(String sourceEmployeeCode) {
        this.sourceEmployeeCode = sourceEmployeeCode;
    }

    public String getSourceEmployeeName() {
        return sourceEmployeeName;
    }

    public void setSourceEmployeeName(String sourceEmployeeName) {
        this.sourceEmployeeName = sourceEmployeeName;
    }

    public String getTargetEmployeeCode() {
        return targetEmployeeCode;
    }

    public void setTargetEmployeeCode(String targetEmployeeCode) {
        this.targetEmployeeCode = targetEmployeeCode;
    }

    public String getTargetEmployeeName() {
        return targetEmployeeName;
    }

    public void setTargetEmployeeName(String targetEmployeeName) {
        this.targetEmployeeName = targetEmployeeName;
    }

    /**
     * 获取对应vo实体类
     * @return handoverBizLogVo
     */
    public HandoverBizLogVo toHandoverBizLogVo() {
        // Only the created time and the two employees' id, code and name are copied. Any other
        // field inherited from HandoverBizLog is left out. The ids come from the inherited
        // getters, while codes and names come from the aliased fields, which stay null unless they
        // were filled when the object was loaded.
        HandoverBizLogVo handoverBizLogVo = new HandoverBizLogVo();
        handoverBizLogVo.setCreatedTime(this.getCreatedTime());
        handoverBizLogVo.setSourceEmployeeId(this.getSourceEmployeeId());
        handoverBizLogVo.setSourceEmployeeCode(this.getSourceEmployeeCode());
        handoverBizLogVo.setSourceEmployeeName(this.getSourceEmployeeName());

        handoverBizLogVo.setTargetEmployeeId(this.getTargetEmployeeId());
        handoverBizLogVo.setTargetEmployeeCode(this.getTargetEmployeeCode());
        handoverBizLogVo.setTargetEmployeeName(this.getTargetEmployeeName());
        return handoverBizLogVo;
    }
}
