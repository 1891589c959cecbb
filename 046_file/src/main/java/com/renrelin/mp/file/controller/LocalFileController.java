/*
 * Serves files written by local-disk storage. The key query parameter is wrapped in a metadata DTO
 * with only storeLocation set and passed to the injected FileApi's download, and the bytes are
 * streamed to the response. The controller uses the same enabled property as
 * LocalFileConfiguration, so the endpoint is registered only together with local storage.
 */
package com.renrelin.mp.file.controller;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.infra.local.LocalFileService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 本地存储文件访问, 本地存储上传文件的访问地址指向这里
 */
@RestController
@RequestMapping(LocalFileService.PREFIX)
@ConditionalOnProperty(prefix = "mp.file.local", name = "enabled", havingValue = "true")
@Tag(name = "localFileController")
public class LocalFileController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FileApi fileApi;

    /**
     * Takes the FileApi bean from the context; with local storage enabled, that is the
     * LocalFileService defined by LocalFileConfiguration.
     */
    public LocalFileController(FileApi fileApi) {
        this.fileApi = fileApi;
    }

    /**
     * @param key      存储位置(相对存储根目录的路径)
     * @param response http响应
     */
    @Operation(summary = "获取本地存储的文件")
    @GetMapping(LocalFileService.GET_PRIVATE_FILE_URL)
    public void getPrivateFile(@RequestParam("key") String key, HttpServletResponse response) {
        FileMetadataDto file = new FileMetadataDto();
        file.setStoreLocation(key);
        // With LocalFileService as the FileApi, a blank, escaping or missing key fails inside
        // download, before any content type is set. Try-with-resources closes the file stream even
        // when copying fails, and the IOException catch covers both the copy and the close.
        try (InputStream is = fileApi.download(file)) {
            // The type is guessed only from the key's extension: a key ending in .pdf gives
            // application/pdf, and an unknown extension falls back to application/octet-stream.
            response.setContentType(MediaTypeFactory.getMediaType(key).orElse(MediaType.APPLICATION_OCTET_STREAM).toString());
            IOUtils.copy(is, response.getOutputStream());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.FILE_DOWNLOAD_ERROR);
        }
    }
}
