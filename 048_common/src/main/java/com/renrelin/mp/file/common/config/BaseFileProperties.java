/*
 * Holds the limits a file store checks before saving. The byte-size cap is off when zero or
 * negative, and the extension allow list, compared case-insensitively, is off when null or empty.
 */
package com.renrelin.mp.file.common.config;

import java.util.List;

/**
 * 文件存储基础配置
 */
public class BaseFileProperties {

    /**
     * 最大允许上传文件大小（字节），小于等于0时不限制
     */
    private long maxFileSize = 0;

    /**
     * 允许上传的文件扩展名（不区分大小写），为空时不限制
     */
    private List<String> allowExtensions;

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Returns the list itself; BaseFileServiceTest passes List.of, which cannot be modified.
     */
    public List<String> getAllowExtensions() {
        return allowExtensions;
    }

    public void setAllowExtensions(List<String> allowExtensions) {
        this.allowExtensions = allowExtensions;
    }
}
