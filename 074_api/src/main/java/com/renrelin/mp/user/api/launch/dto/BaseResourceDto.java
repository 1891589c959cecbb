/*
 * Carries the basic identity of an imported resource: its code, its display name, a separate
 * frontend code, and the list of codes it was known by before. It has no behavior of its own, and
 * PageElementImportDto extends it without adding fields.
 */
package com.renrelin.mp.user.api.launch.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 资源导入的基础信息
 */
public class BaseResourceDto {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "前端编码")
    private String frontendCode;

    @Schema(title = "曾用编码")
    private List<String> formerCodes;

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

    public String getFrontendCode() {
        return frontendCode;
    }

    public void setFrontendCode(String frontendCode) {
        this.frontendCode = frontendCode;
    }

    /**
     * formerCodes has no initializer, so it stays null until set.
     */
    public List<String> getFormerCodes() {
        return formerCodes;
    }

    public void setFormerCodes(List<String> formerCodes) {
        this.formerCodes = formerCodes;
    }
}
