/*
 * Entity for table fc_flow_cc. Each row is one copy recipient of a flow instance, and optionally
 * of one task, together with the shared note. The static factories expand a DTO's user list into
 * one row per user. toVo turns a row into a view object with the task's name added.
 */
package com.renrelin.mp.flow.domain.instance.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceCcDto;
import com.renrelin.mp.flow.api.instance.vo.FlowCcVo;
import com.renrelin.mp.flow.api.task.dto.FlowTaskCcDto;
import com.renrelin.mp.flow.domain.task.entity.FlowTask;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

/**
 * @description 抄送实体类
 */
@Table(name = "fc_flow_cc")
public class FlowCc extends BusinessEntityWithAppInstance {

    /**
     * 流程实例id
     */
    private Long flowInstanceId;
    /**
     * 流程任务id
     */
    private Long flowTaskId;
    /**
     * 被抄送人id
     */
    private Long userId;
    /**
     * 被抄送人名称
     */
    private String userName;
    /**
     * 抄送留言
     */
    private String note;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Same-named properties are copied by Spring's BeanUtils. The id is then set explicitly. The
     * task name is looked up by this row's flowTaskId, so a task missing from the map, or a row
     * without a task, gives a null taskName.
     */
    public FlowCcVo toVo(Map<Long, String> taskNameMap) {
        FlowCcVo vo = new FlowCcVo();
        BeanUtils.copyProperties(this, vo);
        vo.setId(this.getId());
        vo.setTaskName(taskNameMap.get(this.getFlowTaskId()));
        return vo;
    }

    /**
     * Every listed user gets its own row with the task's instance id, the task id and the same
     * note. An empty user list gives an empty list.
     */
    public static List<FlowCc> fromFlowTaskCcDto(FlowTaskCcDto dto, FlowTask task) {
        return dto.getUsers().stream().map(idNameDto -> {
            FlowCc flowCc = new FlowCc();
            flowCc.setFlowInstanceId(task.getFlowInstanceId());
            flowCc.setFlowTaskId(task.getId());
            flowCc.setNote(dto.getNote());
            flowCc.setUserId(idNameDto.getId());
            flowCc.setUserName(idNameDto.getName());
            return flowCc;
        }).collect(Collectors.toList());
    }

    /**
     * flowTaskId is left null here, making these rows instance-level copies not tied to any task.
     */
    public static List<FlowCc> fromFlowInstanceCcDto(FlowInstanceCcDto dto, Long flowInstanceId) {
        return dto.getUsers().stream().map(idNameDto -> {
            FlowCc flowCc = new FlowCc();
            flowCc.setFlowInstanceId(flowInstanceId);
            flowCc.setNote(dto.getNote());
            flowCc.setUserName(idNameDto.getName());
            flowCc.setUserId(idNameDto.getId());
            return flowCc;
        }).collect(Collectors.toList());
    }
}
