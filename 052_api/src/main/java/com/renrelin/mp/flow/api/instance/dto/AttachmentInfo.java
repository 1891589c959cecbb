package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 附件信息.
 */
public class AttachmentInfo {

    @Schema(title = "文件ID")
    private String fileId;

    @Schema(title = "文件名")
    private String fileName;

    @Schema(title = "文件地址")
    private String fileUrl;

    @Schema(title = "文件大小")
    private Long fileSize;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
