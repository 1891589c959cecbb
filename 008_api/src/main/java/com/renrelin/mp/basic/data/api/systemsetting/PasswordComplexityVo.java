/*
 * Pair of code and name describing one password complexity option. Callers can build it either
 * empty and filled by setters, or complete through the two-argument constructor.
 */
package com.renrelin.mp.basic.data.api.systemsetting;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "密码复杂度")
public class PasswordComplexityVo {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * Leaves both fields null. The two-argument constructor sets code and name in one step.
     */
    public PasswordComplexityVo() {
    }

    public PasswordComplexityVo(String code, String name) {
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
