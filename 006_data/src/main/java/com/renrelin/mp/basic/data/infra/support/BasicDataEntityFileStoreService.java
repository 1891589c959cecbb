/*
 * Stores a local file by streaming it to the file manager under a fixed business type, then
 * returns the access URL that the upload reports. The caller supplies the display name and the
 * path code. The content type is guessed from the extension of the file name, and the size is read
 * from the file on disk.
 */
package com.renrelin.mp.basic.data.infra.support;

import com.renrelin.mp.entity.common.service.EntityFileStoreService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;

/**
 * 实体导入结果文件的存储: uploads the file to the file manager and returns its access URL.
 */
public class BasicDataEntityFileStoreService implements EntityFileStoreService {

    /**
     * 文件管理中的业务类型
     */
    public static final String BUSINESS_TYPE = "basic-data-entity";

    private final FileMangerApi fileMangerApi;

    public BasicDataEntityFileStoreService(FileMangerApi fileMangerApi) {
        this.fileMangerApi = fileMangerApi;
    }

    @Override
    public String saveFile(File file, String fileName, String path) {
        InputStreamUploadDto uploadDto = new InputStreamUploadDto();
        uploadDto.setBusinessType(BUSINESS_TYPE);
        uploadDto.setDisplayName(fileName);
        uploadDto.setOriginalFileName(fileName);
        // Example: a name ending in .txt maps to text/plain through Spring's extension table. An
        // unknown or missing extension falls back to application/octet-stream.
        uploadDto.setContentType(MediaTypeFactory.getMediaType(fileName).orElse(MediaType.APPLICATION_OCTET_STREAM).toString());
        uploadDto.setPathCode(path);
        uploadDto.setSize(file.length());
        // Try-with-resources closes the stream after upload returns. A read failure is rethrown
        // unchecked because saveFile declares no checked exceptions.
        try (InputStream inputStream = Files.newInputStream(file.toPath())) {
            return fileMangerApi.upload(inputStream, uploadDto).getAccessUrl();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
