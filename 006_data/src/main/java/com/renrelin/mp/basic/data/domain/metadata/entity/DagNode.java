/*
 * One node of a task graph as parsed from JSON, whose function metadata is built lazily from its
 * task parameters.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.entity.common.dto.FunctionNodeMetaDto;
import com.renrelin.mp.entity.common.enums.FunctionNodeType;

/**
 * Dag中的节点
 */
public class DagNode {
    private Long code;
    private String name;
    private String taskType;
    private JSONObject taskParams;
    private FunctionNodeMetaDto data;

    /**
     * On the first call, converts taskParams into a FunctionNodeMetaDto, or makes an empty one
     * when taskParams is null, and marks it JAVA_UDF when taskType equals that enum name exactly,
     * case included. The result is cached, so later changes to taskParams or taskType do not reach
     * it, and setData replaces the cache.
     */
    public FunctionNodeMetaDto getData() {
        if (this.data == null) {
            this.data = (taskParams == null ? new FunctionNodeMetaDto()
                    : (FunctionNodeMetaDto) taskParams.toJavaObject(FunctionNodeMetaDto.class));
            if (FunctionNodeType.JAVA_UDF.name().equals(taskType)) {
                this.data.setFunctionNodeType(FunctionNodeType.JAVA_UDF);
            }
        }
        return data;
    }

    public void setData(FunctionNodeMetaDto data) {
        this.data = data;
    }

    public JSONObject getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(JSONObject taskParams) {
        this.taskParams = taskParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }
}
