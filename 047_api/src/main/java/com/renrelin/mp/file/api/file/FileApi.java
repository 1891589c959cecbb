package com.renrelin.mp.file.api.file;

import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import java.io.InputStream;

/**
 * 文件存储
 */
public interface FileApi {


    /**
     * The backend this implementation stores files in, as one StoreType constant.
     */
    StoreType getStoreType();

    /**
     * 上传
     *
     * @param inputStream 输入流
     * @param uploadDto   输入流信息
     * @return FileMetadataDto
     */
    FileMetadataDto upload(InputStream inputStream, InputStreamUploadDto uploadDto);

    /**
     * 下载
     *
     * @param file File
     * @return InputStream
     */
    InputStream download(FileMetadataDto file);

    /**
     * 删除
     *
     * @param file File
     */
    void delete(FileMetadataDto file);

    /**
     * 获取上传签名
     *
     * @param dto SignatureCreateDto
     * @return UploadSignatureDto
     */
    UploadSignatureDto getSignature(SignatureCreateDto dto);

    /**
     * 获取文件元数据
     *
     * @param dto FileMetadataCreateDto
     * @return FileMetadataVo
     */
    FileMetadataVo getFileMetadata(FileMetadataCreateDto dto);


}
