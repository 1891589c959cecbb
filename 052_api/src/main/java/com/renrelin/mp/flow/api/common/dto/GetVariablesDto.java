/*
 * Query for flow variables of one process instance or task.
 */
package com.renrelin.mp.flow.api.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询流程变量: 对象(流程实例或任务)ID与变量名. keys为空时返回全部变量.
 */
public class GetVariablesDto {

    @NotNull
    @Schema(title = "流程实例ID或任务ID")
    private Long id;

    @NotNull
    @Schema(title = "变量名, 为空时返回全部变量")
    private List<String> keys = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
