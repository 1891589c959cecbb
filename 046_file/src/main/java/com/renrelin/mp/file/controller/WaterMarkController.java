/*
 * Adds text or image watermarks to a file that is either uploaded as a multipart part or named by
 * a URL, and delegates the image work to WaterMarkApi. Each endpoint turns its repeated "param"
 * strings into a list of parameter DTOs using the matching toParamDtoList. The four plain add
 * endpoints copy the watermarked stream straight into the servlet response; buildContentType picks
 * the MIME type and attachment name from the file extension. Any failure there becomes a
 * BaseException with the fixed code "00000001". The four AndUpload endpoints instead let the API
 * store the result and return its FileMetadataVo.
 */
package com.renrelin.mp.file.controller;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.watermark.WaterMarkApi;
import com.renrelin.mp.file.api.watermark.dto.FontWaterMarkParamDto;
import com.renrelin.mp.file.api.watermark.dto.PicWaterMarkParamDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.UriUtils;

/**
 * 水印接口controller层
 *
 */
@RestController
@RequestMapping("/api/waterMark")
@ConditionalOnProperty(prefix = "mp.file", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "waterMark")
public class WaterMarkController {

    private static final Logger log = LoggerFactory.getLogger(WaterMarkController.class);

    private final WaterMarkApi api;

    public WaterMarkController(WaterMarkApi api) {
        this.api = api;
    }

