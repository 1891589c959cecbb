/*
 * Holds one enum item of an attribute, pairing its stored value code with a display name; the
 * two-argument constructor sets both, and the empty one leaves both null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "枚举项配置")
public class EntityFieldEnumDto {

    @Schema(title = "枚举值")
    private String code;

    @Schema(title = "枚举名称")
    private String name;

    public EntityFieldEnumDto() {
    }

    public EntityFieldEnumDto(String code, String name) {
        this.code = code;
        this.name = name;
    }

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
}
