/*
 * Describes one attachment as a file ID, a file name, a size and an access address, each set and
 * read through plain accessors.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 附件信息: 文件服务中的文件ID、文件名、大小与访问地址.
 */
public class AttachmentInfo {

    @Schema(title = "文件ID")
    private Long fileId;

    @Schema(title = "文件名")
    private String fileName;

    /**
     * A boxed Long, so an unknown size reads as null; unboxing it into a long without a null check
     * throws NullPointerException.
     */
    @Schema(title = "文件大小")
    private Long fileSize;

    /**
     * Stored separately from fileId, and nothing here builds the address from the ID or checks
     * that the two agree.
     */
    @Schema(title = "访问地址")
    private String accessUrl;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
