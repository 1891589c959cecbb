/*
 * Abstract base for file storage services that turns an upload request into file metadata and
 * checks it against configured limits before storage. Subclasses supply only the store type, which
 * buildFileMetadata stamps onto every metadata object. validateFile fills in a missing size from
 * the stream, then checks size and then extension. The size limit is read from the properties on
 * every call. The extension allow-list is lowercased and cached in a field the first time it is
 * needed.
 */
package com.renrelin.mp.file.common;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.common.config.BaseFileProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础实现
 *
 */
public abstract class BaseFileService {

    private static final Logger log = LoggerFactory.getLogger(BaseFileService.class);

    private final BaseFileProperties properties;

    /**
     * Lowercased copy of the configured allow-list, null until getAllowExtensions first runs; an
     * empty set means no restriction. Being volatile, a set stored by one thread is visible to
     * others.
     */
    private volatile Set<String> allowExtensions;

    protected BaseFileService(BaseFileProperties properties) {
        this.properties = properties;
    }

    // ****************内部方法****************

    /**
     * 获取存储文件类型
     *
     * @return 存储文件类型
     */
    protected abstract StoreType getStoreType();

    /**
     * 元数据构建
     *
     * @param dto
     * @return 元数据
     */
    protected FileMetadataDto buildFileMetadata(InputStreamUploadDto dto) {
        FileMetadataDto fileMetadataDto = new FileMetadataDto();
        fileMetadataDto.setBusinessType(dto.getBusinessType());
        fileMetadataDto.setStoreType(this.getStoreType());
        fileMetadataDto.setOriginalFileName(dto.getOriginalFileName());
        fileMetadataDto.setFileSize(dto.getSize());
        fileMetadataDto.setContentType(dto.getContentType());
        fileMetadataDto.setExternalId(dto.getExternalId());
        fileMetadataDto.setExternalSource(dto.getExternalSource());
        fileMetadataDto.setExternalType(dto.getExternalType());
        //展示名称
        if (StringUtils.isNotBlank(dto.getDisplayName())) {
            fileMetadataDto.setDisplayName(dto.getDisplayName());
        }else {
            fileMetadataDto.setDisplayName(dto.getOriginalFileName());
        }
        // The extension comes from the original name in both naming modes and keeps its case, so
        // "report.PDF" gives "PDF".
        fileMetadataDto.setExtension(FilenameUtils.getExtension(dto.getOriginalFileName()));
        StringBuilder fileName = new StringBuilder();
        // Boolean.TRUE.equals treats a null flag as false, so a missing flag yields a generated
        // name.
        if (Boolean.TRUE.equals(dto.getUseOriginFileName())) {
            // getName drops any directory part, so "a/b/c.png" is stored as "c.png".
            fileName.append(FilenameUtils.getName(dto.getOriginalFileName()));
        } else {
            // Removing the hyphens from a random UUID leaves 32 hex characters, to which the
            // extension is appended when present.
            fileName.append(UUID.randomUUID().toString().replace("-", ""));
            //后缀名
            if (StringUtils.isNotBlank(fileMetadataDto.getExtension())) {
                fileName.append('.');
                fileName.append(fileMetadataDto.getExtension());
            }
        }
        //存储文件名
        fileMetadataDto.setFileName(fileName.toString());
        return fileMetadataDto;
    }

    /**
     * 根据文件名获取内容类型
     *
     * @param fileName
     * @return
     */
    protected String getContentTypeByFileName(String fileName) {
        String extension = FilenameUtils.getExtension(fileName);
        // Guards against a null extension from a null file name; lowercasing lets "JPG" match the
        // "jpg" case.
        extension = extension == null ? "" : extension.toLowerCase();

        String contentType;
        switch (extension) {
            case "jpg":
            case "jpeg":
                contentType = "image/jpeg";
                break;
            case "png":
                contentType = "image/png";
                break;
            case "bmp":
                contentType = "image/bmp";
                break;
            case "gif":
                contentType = "image/gif";
                break;
            case "svg":
                contentType = "image/svg+xml";
                break;
            case "pdf":
                contentType = "application/pdf";
                break;
            // Unknown extensions, and names without one, fall back to the generic binary type.
            default:
                contentType = "application/octet-stream";
        }
        return contentType;
    }

    // ****************内部方法****************

    /**
     * 文件验证
     *
     * @param is
     * @param metadata
     */
    protected void validateFile(InputStream is, FileMetadataDto metadata) {
        try {
            //文件大小
            if (metadata.getFileSize() == null) {
                // available() reports how many bytes can be read without blocking, not necessarily
                // the full length; it does not consume the stream.
                metadata.setFileSize(Long.valueOf(is.available()));
            }
            //验证文件大小
            this.validateFileSize(metadata.getFileSize());
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // An IOException from available() is wrapped, so the extension check is never reached
            // in that case.
            throw new BaseException("00000001", "文件校验异常");
        }
        // 文件类型
        this.validateExtension(metadata.getExtension());
    }

    /**
     * 内部-文件类型验证
     *
     * @param extension
     */
    protected void validateExtension(String extension) {
        Set<String> extensionSet = getAllowExtensions();
        if (CollectionUtils.isNotEmpty(extensionSet)) {
            // A blank extension passes even when a list is configured, so a file named "readme" is
            // accepted.
            if (StringUtils.isNotBlank(extension) && !extensionSet.contains(extension.toLowerCase())) {
                throw new BaseException(FileServiceErrorCode.INVALID_FILE_EXTENSION);
            }
        }
    }

    /**
     * 内部-文件大小验证
     *
     * @param fileSize
     */
    protected void validateFileSize(long fileSize) {
        // A limit of zero or less disables the check; the limit is inclusive, so with 1024 a
        // 1024-byte file passes and a 1025-byte file fails.
        if (properties.getMaxFileSize() > 0 && properties.getMaxFileSize() < fileSize) {
            throw new BaseException(FileServiceErrorCode.INVALID_FILE_SIZE);
        }
    }

    /**
     * 内部-文件允许类型转换
     *
     * @return
     */
    protected Set<String> getAllowExtensions() {
        // Check-then-set without a lock: concurrent first calls may each build the set, but they
        // build equal sets.
        if (allowExtensions == null) {
            if (CollectionUtils.isNotEmpty(properties.getAllowExtensions())) {
                Set<String> extensions = new HashSet<>(properties.getAllowExtensions().size());
                for (String allowExtension : properties.getAllowExtensions()) {
                    extensions.add(allowExtension.toLowerCase());
                }
                allowExtensions = extensions;
            } else {
                // The empty set is cached too, so changes to the configured list after the first
                // call are not picked up.
                allowExtensions = Collections.emptySet();
            }
        }
        return allowExtensions;
    }
}
