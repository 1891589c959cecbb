/*
 * Request body for an Office file conversion: a single required link to the file, checked with
 * @NotBlank when bean validation runs.
 */
package com.renrelin.mp.file.api.office.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Office文件转换参数
 */
@Schema(title = "Office文件转换参数")
public class OfficeConvertParamDto {

    @Schema(title = "待转换的文件链接")
    @NotBlank
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
