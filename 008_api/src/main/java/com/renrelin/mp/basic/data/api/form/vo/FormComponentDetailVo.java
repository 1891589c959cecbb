/*
 * View object for form component details: it carries everything FormComponentListVo does and adds
 * the raw component content string, through a plain getter and setter.
 */
package com.renrelin.mp.basic.data.api.form.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 表单组件明细VO
 */
@Schema(title = "表单组件详情VO")
public class FormComponentDetailVo extends FormComponentListVo{

    @Schema(title = "表单组件内容")
    private String componentContent;

    public String getComponentContent() {
        return componentContent;
    }

    public void setComponentContent(String componentContent) {
        this.componentContent = componentContent;
    }
}
