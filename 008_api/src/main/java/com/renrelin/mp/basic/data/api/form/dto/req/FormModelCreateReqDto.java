/*
 * Input for creating a form template: code, name and type are required, while content and app
 * instance id are optional. FormModelModifyReqDto extends this class, so these constraints also
 * apply when a template is modified.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "表单模板新增dto")
public class FormModelCreateReqDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * type is a free String rather than an enum, so any non-blank value passes validation.
     */
    @Schema(title = "模板类型")
    @NotBlank
    private String type;

    /**
     * No size or format check is made on the template content here.
     */
    @Schema(title = "模板内容")
    private String content;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
