/*
 * Stands in for the file service with a thread-safe map from access URL to file bytes. The
 * multipart upload takes the next id from a counter, builds the access URL from it and stores the
 * bytes under that URL. Download rebuilds the same URL from an id and content reads by URL, so
 * both find only what an earlier upload put there. The other operations of the interface throw
 * UnsupportedOperationException.
 */
package com.renrelin.mp.bc.poitest;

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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.multipart.MultipartFile;

/**
 * The file service as the export and import see it: uploads are kept in memory under mem://files/{id}.
 */
public class MemoryFileMangerApi implements FileMangerApi {

    private final AtomicLong ids = new AtomicLong();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Returns null for a URL that no upload has stored.
     */
    public byte[] content(String accessUrl) {
        return files.get(accessUrl);
    }

    @Override
    public FileMetadataVo upload(MultipartFile file, UploadDto fileDto) {
        FileMetadataVo vo = new FileMetadataVo();
        vo.setId(ids.incrementAndGet());
        // The key format must match the one download builds, or download and content will miss the
        // entry.
        vo.setAccessUrl("mem://files/" + vo.getId());
        vo.setDisplayName(fileDto.getDisplayName());
        vo.setBusinessType(fileDto.getBusinessType());
        try {
            files.put(vo.getAccessUrl(), file.getBytes());
        } catch (IOException e) {
            // The overriding method declares no checked exception, so the IOException from reading
            // the multipart bytes is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        return vo;
    }

    @Override
    public InputStream download(Long fileId) {
        // For an id that was never uploaded, the map yields null and the ByteArrayInputStream
        // constructor throws NullPointerException.
        return new ByteArrayInputStream(files.get("mem://files/" + fileId));
    }

    @Override
    public FileMetadataVo getFileMetadata(Long fileId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Page<FileMetadataVo> pageFileMetadata(Long appId, FileMetadataQueryDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FileMetadataVo> listFileMetadata(Long appId, FileMetadataQueryDto dto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteFile(Long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo upload(InputStream inputStream, InputStreamUploadDto inputDto) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long createFileMetadata(FileMetadataCreateDto fileMetadata) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileMetadataVo createAndGetFileMetadata(FileMetadataCreateDto fileMetadata) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UploadSignatureDto getSignature(SignatureCreateDto dto) {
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
