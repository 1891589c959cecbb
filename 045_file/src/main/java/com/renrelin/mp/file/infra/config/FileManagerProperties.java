/*
 * Holds the file manager settings bound from mp.file-manager: a default thumbnail that the context
 * configuration presets to 240 by 240, and a size limit for thumbnail sources that stays 0 when
 * unset.
 */
package com.renrelin.mp.file.infra.config;

import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;

public class FileManagerProperties {

    /**
     * 默认缩略图 大小
     */
    private ThumbnailDto defaultThumbnail;

    /**
     * 生成缩略图的原图大小上限
     */
    private long thumbSourceLimit;


    public ThumbnailDto getDefaultThumbnail() {
        return defaultThumbnail;
    }

    public void setDefaultThumbnail(ThumbnailDto defaultThumbnail) {
        this.defaultThumbnail = defaultThumbnail;
    }

    public long getThumbSourceLimit() {
        return thumbSourceLimit;
    }

    public void setThumbSourceLimit(long thumbSourceLimit) {
        this.thumbSourceLimit = thumbSourceLimit;
    }
}
