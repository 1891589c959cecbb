/*
 * Carries a request for an upload signature: a business type and an original file name, both
 * marked non-blank for Bean Validation, plus an optional flag for keeping the original name.
 */
package com.renrelin.mp.file.api.file.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

public class SignatureCreateDto {

    @Schema(title = "业务类型")
    @NotBlank
    private String businessType;

    @Schema(title = "原始文件名")
    @NotBlank
    private String originalFileName;

    /**
     * This is a boxed Boolean that defaults to false, but passing null to the setter replaces that
     * default, so readers may see null.
     */
    @Schema(title = "是否使用原始文件名，目前只有使用Azure Blob时设置才会生效")
    private Boolean useOriginFileName = false;

    public Boolean getUseOriginFileName() {
        return useOriginFileName;
    }

    public void setUseOriginFileName(Boolean useOriginFileName) {
        this.useOriginFileName = useOriginFileName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
