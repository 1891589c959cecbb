/*
 * Adapts the FileMangerApi contract onto the FileManagerClient Feign proxy, so callers can use the
 * file manager through the same interface as a local implementation. Each supported call passes
 * its arguments through unchanged and returns only the data field of the server's ResponseResult
 * wrapper.
 */
package com.renrelin.mp.file.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.feign.client.FileManagerClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Remote FileMangerApi. Only upload(MultipartFile, UploadDto), createFileMetadata and
 * createAndGetFileMetadata reach the file server. Paging, listing, deleting and signature requests
 * throw UnsupportedOperationException, and so do thumbnails and temporary download links.
 */
public class FileManagerFeignService implements FileMangerApi {

    /**
     * The Feign proxy injected by FileManagerFeignAutoConfiguration. It is the only state this
     * class holds.
     */
    private final FileManagerClient fileManagerClient;

    public FileManagerFeignService(FileManagerClient fileManagerClient) {
        this.fileManagerClient = fileManagerClient;
    }

    @Override
    public InputStream download(Long id) {
        return null;
    }

    @Override
    public FileMetadataVo getFileMetadata(Long id) {
        return null;
    }

    @Override
    public Page<FileMetadataVo> pageFileMetadata(Long tenantId, FileMetadataQueryDto fileMetadataQueryDto) {
        // FileManagerClient declares no listing or paging endpoints, so these calls fail
        // immediately instead of reaching the server.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FileMetadataVo> listFileMetadata(Long tenantId, FileMetadataQueryDto fileMetadataQueryDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFile(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo upload(MultipartFile file, UploadDto uploadDto) {
        // Sends the multipart file and the DTO as the file and dto parts of one request. Returns
        // the metadata the server created for the stored file.
        return (FileMetadataVo) fileManagerClient.uploadFile(file, uploadDto).getData();
    }

    @Override
    public FileMetadataVo upload(InputStream is, InputStreamUploadDto inputStreamUploadDto) {
        return null;
    }

    @Override
    public Long createFileMetadata(FileMetadataCreateDto metadataCreateDto) {
        // Returns the id of the new empty record, taken from the wrapper's data field.
        return (Long) fileManagerClient.createFileMetadata(metadataCreateDto).getData();
    }

    @Override
    public FileMetadataVo createAndGetFileMetadata(FileMetadataCreateDto metadataCreateDto) {
        // Sends the same request body as createFileMetadata, but the server's answer carries the
        // full metadata Vo instead of only the id.
        return (FileMetadataVo) fileManagerClient.createAndGetFileMetadata(metadataCreateDto).getData();
    }

    @Override
    public UploadSignatureDto getSignature(SignatureCreateDto signatureCreateDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo createOrGetThumbnail(ThumbnailDto request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String generateTempDownloadLink(String downloadPath, Integer expiredSeconds, Long userId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public File tempDownload(String temporarySecret) {
        throw new UnsupportedOperationException();
    }
}
