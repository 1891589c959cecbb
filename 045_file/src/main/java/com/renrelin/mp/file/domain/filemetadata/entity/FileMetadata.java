/*
 * A persisted file record with logical delete, built either from the metadata a storage backend
 * returns after upload or from the details sent after a direct client upload. It is converted back
 * to a VO for callers and to a DTO for the storage backend. All four conversions use Spring
 * BeanUtils.copyProperties, which copies only readable and writable properties matching by name
 * and compatible type. A renamed field on either side therefore just stops being copied, without
 * an error.
 */
package com.renrelin.mp.file.domain.filemetadata.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.handler.MapJsonTypeHandler;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import java.util.Map;

import org.springframework.beans.BeanUtils;

/**
 * 文件元数据, 表 cc_fm_file_metadata, 逻辑删除
 */
@Table(name = "cc_fm_file_metadata")
@LogicDelete
public class FileMetadata extends BusinessEntityWithAppInstance {

    private static final long serialVersionUID = 2790457717466322981L;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 显示名称
     */
    private String displayName;

    /**
     * 原始文件名
     */
    private String originalFileName;

    /**
     * 存储文件名
     */
    private String fileName;

    /**
     * 文件扩展名
     */
    private String extension;

    /**
     * 文件大小
     */
    private Long fileSize;

    /**
     * 内容类型
     */
    private String contentType;

    /**
     * 存储类型
     */
    private StoreType storeType;

    /**
     * 存储位置, 由存储实现(FileApi)解释
     */
    private String storeLocation;

    /**
     * 访问地址
     */
    private String accessUrl;

    /**
     * 扩展信息
     */
    @ColumnType(typeHandler = MapJsonTypeHandler.class)
    private Map<String, Object> extendMsg;

    /**
     * 外部标识
     */
    private String externalId;

    /**
     * 外部来源(externalId的计算源)
     */
    private String externalSource;

    /**
     * 外部类型
     */
    private ExternalType externalType;

    /**
     * 系统默认标识
     */
    private Boolean systemDefault;

    /**
     * 是否为共享文件
     */
    private Boolean shareFile;

    /**
     * 下载次数
     */
    private Long downloadCount;

    /**
     * 由文件存储上传后返回的元数据构建
     *
     * @param metadataDto   文件存储返回的元数据
     * @param systemDefault 系统默认标识
     * @return FileMetadata
     */
    public static FileMetadata fromMetadataDto(FileMetadataDto metadataDto, Boolean systemDefault) {
        // Properties absent from the DTO stay null; systemDefault is set after the copy, so the
        // argument overrides any same-named value the DTO carried.
        FileMetadata metadata = new FileMetadata();
        BeanUtils.copyProperties(metadataDto, metadata);
        metadata.setSystemDefault(systemDefault);
        // The counter starts at 0 rather than null, so a new record reads zero downloads.
        metadata.setDownloadCount(0L);
        return metadata;
    }

    /**
     * 由前端直传云存储后回调提交的文件信息构建
     *
     * @param dto FileMetadataCreateDto
     * @return FileMetadata
     */
    public static FileMetadata fromMetadataCreateDto(FileMetadataCreateDto dto) {
        // Unlike fromMetadataDto, systemDefault is not forced here; it holds whatever a same-named
        // DTO property supplies, or null.
        FileMetadata metadata = new FileMetadata();
        BeanUtils.copyProperties(dto, metadata);
        metadata.setDownloadCount(0L);
        return metadata;
    }

    public FileMetadataVo toVo() {
        FileMetadataVo vo = new FileMetadataVo();
        BeanUtils.copyProperties(this, vo);
        // The id is assigned explicitly after the property copy, so the VO carries it regardless
        // of what the copy did with the inherited id property.
        vo.setId(this.getId());
        return vo;
    }

    /**
     * 转为文件存储(FileApi)下载、删除时使用的元数据
     *
     * @return FileMetadataDto
     */
    public FileMetadataDto toDto() {
        FileMetadataDto dto = new FileMetadataDto();
        // shareFile is left out of the copy and set separately, so the DTO gets a plain true or
        // false: a null or FALSE field gives false, and only TRUE gives true.
        BeanUtils.copyProperties(this, dto, "shareFile");
        dto.setShareFile(Boolean.TRUE.equals(this.shareFile));
        return dto;
    }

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

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    /**
     * Returns the raw Boolean, which may be null; only toDto maps null to false.
     */
    public Boolean getShareFile() {
        return shareFile;
    }

    public void setShareFile(Boolean shareFile) {
        this.shareFile = shareFile;
    }

    public Long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Long downloadCount) {
        this.downloadCount = downloadCount;
    }
}
