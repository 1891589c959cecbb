/*
 * Input for modifying a form page group: a required id, name and code, and an optional parent
 * group id.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 字段整体覆盖到原分组上，层级按父分组重新计算。
 */
@Schema(title = "表单页面分组修改dto")
public class FormPageGroupModifyReqDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * May be null. FormPageGroupLevelEnum defines only levels 1 and 2, and a group with no parent
     * is level one.
     */
    @Schema(title = "父分组id")
    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
