/*
 * Declares the Feign proxy for the file server's /api/fileManager endpoints: one multipart upload
 * and two JSON calls that create metadata records. Each call returns the server's ResponseResult
 * wrapper, which FileManagerFeignService unwraps.
 */
package com.renrelin.mp.file.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * The target service name comes from mp.file-feign.server-name and defaults to file-server. The
 * separate contextId lets this client use the same service name as WaterMarkClient while keeping
 * its own Feign context. With the path prefix, uploadFile posts to /api/fileManager/upload.
 */
@FeignClient(contextId = "FileManagerClient", value = "${mp.file-feign.server-name:file-server}", path = "/api/fileManager")
public interface FileManagerClient {

    /**
     * 上传文件
     *
     * @param file   文件
     * @param uploadDto 上传参数
     * @return 文件元信息
     */
    @PostMapping(value = "/upload", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    ResponseResult<FileMetadataVo> uploadFile(@RequestPart("file") MultipartFile file,
                                              @RequestPart("dto") UploadDto uploadDto);

    /**
     * 创建空文件记录
     *
     * @param metadataCreateDto
     * @return 文件元数据id
     */
    @PostMapping("/createFileMetadata")
    ResponseResult<Long> createFileMetadata(@RequestBody FileMetadataCreateDto metadataCreateDto);

    /**
     * 创建文件元数并获取返回文件vo
     *
     * @param metadataCreateDto
     * @return 文件元数据Vo
     */
    @PostMapping("/createAndGetFileMetadata")
    ResponseResult<FileMetadataVo> createAndGetFileMetadata(@RequestBody FileMetadataCreateDto metadataCreateDto);

}
