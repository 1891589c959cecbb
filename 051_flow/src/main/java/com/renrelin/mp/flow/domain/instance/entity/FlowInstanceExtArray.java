/*
 * Persisted rows in table fc_flow_instance_ext_array that store one multi-valued extension field
 * of a flow instance as several rows, one value per row. Rows sharing a flow instance and fieldKey
 * form one list, with sortNo giving their order.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

import java.util.Date;

/**
 * <p>
 * 流程实例扩展字段数组：一个扩展字段键对应多行取值
 * </p>
 *
 */
@Table(name = "fc_flow_instance_ext_array")
public class FlowInstanceExtArray extends BusinessEntityWithAppInstance {

    /**
     * Platform flow instance id, a Long, as opposed to processInstanceId below, which is the
     * engine's string id.
     */
    private Long flowInstanceId;

    private String processInstanceId;

    private Date startTime;

    /**
     * 扩展字段键
     */
    private String fieldKey;

    /**
     * 扩展字段值
     */
    private String fieldValue;

    /**
     * 同一键内的顺序，从0开始
     */
    private Integer sortNo;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    /**
     * Zero-based within one fieldKey: values a, b and c under the same key are stored as three
     * rows with sortNo 0, 1 and 2.
     */
    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
