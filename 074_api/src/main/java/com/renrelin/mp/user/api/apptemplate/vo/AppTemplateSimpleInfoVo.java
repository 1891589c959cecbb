/*
 * Summary of an application template: id, codeName, name and its AppTemplateStatus, for lists and
 * pickers.
 */
package com.renrelin.mp.user.api.apptemplate.vo;

import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用模板简要信息
 */
public class AppTemplateSimpleInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * Enum-typed, so only AppTemplateStatus constants can be stored; the field is null until set.
     */
    @Schema(title = "状态")
    private AppTemplateStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(AppTemplateStatus status) {
        this.status = status;
    }
}
