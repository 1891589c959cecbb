package com.renrelin.mp.file.api.watermark;

import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.watermark.dto.FontWaterMarkParamDto;
import com.renrelin.mp.file.api.watermark.dto.PicWaterMarkParamDto;

import jakarta.validation.Valid;

import java.io.InputStream;
import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.multipart.MultipartFile;

/**
 * 水印api
 */
@Validated
public interface WaterMarkApi {

    /**
     * 加入文字水印
     *
     * @param inputStream 输入流
     * @param paramList   水印参数
     * @return 加入水印后的输出流
     */
    InputStream addFontWaterMark(InputStream inputStream, @Valid List<FontWaterMarkParamDto> paramList);

    /**
     * 加入文字水印
     *
     * @param multipartFile 原文件
     * @param paramList     水印参数
     * @return 加入水印后的输出流
     */
    InputStream addFontWaterMark(MultipartFile multipartFile, @Valid List<FontWaterMarkParamDto> paramList);

    /**
     * 加入文字水印
     *
     * @param url       原文件链接
     * @param paramList 水印参数
     * @return 加入水印后的输出流
     */
    InputStream addFontWaterMark(String url, @Valid List<FontWaterMarkParamDto> paramList);


    /**
     * 加入图片水印
     *
     * @param inputStream 输入流
     * @param paramList   水印参数
     * @return 加入水印后的输出流
     */
    InputStream addPicWaterMark(InputStream inputStream, @Valid List<PicWaterMarkParamDto> paramList);


    /**
     * 加入图片水印
     *
     * @param multipartFile 原文件
     * @param paramList     水印参数
     * @return 加入水印后的输出流
     */
    InputStream addPicWaterMark(MultipartFile multipartFile, @Valid List<PicWaterMarkParamDto> paramList);

    /**
     * 加入图片水印
     *
     * @param url       原文件链接
     * @param paramList 水印参数
     * @return 加入水印后的输出流
     */
    InputStream addPicWaterMark(String url, @Valid List<PicWaterMarkParamDto> paramList);

    /**
     * 加入文字水印并上传
     *
     * @param inputStream 输入流
     * @param uploadDto   上传参数
     * @param paramList   水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addFontWaterMarkAndUpload(InputStream inputStream, @Valid InputStreamUploadDto uploadDto, @Valid List<FontWaterMarkParamDto> paramList);

    /**
     * 加入文字水印并上传
     *
     * @param multipartFile 原文件
     * @param uploadDto     上传参数
     * @param paramList     水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addFontWaterMarkAndUpload(MultipartFile multipartFile, @Valid UploadDto uploadDto, @Valid List<FontWaterMarkParamDto> paramList);

    /**
     * 加入文字水印并上传
     *
     * @param url       原文件链接
     * @param uploadDto 上传参数
     * @param paramList 水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addFontWaterMarkAndUpload(String url, @Valid InputStreamUploadDto uploadDto, @Valid List<FontWaterMarkParamDto> paramList);

    /**
     * 加入图片水印并上传
     *
     * @param inputStream 输入流
     * @param uploadDto   上传参数
     * @param paramList   水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addPicWaterMarkAndUpload(InputStream inputStream, @Valid InputStreamUploadDto uploadDto, @Valid List<PicWaterMarkParamDto> paramList);

    /**
     * 加入图片水印并上传
     *
     * @param multipartFile 原文件
     * @param uploadDto     上传参数
     * @param paramList     水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addPicWaterMarkAndUpload(MultipartFile multipartFile, @Valid UploadDto uploadDto, @Valid List<PicWaterMarkParamDto> paramList);


    /**
     * 加入图片水印并上传
     *
     * @param url       原文件链接
     * @param uploadDto 上传参数
     * @param paramList 水印参数
     * @return 上传后的文件信息
     */
    FileMetadataVo addPicWaterMarkAndUpload(String url, @Valid InputStreamUploadDto uploadDto, @Valid List<PicWaterMarkParamDto> paramList);
}
