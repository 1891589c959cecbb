/*
 * Request body for adding a version to an application identified by its code. versionNo must be
 * non-blank. sourceVersionNo optionally names the version to copy from, per its schema title. The
 * class has only plain accessors.
 */
package com.renrelin.mp.basic.data.api.app.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "应用新版本参数")
public class ApplicationVersionCreateDto {

    @Schema(title = "应用编码")
    @NotBlank
    private String code;

    @Schema(title = "新版本号")
    @NotBlank
    private String versionNo;

    /**
     * Not validated, so it may be null or blank when no copy source is wanted.
     */
    @Schema(title = "复制来源版本号")
    private String sourceVersionNo;

    @Schema(title = "版本描述")
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getSourceVersionNo() {
        return sourceVersionNo;
    }

    public void setSourceVersionNo(String sourceVersionNo) {
        this.sourceVersionNo = sourceVersionNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
