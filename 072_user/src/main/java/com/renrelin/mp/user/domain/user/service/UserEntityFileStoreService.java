/*
 * Uploads a local file to the file service through FileMangerApi under the business type
 * user-import. It returns the access URL from the upload result.
 */
package com.renrelin.mp.user.domain.user.service;

import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;

/**
 * 用户导入等产生的文件(如导入错误文件)保存到文件服务
 */
public class UserEntityFileStoreService {

    private static final String BUSINESS_TYPE = "user-import";

    private final FileMangerApi fileMangerApi;

    public UserEntityFileStoreService(FileMangerApi fileMangerApi) {
        this.fileMangerApi = fileMangerApi;
    }

    /**
     * 上传文件, 返回其访问地址
     *
     * @param file        本地文件
     * @param displayName 显示名称(同时作为原始文件名)
     */
    public String saveFile(File file, String displayName) throws IOException {
        InputStreamUploadDto dto = new InputStreamUploadDto();
        dto.setOriginalFileName(displayName);
        dto.setDisplayName(displayName);
        dto.setBusinessType(BUSINESS_TYPE);
        // The content type is guessed from the display name's extension; a name with no known
        // extension falls back to application/octet-stream.
        dto.setContentType(MediaTypeFactory.getMediaType(displayName).orElse(MediaType.APPLICATION_OCTET_STREAM).toString());
        // File.length returns 0 for a file that does not exist, so the size is taken before the
        // stream is opened.
        dto.setSize(file.length());
        // try-with-resources closes the stream whether the upload returns or throws. An
        // IOException from opening the file propagates to the caller.
        try (InputStream inputStream = Files.newInputStream(file.toPath())) {
            FileMetadataVo vo = fileMangerApi.upload(inputStream, dto);
            return vo.getAccessUrl();
        }
    }
}
