/*
 * Wrapper for a single user setting value returned to callers. It is null when built with the
 * no-argument constructor.
 */
package com.renrelin.mp.basic.data.api.usersetting.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "用户设置值")
public class UserSettingValueVo {

    @Schema(title = "设置值")
    private String value;

    public UserSettingValueVo() {
    }

    public UserSettingValueVo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
