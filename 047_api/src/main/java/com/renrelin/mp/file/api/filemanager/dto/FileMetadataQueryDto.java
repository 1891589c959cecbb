/*
 * Collects optional filter criteria for paging or listing file metadata, on top of the paging
 * fields inherited from PageParam. Each field is a plain nullable property with a getter and
 * setter. Exact-match, partial-match and range variants sit side by side, and no field here is
 * required or carries a validation rule.
 */
package com.renrelin.mp.file.api.filemanager.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "文件元数据查询")
public class FileMetadataQueryDto extends PageParam {

    /**
     * Exact business-type value; the Like field just below carries a partial-match pattern for the
     * same attribute.
     */
    @Schema(title = "业务类型")
    private String businessType;

    @Schema(title = "业务类型;模糊查询条件")
    private String businessTypeLike;

    /**
     * Display name and file name have only partial-match fields here, with no exact-match
     * counterpart.
     */
    @Schema(title = "显示名称;模糊查询条件")
    private String displayNameLike;

    @Schema(title = "文件名称;模糊查询条件")
    private String fileNameLike;

    /**
     * Per its title this is an inclusive lower bound on file size, paired with the inclusive upper
     * bound below. Both are boxed Long, so either can stay null when the caller sets only one
     * side.
     */
    @Schema(title = "文件大小大于等于")
    private Long fileSizeGreaterThanEqual;

    @Schema(title = "文件大小小于于等于")
    private Long fileSizeLessThanEqual;

    /**
     * Typed as the StoreType enum, so only the listed storage back ends can be given as a filter.
     */
    @Schema(title = "存储类型")
    private StoreType storeType;

    @Schema(title = "文件扩展名")
    private String extension;

    @Schema(title = "原始文件名")
    private String originalFileName;

    /**
     * Single external id; externalIdIn below takes a list so several ids can be given in one
     * query.
     */
    @Schema(title = "外部标识")
    private String externalId;

    @Schema(title = "外部标识 In查询")
    private List<String> externalIdIn;

    /**
     * Typed as the ExternalType enum rather than a free string.
     */
    @Schema(title = "外部类型")
    private ExternalType externalType;

    /**
     * Returns the stored list reference itself, not a copy, so a caller's changes to it show
     * through in this object.
     */
    public List<String> getExternalIdIn() {
        return externalIdIn;
    }

    public void setExternalIdIn(List<String> externalIdIn) {
        this.externalIdIn = externalIdIn;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public ExternalType getExternalType() {
        return externalType;
    }

    public void setExternalType(ExternalType externalType) {
        this.externalType = externalType;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeLike() {
        return businessTypeLike;
    }

    public void setBusinessTypeLike(String businessTypeLike) {
        this.businessTypeLike = businessTypeLike;
    }

    public String getDisplayNameLike() {
        return displayNameLike;
    }

    public void setDisplayNameLike(String displayNameLike) {
        this.displayNameLike = displayNameLike;
    }

    public String getFileNameLike() {
        return fileNameLike;
    }

    public void setFileNameLike(String fileNameLike) {
        this.fileNameLike = fileNameLike;
    }

    public Long getFileSizeGreaterThanEqual() {
        return fileSizeGreaterThanEqual;
    }

    public void setFileSizeGreaterThanEqual(Long fileSizeGreaterThanEqual) {
        this.fileSizeGreaterThanEqual = fileSizeGreaterThanEqual;
    }

    public Long getFileSizeLessThanEqual() {
        return fileSizeLessThanEqual;
    }

    public void setFileSizeLessThanEqual(Long fileSizeLessThanEqual) {
        this.fileSizeLessThanEqual = fileSizeLessThanEqual;
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
