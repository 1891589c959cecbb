/*
 * Input for creating a form language entry: a required code, a default language value, a group id
 * and an app instance id, on top of the fields inherited from CommonCreateReqDto.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonCreateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 各语言的值放在 i18nList 的 language 列中。
 */
@Schema(title = "表单语言新增dto")
public class FormLanguageCreateReqDto extends CommonCreateReqDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * This field holds the default value alone, not the full set of per-language values.
     */
    @Schema(title = "默认语言值")
    private String language;

    /**
     * groupId and appInstanceId have no constraints and may be null.
     */
    @Schema(title = "语言分组id")
    private Long groupId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
