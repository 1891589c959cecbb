/*
 * Carries the options a caller sends with an upload. They are checked by Bean Validation only
 * where a parameter is marked @Valid, such as the multipart watermark-and-upload methods of
 * WaterMarkApi. Most fields are boxed, so an option the caller leaves out reaches the reader as
 * null. Only systemDefault, useOriginFileName and shareFile start with a value, which is false.
 * The schema titles state which storage backend honours each option.
 */
package com.renrelin.mp.file.api.filemanager.dto;

import com.renrelin.mp.file.api.filemanager.enums.ExternalType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "上传信息")
public class UploadDto {
    /**
     * The only constrained field: validation rejects a null, empty or whitespace-only value, but
     * only when the object is actually validated.
     */
    @Schema(title = "业务类型")
    @NotBlank
    private String businessType;

    @Schema(title = "显示名称")
    private String displayName;

    /**
     * Starts as false rather than null, but setSystemDefault(null) can still make it null; the
     * same holds for useOriginFileName and shareFile.
     */
    @Schema(title = "系统默认标识")
    private Boolean systemDefault = false;

    /**
     * Boxed, so null and zero are distinct: null means the caller gave no lifetime at all.
     */
    @Schema(title = "临时url有效时间，oss且生成临时路径时生效")
    private Long expiresSeconds;

    /**
     * The getter and setter hand over the same list reference without copying it, so later changes
     * to that list show through.
     */
    @Schema(title = "尺寸列表，oss且生成临时路径时生效")
    private List<Integer> resizeList;

    @Schema(title = "是否公有，pg file service生效")
    private Boolean publicType;

    @Schema(title = "文件路径，pg file service生效")
    private String pathCode;

    @Schema(title = "外部标识")
    private String externalId;

    @Schema(title = "外部来源(externalId的计算源)")
    private String externalSource;

    /**
     * One of the two ExternalType constants, OFFICE or PIC_THUMB, or null when not given.
     */
    @Schema(title = "外部类型")
    private ExternalType externalType;

    @Schema(title = "文件是否在线预览")
    private Boolean inline;

    /**
     * Left false unless set, because keeping the original name can overwrite an existing stored
     * file, as its title warns.
     */
    @Schema(title = "是否使用原始文件名(可能会导致文件被覆盖)")
    private Boolean useOriginFileName = false;

    /**
     * Boxed, so it may be null as well as true or false; the title gives the effect of true and
     * the backend it applies to.
     */
    @Schema(title = "是否通过代理进行下载，设置为true时则不会发起302重定向，会占用服务器带宽进行下载。目前只有使用Azure Blob时设置才会生效")
    private Boolean proxyDownload;

    @Schema(title = "是否为共享文件")
    private Boolean shareFile = false;

    public Boolean getProxyDownload() {
        return proxyDownload;
    }

    public void setProxyDownload(Boolean proxyDownload) {
        this.proxyDownload = proxyDownload;
    }

    public Boolean getUseOriginFileName() {
        return useOriginFileName;
    }

    public void setUseOriginFileName(Boolean useOriginFileName) {
        this.useOriginFileName = useOriginFileName;
    }

    public Boolean getInline() {
        return inline;
    }

    public void setInline(Boolean inline) {
        this.inline = inline;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(String externalSource) {
        this.externalSource = externalSource;
    }

    public ExternalType getExternalType() {
        return externalType;
    }

    public void setExternalType(ExternalType externalType) {
        this.externalType = externalType;
    }

    public Boolean getPublicType() {
        return publicType;
    }

    public void setPublicType(Boolean publicType) {
        this.publicType = publicType;
    }

    public String getPathCode() {
        return pathCode;
    }

    public void setPathCode(String pathCode) {
        this.pathCode = pathCode;
    }

    public Long getExpiresSeconds() {
        return expiresSeconds;
    }

    public void setExpiresSeconds(Long expiresSeconds) {
        this.expiresSeconds = expiresSeconds;
    }

    public List<Integer> getResizeList() {
        return resizeList;
    }

    public void setResizeList(List<Integer> resizeList) {
        this.resizeList = resizeList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Boolean getShareFile() {
        return shareFile;
    }

    public void setShareFile(Boolean shareFile) {
        this.shareFile = shareFile;
    }
}
