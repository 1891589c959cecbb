/*
 * Serves private OSS objects on GET /api/oss/file/privateFile, and is registered only when
 * mp.file.oss.enabled is true. Each request either streams the object through OssFileService or
 * redirects the client to a presigned URL generated by the same service. The request's
 * proxyDownload parameter, when present, overrides the configured default.
 */
package com.renrelin.mp.file.oss.controller;

import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.oss.Constants;
import com.renrelin.mp.file.oss.OssFileService;
import com.renrelin.mp.file.oss.autoconfigure.OssFileProperties;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;

import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件服务
 */
@RestController
@RequestMapping("/api/oss/file/")
@ConditionalOnProperty(prefix = "mp.file.oss", name = "enabled", havingValue = "true")
@Tag(name = "ossFileController")
public class OssFileController {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final FileApi fileApi;

    private final OssFileProperties properties;

    public OssFileController(FileApi fileApi, OssFileProperties properties) {
        this.fileApi = fileApi;
        this.properties = properties;
    }

    /**
     * @param bucket      bucket
     * @param key         文件路径+文件名称
     * @param ossProcess  文件处理参数
     * @param response    http响应
     * @param proxyDownload 下载方式
     */
    @Operation(summary = "获取OSS私有文件")
    @GetMapping(Constants.GET_PRIVATE_FILE_URL)
    public void getPrivateFile(@RequestParam("bucket") String bucket,
                               @RequestParam("key") String key,
                               @RequestParam(name = "x-oss-process", required = false) String ossProcess,
                               @RequestParam(name = "proxyDownload", required = false) Boolean proxyDownload,
                               HttpServletResponse response) {
        // The auto-configuration supplies an OssFileService as the FileApi bean; any other FileApi
        // implementation would throw ClassCastException here.
        OssFileService ossFileService = (OssFileService) fileApi;
        if (proxyDownload == null) {
            // 请求未指定时使用配置
            proxyDownload = properties.getProxyDownload();
        }
        // Boolean.TRUE.equals treats a null from the properties as false, so a null value leads to
        // the redirect path.
        if (Boolean.TRUE.equals(proxyDownload)) {
            ossFileService.proxyDownload(bucket, key, response);
            return;
        }
        // The x-oss-process value is used only on this redirect path; the proxy branch ignores it.
        String presignedUrl = ossFileService.generatePresignedUrl(bucket, key, ossProcess);
        try {
            response.sendRedirect(presignedUrl);
        } catch (IOException e) {
            // A failed redirect is logged and not rethrown, so the handler still returns normally.
            logger.error(e.getMessage(), e);
        }
    }
}
