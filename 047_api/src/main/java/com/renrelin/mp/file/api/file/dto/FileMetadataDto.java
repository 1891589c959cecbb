/*
 * Carries the metadata of one stored file. The file storage API fills it on upload, and callers
 * hand it back to download or delete the file. It is a plain mutable bean with no checks or logic
 * of its own, so any boxed field may be null. The two primitive flags default to false.
 * BaseFileServiceTest shows BaseFileService.buildFileMetadata filling it from an upload and
 * validateFile then reading it to apply the size and extension limits.
 */
package com.renrelin.mp.file.api.file.dto;

import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

/**
 * 文件元数据，文件存储(FileApi)上传后返回，下载、删除时传入
 */
@Schema(title = "文件元数据")
public class FileMetadataDto {

    @Schema(title = "业务类型")
    private String businessType;

    @Schema(title = "显示名称")
    private String displayName;

    @Schema(title = "原始文件名")
    private String originalFileName;

    /**
     * Generated storage name, separate from originalFileName. For an upload named report.XLSX,
     * buildFileMetadata produces 32 lowercase hex digits followed by .XLSX, so two uploads with
     * the same name get different stored names.
     */
    @Schema(title = "存储文件名")
    private String fileName;

    /**
     * Kept in the case the upload used, so XLSX stays XLSX. validateFile matches it against the
     * allowed list without regard to case, so a.Xlsx passes when xlsx is listed.
     */
    @Schema(title = "文件扩展名")
    private String extension;

    /**
     * Size in bytes, copied from the upload's declared size. validateFile refuses it when it is
     * above a positive maxFileSize: with a limit of 5, a size of 6 fails and a size of 5 passes.
     */
    @Schema(title = "文件大小")
    private Long fileSize;

    @Schema(title = "内容类型")
    private String contentType;

    /**
     * Set from the store's own getStoreType, so it records which backend holds the file; the test
     * store always reports LOCAL.
     */
    @Schema(title = "存储类型")
    private StoreType storeType;

    /**
     * Location of the object inside the store. FileMetadataCreateDto documents the same field in
     * the form /bucketName/xxx.png.
     */
    @Schema(title = "存储位置")
    private String storeLocation;

    @Schema(title = "访问地址")
    private String accessUrl;

    /**
     * The setter keeps the caller's map itself, not a copy, so later changes to that map show
     * through here.
     */
    @Schema(title = "扩展信息")
    private Map<String, Object> extendMsg;

    @Schema(title = "外部标识")
    private String externalId;

    @Schema(title = "外部来源(externalId的计算源)")
    private String externalSource;

    @Schema(title = "外部类型")
    private ExternalType externalType;

    /**
     * Boxed, so null stands for not given, as opposed to zero.
     */
    @Schema(title = "临时url有效时间，oss且生成临时路径时生效")
    private Long expiresSeconds;

    @Schema(title = "尺寸列表，oss且生成临时路径时生效")
    private List<Integer> resizeList;

    /**
     * Primitive, unlike the Boolean shareFile in FileMetadataCreateDto and FileMetadataVo, so it
     * cannot be null and reads false until set.
     */
    @Schema(title = "是否为共享文件")
    private boolean shareFile;

    /**
     * Also primitive, so it reads false until set. It is absent from both FileMetadataCreateDto
     * and FileMetadataVo.
     */
    @Schema(title = "访问地址是否需要追加文件元数据ID")
    private boolean needAppendId;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    public String getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(String storeLocation) {
        this.storeLocation = storeLocation;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public Map<String, Object> getExtendMsg() {
        return extendMsg;
    }

    public void setExtendMsg(Map<String, Object> extendMsg) {
        this.extendMsg = extendMsg;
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

    public boolean isShareFile() {
        return shareFile;
    }

    public void setShareFile(boolean shareFile) {
        this.shareFile = shareFile;
    }

    public boolean isNeedAppendId() {
        return needAppendId;
    }

    public void setNeedAppendId(boolean needAppendId) {
        this.needAppendId = needAppendId;
    }
}
