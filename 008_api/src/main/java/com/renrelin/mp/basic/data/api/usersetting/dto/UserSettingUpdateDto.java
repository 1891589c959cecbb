/*
 * Request to change one user setting, addressed by group and key. The group and key must be
 * non-blank under bean validation.
 */
package com.renrelin.mp.basic.data.api.usersetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "用户设置修改")
public class UserSettingUpdateDto {

    @Schema(title = "设置组")
    @NotBlank
    private String group;

    @Schema(title = "设置键")
    @NotBlank
    private String key;

    /**
     * Not annotated, so null or blank passes validation. Per the title, an empty value clears the
     * setting instead of storing an empty string.
     */
    @Schema(title = "设置值，为空时清除该设置")
    private String value;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
