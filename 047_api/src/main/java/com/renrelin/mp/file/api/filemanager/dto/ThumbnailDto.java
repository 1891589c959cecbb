/*
 * Describes a thumbnail request: the source image, given either by metadata id or by URL, plus
 * optional width, height, fit mode and upscale settings. genExternalId folds the source and these
 * settings into one SHA-256 hex digest, so two requests with the same values always yield the same
 * key.
 */
package com.renrelin.mp.file.api.filemanager.dto;

import cn.hutool.crypto.digest.DigestUtil;

import com.renrelin.mp.file.api.filemanager.enums.ThumbnailFitMode;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

public class ThumbnailDto {

    @Schema(title = "原始图片下载链接", description = "与sourceId二选一")
    private String sourceUrl;

    @Schema(title = "原始图片FileMetadata ID", description = "与sourceUrl二选一")
    private Long sourceId;

    @Schema(title = "宽度")
    private Integer width;

    @Schema(title = "高度")
    private Integer height;

    @Schema(title = "缩放模式")
    private ThumbnailFitMode fitMode;

    @Schema(title = "是否允许缩略图大于原图")
    private Boolean upscale;

    /**
     * Defaults to true, but it is a boxed Boolean, so passing null to the setter clears it.
     */
    @Schema(title = "出现错误时返回原图")
    private Boolean returnSourceWhenError = true;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public ThumbnailFitMode getFitMode() {
        return fitMode;
    }

    public void setFitMode(ThumbnailFitMode fitMode) {
        this.fitMode = fitMode;
    }

    public Boolean getUpscale() {
        return upscale;
    }

    public void setUpscale(Boolean upscale) {
        this.upscale = upscale;
    }

    public Boolean getReturnSourceWhenError() {
        return returnSourceWhenError;
    }

    public void setReturnSourceWhenError(Boolean returnSourceWhenError) {
        this.returnSourceWhenError = returnSourceWhenError;
    }

    /**
     * Builds a string from the source and then each non-null option in a fixed order, and hashes
     * it with SHA-256 into a 64-character hex string. Example: sourceId 42, width 100 and every
     * other field null give "42;width=100" before hashing.
     */
    public String genExternalId() {

        StringBuilder sb = new StringBuilder();

        // sourceId wins over sourceUrl, so when both are set the URL is left out of the key. When
        // neither is set, the string starts directly with the first option.
        if (this.sourceId != null) {
            sb.append(this.sourceId);

        } else if (StringUtils.isNotBlank(this.sourceUrl)) {
            sb.append(this.sourceUrl);
        }

        if (this.width != null) {
            sb.append(";width=").append(this.width);
        }

        if (this.height != null) {
            sb.append(";height=").append(this.height);
        }

        if (this.fitMode != null) {
            sb.append(";fitMode=").append(this.fitMode);
        }

        // A null option adds nothing to the string, so upscale null and upscale false produce
        // different digests.
        if (this.upscale != null) {
            sb.append(";upscale=").append(this.upscale);
        }

        return DigestUtil.sha256Hex(sb.toString());

    }
}
