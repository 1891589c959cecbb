/*
 * Exposes the file module's HTTP endpoints under /api/fileManager and hands each one to the
 * injected FileMangerApi, which does the storage work. JSON endpoints wrap the API result in
 * ResponseResult. The download, thumbnail and temporary-download endpoints write to
 * HttpServletResponse directly, either by redirecting to a stored access URL or by copying bytes
 * into the response body. Failures on those paths are logged and raised as BaseException with a
 * FileServiceErrorCode. The controller is registered only when mp.file.enabled is true or unset.
 */
package com.renrelin.mp.file.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.enums.ThumbnailFitMode;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;
import jakarta.validation.Valid;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/fileManager")
@ConditionalOnProperty(prefix = "mp.file", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "fileManager")
public class FileManagerController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Sole collaborator; every endpoint in this controller delegates to it.
     */
    private final FileMangerApi api;

    public FileManagerController(FileMangerApi api) {
        this.api = api;
    }

    @PostMapping("/upload")
    @Operation(summary = "文件上传")
    public ResponseResult<FileMetadataVo> uploadFile(@RequestParam("file") MultipartFile file, UploadDto dto) {
        // The MultipartFile comes from the "file" part, while UploadDto has no annotation and is
        // therefore bound from the remaining form fields or query parameters.
        return ResponseResult.successResult(api.upload(file, dto));
    }

    @PostMapping("/createFileMetadata")
    @Operation(summary = "创建文件元数据，前端直接对接OSS、COS等云存储服务，上传成功后回调提交文件信息")
    public ResponseResult<Long> createFileMetadata(@RequestBody FileMetadataCreateDto dto) {
        // Used after the client has already uploaded to the cloud store itself; returns only the
        // new record's id, whereas createAndGetFileMetadata returns the full metadata.
        return ResponseResult.successResult(api.createFileMetadata(dto));
    }

    @PostMapping("/createAndGetFileMetadata")
    @Operation(summary = "创建文件元数据，前端直接对接OSS、COS等云存储服务，上传成功后回调提交文件信息，返回元数据信息")
    public ResponseResult<FileMetadataVo> createAndGetFileMetadata(@RequestBody FileMetadataCreateDto dto) {
        return ResponseResult.successResult(api.createAndGetFileMetadata(dto));
    }

    @Operation(summary = "文件下载")
    @GetMapping("/download/{id}")
    public void download(@PathVariable("id") Long id, HttpServletResponse response) {
        // Redirects the client to the stored access URL instead of streaming bytes. A missing
        // record or an empty URL gives FILE_NOT_FOUND, and an IOException while sending the
        // redirect gives FILE_DOWNLOAD_ERROR.
        FileMetadataVo vo = api.getFileMetadata(id);
        if (null != vo && StringUtils.hasLength(vo.getAccessUrl())) {
            try {
                response.sendRedirect(vo.getAccessUrl());
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
                throw new BaseException(FileServiceErrorCode.FILE_DOWNLOAD_ERROR);
            }
        } else {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
    }

    @Operation(summary = "文件下载")
    @GetMapping("/downloadByPermission/{id}")
    public void downloadByPermission(@PathVariable("id") Long id, HttpServletResponse response) {
        // Unlike download, the bytes pass through this server, so the client never receives the
        // storage URL. The metadata is checked first, so an unknown id yields FILE_NOT_FOUND
        // before the file content is requested.
        FileMetadataVo vo = api.getFileMetadata(id);
        if (null == vo) {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
        InputStream is = api.download(id);
        // Lets browser scripts on another origin read Content-Disposition, which carries the file
        // name.
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        response.setHeader("content-type", "application/octet-stream");
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", attachmentDisposition(vo.getFileName()));
        // Copies in 1024-byte chunks. read returns -1 at end of stream and otherwise the count
        // read, so only the first i bytes of the buffer are written: a 2500-byte file goes out as
        // 1024, 1024 and 452 bytes.
        byte[] buff = new byte[1024];
        try (BufferedInputStream bis = new BufferedInputStream(api.download(id))) {
            OutputStream os = response.getOutputStream();
            int i = bis.read(buff);
            while (i != -1) {
                os.write(buff, 0, i);
                i = bis.read(buff);
            }
        } catch (Exception e) {
            // Any exception during the copy is logged and reported to the caller as
            // FILE_DOWNLOAD_ERROR.
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.FILE_DOWNLOAD_ERROR);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    @Operation(summary = "文件元数据详情")
    @GetMapping("/metadata/{id}")
    public ResponseResult<FileMetadataVo> getFileMetadata(@PathVariable("id") Long id) {
        return ResponseResult.successResult(api.getFileMetadata(id));
    }

    @PostMapping("/metadata/page")
    @Operation(summary = "文件元数据分页查询")
    public ResponseResult<Page<FileMetadataVo>> pageFileMetadata(@RequestParam(name = "tenantId", required = false) Long tenantId,
                                                                 @RequestBody FileMetadataQueryDto dto) {
        // tenantId is optional and passed to the API as null when absent; the query filter itself
        // arrives in the JSON body.
        return ResponseResult.successResult(api.pageFileMetadata(tenantId, dto));
    }

    @Operation(summary = "文件删除")
    @DeleteMapping("/{id}")
    public ResponseResult<Void> deleteFile(@PathVariable("id") Long id) {
        api.deleteFile(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取上传签名信息")
    @GetMapping("/getSignature")
    public ResponseResult<UploadSignatureDto> getSignature(@Valid SignatureCreateDto signatureCreateDto) {
        // @Valid checks SignatureCreateDto, bound from query parameters, before this body runs, so
        // a failed constraint never reaches getSignature.
        return ResponseResult.successResult(api.getSignature(signatureCreateDto));
    }

    @Operation(summary = "生成/查看缩略图")
    @GetMapping("/thumbnail")
    public void thumbnail(@RequestParam(required = false) String sourceUrl,
                          @RequestParam(required = false) Long sourceId,
                          @RequestParam(required = false) Integer w,
                          @RequestParam(required = false) Integer h,
                          @RequestParam(required = false) ThumbnailFitMode fm,
                          @RequestParam(required = false) Boolean up,
                          HttpServletResponse response) throws IOException {
        // The short query names w, h, fm and up are copied into ThumbnailDto; every one is
        // optional at this layer.
        ThumbnailDto dto = new ThumbnailDto();
        dto.setSourceUrl(sourceUrl);
        dto.setSourceId(sourceId);
        dto.setWidth(w);
        dto.setHeight(h);
        dto.setFitMode(fm);
        // 是否允许放大
        dto.setUpscale(up);

        FileMetadataVo thumbnail = api.createOrGetThumbnail(dto);
        // The response is a redirect to the thumbnail's stored URL, not the image bytes.
        response.sendRedirect(thumbnail.getAccessUrl());
    }

    @PostMapping("/generateTempDownloadLink")
    @Operation(summary = "生成临时下载链接")
    public ResponseResult<String> generateTempDownloadLink(@RequestParam("fileUrl") String fileUrl,
                                                           @RequestParam(value = "maxDownloads", required = false, defaultValue = "1") Integer maxDownloads,
                                                           @RequestParam(value = "expirationSeconds", required = false, defaultValue = "300") Long expirationSeconds) {
        // When the client omits them, the defaults allow one download within 300 seconds (five
        // minutes); the API returns the link as a string.
        return ResponseResult.successResult(api.generateTempDownloadLink(fileUrl, maxDownloads, expirationSeconds));
    }

    @GetMapping("/tempDownload/{tempDownloadId}")
    @Operation(summary = "临时下载文件")
    public void tempDownload(@PathVariable("tempDownloadId") String tempDownloadId, HttpServletResponse response) {
        // The API returns a local File; its name becomes the download name and its length the
        // Content-Length.
        File file = api.tempDownload(tempDownloadId);
        response.setContentType("application/octet-stream");
        response.setHeader("Content-Disposition", attachmentDisposition(file.getName()));
        response.setContentLengthLong(file.length());
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
             BufferedOutputStream bos = new BufferedOutputStream(response.getOutputStream())){
            IOUtils.copy(bis, bos);
            bos.flush();
        } catch (IOException e) {
            throw new BaseException(FileServiceErrorCode.FILE_DOWNLOAD_ERROR);
        } finally {
            // Runs whether or not the copy succeeded: the file is removed, then its parent
            // directory, which File.delete removes only if it is empty by then.
            file.delete();
            file.getParentFile().delete();
        }
    }

    /**
     * The file name is URL-encoded both as the plain filename and as the UTF-8 filename*.
     */
    private static String attachmentDisposition(String fileName) {
        // URLEncoder writes spaces as '+', which is not a space in percent-encoding, so they are
        // changed to %20; a literal '+' in the name has already become %2B and is untouched.
        // Example: "my report.pdf" becomes my%20report.pdf in both filename and filename*.
        String filename = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        return "attachment;filename=" + filename + ";filename*=UTF-8''" + filename;
    }

}
