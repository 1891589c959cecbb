/*
 * Carries the fields needed to create a form page group and exposes them through plain getters and
 * setters. The Bean Validation annotations reject a missing type, name, code or app instance ID,
 * but only when validation is triggered. parentId has no constraint and may stay null.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.basic.data.api.form.enums.FormPageGroupTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "表单页面分组创建dto")
public class FormPageGroupCreateReqDto {

    @Schema(title = "分组类型")
    @NotNull(message = "分组类型不能为空")
    private FormPageGroupTypeEnum type;

    @Schema(title = "分组名称")
    @NotBlank(message = "分组名称不能为空")
    private String name;

    @Schema(title = "分组编码")
    @NotBlank
    private String code;

    /**
     * The schema title says the parent level does not send this value; with no constraint, null is
     * accepted.
     */
    @Schema(title = "父级ID，父级不用传")
    private Long parentId;

    /**
     * Required like type, but it also relies on the default validation message.
     */
    @Schema(title = "流程实例ID")
    @NotNull
    private Long appInstanceId;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public FormPageGroupTypeEnum getType() {
        return type;
    }

    public void setType(FormPageGroupTypeEnum type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