    @PostMapping("/addFontWaterMarkForPostFile")
    @Operation(summary = "给上传的文件添加多个文字水印")
    public ResponseEntity<Void> addFontWaterMarkForPostFile(@RequestParam("file") MultipartFile file,
                                                            @RequestParam("param") String[] paramArr,
                                                            HttpServletResponse response) {
        // Parsing runs before any header is set and outside the try, so if it throws, the response
        // is still untouched and the exception is not wrapped as a watermark error.
        List<FontWaterMarkParamDto> dtoList = FontWaterMarkParamDto.toParamDtoList(paramArr);
        String fileName = file.getOriginalFilename();
        // Headers are set before the output stream is opened, using the client's original file
        // name to choose the MIME type.
        buildContentType(response, fileName);
        // The watermarked bytes are written straight to the servlet stream, and try-with-resources
        // closes both streams; the returned entity carries only the 200 status.
        try (InputStream is = api.addFontWaterMark(file, dtoList);
             OutputStream os = response.getOutputStream()) {
            IOUtils.copy(is, os);
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            // Any failure from the API call, the stream setup or the copy is logged and replaced
            // by a BaseException with the fixed code and a text-watermark message.
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "文字水印添加异常");
        }
    }

    @GetMapping("/addFontWaterMarkForFileUrl")
    @Operation(summary = "给指定文件url添加文字水印")
    public ResponseEntity<Void> addFontWaterMarkForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                                           @RequestParam("param") String[] paramArr,
                                                           HttpServletResponse response) {
        List<FontWaterMarkParamDto> dtoList = FontWaterMarkParamDto.toParamDtoList(paramArr);
        try (InputStream is = api.addFontWaterMark(fileUrl, dtoList);
             OutputStream os = response.getOutputStream()) {
            // The name comes only from the URL path, so a query string does not affect the
            // extension: a path of /img/photo.png gives photo.png and image/png. Headers are set
            // here, after the output stream is obtained but before any byte is copied, and an
            // unparsable fileUrl ends in the same BaseException.
            URL url = new URL(fileUrl);
            String fileName = FilenameUtils.getName(url.getPath());
            buildContentType(response, fileName);
            IOUtils.copy(is, os);
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "文字水印添加异常");
        }
    }

    @PostMapping("/addPicWaterMarkForPostFile")
    @Operation(summary = "给上传的文件添加图片水印")
    public ResponseEntity<Void> addPicWaterMarkForPostFile(@RequestParam("file") MultipartFile file,
                                                           @RequestParam("param") String[] paramArr,
                                                           HttpServletResponse response) {
        String fileName = file.getOriginalFilename();
        buildContentType(response, fileName);
        // Unlike the text variant, the params are parsed inside the resource declaration, so a
        // parsing failure is also caught, logged and reported as a watermark error.
        try (InputStream is = api.addPicWaterMark(file, PicWaterMarkParamDto.toParamDtoList(paramArr));
             OutputStream os = response.getOutputStream()) {
            IOUtils.copy(is, os);
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "水印添加异常");
        }
    }

    @GetMapping("/addPicWaterMarkForFileUrl")
    @Operation(summary = "给指定文件url添加图片水印")
    public ResponseEntity<Void> addPicWaterMarkForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                                          @RequestParam("param") String[] paramArr,
                                                          HttpServletResponse response) {
        // Same order as the text URL variant: the API call and parsing come first, then the name
        // is taken from the URL path and the headers are set before copying.
        try (InputStream is = api.addPicWaterMark(fileUrl, PicWaterMarkParamDto.toParamDtoList(paramArr));
             OutputStream os = response.getOutputStream()) {
            URL url = new URL(fileUrl);
            String fileName = FilenameUtils.getName(url.getPath());
            buildContentType(response, fileName);
            IOUtils.copy(is, os);
            return new ResponseEntity<>(HttpStatus.OK);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new BaseException("00000001", "水印添加异常");
        }
    }


    @PostMapping("/addFontWaterMarkAndUploadForPostFile")
    @Operation(summary = "给上传的文件添加文字水印，添加完水印后上传文件")
    public ResponseResult<FileMetadataVo> addFontWaterMarkAndUploadForPostFile(@RequestParam("file") MultipartFile file,
                                                                               @RequestParam("param") String[] paramArr,
                                                                               UploadDto uploadDto) {
        // There is no stream handling here: the API both watermarks and uploads, using UploadDto
        // bound from the non-file form fields, and the stored file's metadata is returned as JSON.
        return ResponseResult.successResult(api.addFontWaterMarkAndUpload(file, uploadDto, FontWaterMarkParamDto.toParamDtoList(paramArr)));
    }

    @PostMapping("/addFontWaterMarkAndUploadForFileUrl")
    @Operation(summary = "给指定文件url添加文字水印，添加完水印后上传文件")
    public ResponseResult<FileMetadataVo> addFontWaterMarkAndUploadForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                                                              @RequestParam("param") String[] paramArr,
                                                                              InputStreamUploadDto inputStreamUploadDto) {
        // URL sources take an InputStreamUploadDto for the upload settings instead of UploadDto;
        // any exception from parsing or from the API propagates unwrapped.
        return ResponseResult.successResult(api.addFontWaterMarkAndUpload(fileUrl, inputStreamUploadDto, FontWaterMarkParamDto.toParamDtoList(paramArr)));
    }

    @PostMapping("/addPicWaterMarkAndUploadForPostFile")
    @Operation(summary = "给上传的文件添加图片水印，添加完水印后上传文件")
    public ResponseResult<FileMetadataVo> addPicWaterMarkAndUploadForPostFile(@RequestParam("file") MultipartFile file,
                                                                              @RequestParam("param") String[] paramArr,
                                                                              UploadDto uploadDto) {
        return ResponseResult.successResult(api.addPicWaterMarkAndUpload(file, uploadDto, PicWaterMarkParamDto.toParamDtoList(paramArr)));
    }

    @PostMapping("/addPicWaterMarkAndUploadForFileUrl")
    @Operation(summary = "给指定文件url添加图片水印，添加完水印后上传文件")
    public ResponseResult<FileMetadataVo> addPicWaterMarkAndUploadForFileUrl(@RequestParam("fileUrl") String fileUrl,
                                                                             @RequestParam("param") String[] paramArr,
                                                                             InputStreamUploadDto inputStreamUploadDto) {
        return ResponseResult.successResult(api.addPicWaterMarkAndUpload(fileUrl, inputStreamUploadDto, PicWaterMarkParamDto.toParamDtoList(paramArr)));
    }


    /**
     * Maps the extension to a MIME type and sets an attachment Content-Disposition. Matching is
     * exact and case-sensitive, so "photo.JPG" gets application/octet-stream, the same fallback as
     * any unlisted extension.
     */
    private void buildContentType(HttpServletResponse response, String fileName) {
        String ext = FilenameUtils.getExtension(fileName);
        switch (ext) {
            case "jpg":
            case "jpeg":
                response.setContentType("image/jpeg");
                break;
            case "bmp":
                response.setContentType("image/bmp");
                break;
            case "gif":
                response.setContentType("image/gif");
                break;
            case "png":
                response.setContentType("image/png");
                break;
            case "svg":
                response.setContentType("image/svg+xml");
                break;
            case "pdf":
                response.setContentType("application/pdf");
                break;
            default:
                response.setContentType("application/octet-stream");
                break;
        }
        // UriUtils.encode percent-encodes every character with a reserved or illegal meaning in a
        // URI, so "my photo.png" is sent as my%20photo.png and non-ASCII names as UTF-8 percent
        // escapes.
        response.setHeader("Content-Disposition", "attachment;fileName=" + UriUtils.encode(fileName, StandardCharsets.UTF_8));
        response.setCharacterEncoding("UTF-8");
    }
}
