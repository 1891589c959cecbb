/*
 * Extends BaseNodeFormFieldConfigVo with a list of per-sub-form field settings, so one field
 * config can carry nested NodeSubFormFieldConfigVo entries. The list is stored and returned as
 * given and may be null.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 节点表单控件配置
 *
 */
public class NodeFormFieldConfigVo extends BaseNodeFormFieldConfigVo {

    /**
     * 子表单权限
     */
    @Schema(title = "子表单权限")
    private List<NodeSubFormFieldConfigVo> subFormConfigs;

    public List<NodeSubFormFieldConfigVo> getSubFormConfigs() {
        return subFormConfigs;
    }

    public void setSubFormConfigs(List<NodeSubFormFieldConfigVo> subFormConfigs) {
        this.subFormConfigs = subFormConfigs;
    }
}
