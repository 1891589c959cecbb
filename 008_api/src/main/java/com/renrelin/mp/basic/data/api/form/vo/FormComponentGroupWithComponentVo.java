/*
 * Pairs a group name with the list of FormComponentMinVo entries under it. The setter stores the
 * list reference as given and the getter returns that same list, which is null until set.
 */
package com.renrelin.mp.basic.data.api.form.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 表单组件分组VO
 */
@Schema(title = "表单组件分组VO")
public class FormComponentGroupWithComponentVo {

    @Schema(title = "分组名称")
    private String groupName;

    @Schema(title = "分组下的组件")
    private List<FormComponentMinVo> components;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FormComponentMinVo> getComponents() {
        return components;
    }

    public void setComponents(List<FormComponentMinVo> components) {
        this.components = components;
    }
}
