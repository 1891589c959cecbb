/*
 * Holds the per-instance extension row of table fc_flow_instance_ext: links to the flow and
 * process instance, a start time, and fixed slots of five numbers, ten strings and five dates
 * whose meaning is not defined here. The getters and setters are plain field access.
 * toFlowInstanceExtDto builds the outward DTO in two steps: Spring's BeanUtils copies every
 * same-named property, then the separately stored array rows are grouped by field key into ordered
 * value lists.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

/**
 * <p>
 * 流程实例扩展数据
 * </p>
 *
 */
@Table(name = "fc_flow_instance_ext")
public class FlowInstanceExt extends BusinessEntityWithAppInstance {

    /**
     * Flow instance this extension belongs to; FlowInstanceExtRepository looks rows up, counts and
     * deletes them by this id.
     */
    private Long flowInstanceId;

    private String processInstanceId;

    private Date startTime;

    /**
     * Generic numeric slots; BeanUtils copies these by property name, so a slot renamed here
     * without the same rename in FlowInstanceExtDto is silently left out of the DTO.
     */
    private Long extLongField1;
    private Long extLongField2;
    private Long extLongField3;
    private Long extLongField4;
    private Long extLongField5;

    /**
     * Generic text slots, copied to the DTO by name in the same way as the numeric ones.
     */
    private String extStringField1;
    private String extStringField2;
    private String extStringField3;
    private String extStringField4;
    private String extStringField5;
    private String extStringField6;
    private String extStringField7;
    private String extStringField8;
    private String extStringField9;
    private String extStringField10;

    /**
     * Generic date slots, copied to the DTO by name in the same way as the numeric ones.
     */
    private Date extDateField1;
    private Date extDateField2;
    private Date extDateField3;
    private Date extDateField4;
    private Date extDateField5;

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

    public Long getExtLongField1() {
        return extLongField1;
    }

    public void setExtLongField1(Long extLongField1) {
        this.extLongField1 = extLongField1;
    }

    public Long getExtLongField2() {
        return extLongField2;
    }

    public void setExtLongField2(Long extLongField2) {
        this.extLongField2 = extLongField2;
    }

    public Long getExtLongField3() {
        return extLongField3;
    }

    public void setExtLongField3(Long extLongField3) {
        this.extLongField3 = extLongField3;
    }

    public Long getExtLongField4() {
        return extLongField4;
    }

    public void setExtLongField4(Long extLongField4) {
        this.extLongField4 = extLongField4;
    }

    public Long getExtLongField5() {
        return extLongField5;
    }

    public void setExtLongField5(Long extLongField5) {
        this.extLongField5 = extLongField5;
    }

    public String getExtStringField1() {
        return extStringField1;
    }

    public void setExtStringField1(String extStringField1) {
        this.extStringField1 = extStringField1;
    }

    public String getExtStringField2() {
        return extStringField2;
    }

    public void setExtStringField2(String extStringField2) {
        this.extStringField2 = extStringField2;
    }

    public String getExtStringField3() {
        return extStringField3;
    }

    public void setExtStringField3(String extStringField3) {
        this.extStringField3 = extStringField3;
    }

    public String getExtStringField4() {
        return extStringField4;
    }

    public void setExtStringField4(String extStringField4) {
        this.extStringField4 = extStringField4;
    }

    public String getExtStringField5() {
        return extStringField5;
    }

    public void setExtStringField5(String extStringField5) {
        this.extStringField5 = extStringField5;
    }

    public String getExtStringField6() {
        return extStringField6;
    }

    public void setExtStringField6(String extStringField6) {
        this.extStringField6 = extStringField6;
    }

    public String getExtStringField7() {
        return extStringField7;
    }

    public void setExtStringField7(String extStringField7) {
        this.extStringField7 = extStringField7;
    }

    public String getExtStringField8() {
        return extStringField8;
    }

    public void setExtStringField8(String extStringField8) {
        this.extStringField8 = extStringField8;
    }

    public String getExtStringField9() {
        return extStringField9;
    }

    public void setExtStringField9(String extStringField9) {
        this.extStringField9 = extStringField9;
    }

    public String getExtStringField10() {
        return extStringField10;
    }

    public void setExtStringField10(String extStringField10) {
        this.extStringField10 = extStringField10;
    }

    public Date getExtDateField1() {
        return extDateField1;
    }

    public void setExtDateField1(Date extDateField1) {
        this.extDateField1 = extDateField1;
    }

    public Date getExtDateField2() {
        return extDateField2;
    }

    public void setExtDateField2(Date extDateField2) {
        this.extDateField2 = extDateField2;
    }

    public Date getExtDateField3() {
        return extDateField3;
    }

    public void setExtDateField3(Date extDateField3) {
        this.extDateField3 = extDateField3;
    }

    public Date getExtDateField4() {
        return extDateField4;
    }

    public void setExtDateField4(Date extDateField4) {
        this.extDateField4 = extDateField4;
    }

    public Date getExtDateField5() {
        return extDateField5;
    }

    public void setExtDateField5(Date extDateField5) {
        this.extDateField5 = extDateField5;
    }

    /**
     * extArray carries repeated values that do not fit the fixed slots; pass null to skip them.
     */
    public FlowInstanceExtDto toFlowInstanceExtDto(List<FlowInstanceExtArray> extArray) {
        FlowInstanceExtDto dto = new FlowInstanceExtDto();
        // Copies each readable property of this entity, inherited ones included, onto a writable
        // property of the same name in the DTO; properties without a match are skipped without
        // error.
        BeanUtils.copyProperties(this, dto);
        // With null the DTO's extArrayFields is never set; an empty list sets it to an empty map.
        if (extArray != null) {
            // Sorting by sortNo happens before grouping because groupingBy keeps encounter order
            // inside each list. For example, rows (a, sortNo 2, "x"), (a, 1, "y"), (b, 1, "z")
            // give {a=[y, x], b=[z]}. A null sortNo or fieldKey throws NullPointerException, and
            // key order in the map is not defined.
            dto.setExtArrayFields(extArray.stream()
                .sorted(Comparator.comparing(FlowInstanceExtArray::getSortNo))
                .collect(Collectors.groupingBy(FlowInstanceExtArray::getFieldKey,
                    Collectors.mapping(FlowInstanceExtArray::getFieldValue, Collectors.toList()))));
        }
        return dto;
    }

}
