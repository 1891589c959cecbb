package com.renrelin.mp.file.api.filemanager;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import jakarta.validation.Valid;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件管理
 */
public interface FileMangerApi {

    /**
     * 下载流
     *
     * @param fileId ID
     * @return InputStream
     */
    InputStream download(Long fileId);


    /**
     * 根据ID获取文件
     *
     * @param fileId ID
     * @return File
     */
    FileMetadataVo getFileMetadata(Long fileId);

    /**
     * 分页查询
     *
     * @param appId appId
     * @param dto   dto
     * @return File page
     */
    Page<FileMetadataVo> pageFileMetadata(Long appId, FileMetadataQueryDto dto);

    /**
     * 列表查询
     *
     * @param appId appId
     * @param dto   dto
     * @return File list
     */
    List<FileMetadataVo> listFileMetadata(Long appId, FileMetadataQueryDto dto);

    /**
     * 删除文件
     *
     * @param id ID
     */
    void deleteFile(Long id);

    /**
     * multipart 上传
     *
     * @param file    MultipartFile
     * @param fileDto UploadDto
     * @return FileMetadataVo
     */
    FileMetadataVo upload(MultipartFile file, @Valid UploadDto fileDto);


    /**
     * InputStream 上传
     *
     * @param inputStream  InputStream
     * @param inputDto InputStreamUploadDto
     * @return FileMetadataVo
     */
    FileMetadataVo upload(InputStream inputStream, @Valid InputStreamUploadDto inputDto);


    /**
     * 创建FileMetadata数据
     *
     * @param fileMetadata 文件元数据
     * @return 数据id
     */
    Long createFileMetadata(@Valid FileMetadataCreateDto fileMetadata);


    /**
     * 创建FileMetadata数据
     *
     * @param fileMetadata 文件元数据
     * @return fileMetadata
     */
    FileMetadataVo createAndGetFileMetadata(FileMetadataCreateDto fileMetadata);

    /**
     * 获取签名
     *
     * @param dto 签名dto
     * @return 签名Dto
     */
    UploadSignatureDto getSignature(SignatureCreateDto dto);

    /**
     * 创建或获取缩略图
     *
     * @param request request
     * @return 缩略图文件元数据
     */
    FileMetadataVo createOrGetThumbnail(ThumbnailDto request);


    /**
     * 生成临时下载链接
     *
     * @param downloadPath   下载链接
     * @param expiredSeconds 过期时间
     * @param userId         用户id
     * @return 临时下载链接
     */
    String generateTempDownloadLink(String downloadPath, Integer expiredSeconds, Long userId);

    /**
     * 根据临时下载链接生成的密钥下载文件
     *
     * @param temporarySecret 密钥
     * @return 文件
     */
    File tempDownload(String temporarySecret);
}
