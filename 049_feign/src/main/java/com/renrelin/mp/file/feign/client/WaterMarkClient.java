/*
 * Declares the Feign proxy for the file server's /api/waterMark endpoints. Watermark settings
 * travel as strings: multipart calls send them as a String array part beside the file, and
 * URL-based calls send them as a list request parameter. The four plain variants return the raw
 * Feign Response so the caller can read the watermarked bytes. The AndUpload variants return the
 * stored file's metadata inside ResponseResult, with upload options added as extra query
 * parameters.
 */
package com.renrelin.mp.file.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import feign.Response;

import io.swagger.v3.oas.annotations.Operation;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * 水印feign接口
 *
 */
@FeignClient(contextId = "WaterMarkClient", value = "${mp.file-feign.server-name:file-server}", path = "/api/waterMark")
public interface WaterMarkClient {


    /**
     * Returns the undecoded Response, so its body stream stays open until the caller closes the
     * Response.
     */
    @PostMapping(value = "/addFontWaterMarkForPostFile", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    @Operation(summary = "给上传的文件添加多个文字水印")
    Response addFontWaterMarkForPostFile(@RequestPart("file") MultipartFile file,
                                       @RequestPart("param") String[] param);

    /**
     * A GET that carries only the URL and the watermark strings as request parameters; no file
     * body is sent.
     */
    @GetMapping("/addFontWaterMarkForFileUrl")
    @Operation(summary = "给指定文件url添加文字水印")
    Response addFontWaterMarkForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                      @RequestParam("param") List<String> param);

    @PostMapping(value = "/addPicWaterMarkForPostFile", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    @Operation(summary = "给上传的文件添加图片水印")
    Response addPicWaterMarkForPostFile(@RequestPart("file") MultipartFile file,
                                      @RequestPart("param") String[] param);

    @GetMapping("/addPicWaterMarkForFileUrl")
    @Operation(summary = "给指定文件url添加图片水印")
    Response addPicWaterMarkForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                     @RequestParam("param") List<String> param);

    @PostMapping(value = "/addFontWaterMarkAndUploadForPostFile", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    @Operation(summary = "给上传的文件添加文字水印，添加完水印后上传文件")
    ResponseResult<FileMetadataVo> addFontWaterMarkAndUploadForPostFile(
                                                  @RequestPart("file") MultipartFile file,
                                                  @RequestPart("param") String[] param,
                                                  @SpringQueryMap Map<String,Object> queryMap
            );

    /**
     * Although this is a POST, every argument travels as a request or query parameter, so no
     * request body is sent.
     */
    @PostMapping("/addFontWaterMarkAndUploadForFileUrl")
    @Operation(summary = "给指定文件url添加文字水印，添加完水印后上传文件")
    ResponseResult<FileMetadataVo> addFontWaterMarkAndUploadForFileUrl(@RequestParam("fileUrl") String fileUrl,
                               @RequestParam("param") List<String> param,
                               @SpringQueryMap Map<String,Object> queryMap);

    @PostMapping(value = "/addPicWaterMarkAndUploadForPostFile", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE})
    @Operation(summary = "给上传的文件添加图片水印，添加完水印后上传文件")
    ResponseResult<FileMetadataVo> addPicWaterMarkAndUploadForPostFile(
                                                  @RequestPart("file") MultipartFile file,
                                                  @RequestPart("param") String[] param,
                                                  @SpringQueryMap Map<String,Object> queryMap
            );

    @PostMapping("/addPicWaterMarkAndUploadForFileUrl")
    @Operation(summary = "给指定文件url添加图片水印，添加完水印后上传文件")
    ResponseResult<FileMetadataVo> addPicWaterMarkAndUploadForFileUrl(@RequestParam("fileUrl") String fileUrl,
                               @RequestParam("param") List<String> param,
                               @SpringQueryMap Map<String,Object> queryMap);
}
