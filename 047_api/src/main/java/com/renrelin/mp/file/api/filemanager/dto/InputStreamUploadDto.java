/*
 * Extends UploadDto with facts a raw stream cannot supply by itself: its size, content type and
 * original file name, plus a flag marking the file as shared.
 */
package com.renrelin.mp.file.api.filemanager.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotBlank;

/**
 * 输入流信息
 */
@Schema(title = "输入流信息")
public class InputStreamUploadDto extends UploadDto {

    @Schema(title = "大小")
    @Min(1)
    private Long size;

    @Schema(title = "内容类型，eg:image/png")
    @NotBlank
    private String contentType;

    @Schema(title = "原始文件名，eg:xxx.png")
    @NotBlank
    private String originalFileName;

    /**
     * This is a primitive boolean, so it defaults to false and can never be null.
     */
    @Schema(title = "是否为共享文件")
    private boolean shareFile = false;

    public boolean isShareFile() {
        return shareFile;
    }

    public void setShareFile(boolean shareFile) {
        this.shareFile = shareFile;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }
}
