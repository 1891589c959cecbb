/*
 * Handles stored files through a storage API and a metadata service: uploads, metadata creation
 * and queries, permission-checked downloads, deletions, cached thumbnails and temporary download
 * links kept in Redis. Every upload goes through fileApi first and then records the returned
 * metadata through fileMetadataService. Thumbnails reuse that same upload path, tagged as
 * PIC_THUMB, so later requests find them by external id and source. Temporary links store the
 * caller's token and app instance in Redis, and tempDownload later replays them as request headers
 * while counting uses.
 */
package com.renrelin.mp.file.application.service;

import cn.hutool.core.io.file.FileNameUtil;
import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.dto.ThumbnailDto;
import com.renrelin.mp.file.api.filemanager.dto.UploadDto;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;
import com.renrelin.mp.file.api.filemanager.enums.ThumbnailFitMode;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.domain.filemetadata.entity.FileMetadata;
import com.renrelin.mp.file.domain.filemetadata.service.FileMetadataService;
import com.renrelin.mp.file.infra.config.FileManagerProperties;
import com.renrelin.mp.file.infra.utils.FileUtil;
import com.renrelin.mp.file.interceptor.FilePermissionInterceptor;

import jakarta.validation.Valid;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.LaxRedirectStrategy;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.tika.Tika;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

@Validated
public class FileManagerApplicationService extends BaseApplicationService implements FileMangerApi {
    /**
     * Shared by every instance for fetching thumbnail sources; LaxRedirectStrategy follows
     * redirects for all request methods, and pooled connections are reused across calls.
     */
    private final static RestTemplate THUMBNAIL_SOURCE_REST_TEMPLATE = new RestTemplateBuilder()
            .requestFactory(() -> {
                final CloseableHttpClient httpClient = HttpClients.custom()
                        .setRedirectStrategy(new LaxRedirectStrategy())
                        .setDefaultRequestConfig(RequestConfig.custom().build())
                        .setConnectionManager(new PoolingHttpClientConnectionManager())
                        .build();
                final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);
                // Connect timeout is 20 s (20,000 ms) and read timeout is 5 min (300,000 ms), both
                // cast to int for the factory setters.
                requestFactory.setConnectTimeout((int) Duration.ofSeconds(20).toMillis());
                requestFactory.setReadTimeout((int) Duration.ofMinutes(5).toMillis());
                return requestFactory;
            }).build();
    /**
     * Extensions handed to the source downloader, together with the thumbSourceLimit size limit
     * for thumbnail sources.
     */
    private static final Set<String> ALLOW_PIC_EXT = Set.of("png", "jpg", "jpeg", "gif", "bmp");
    private static final String THUMBNAIL_BUSINESS_TYPE = "GEN_THUMBNAIL";
    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final FileApi fileApi;
    private final FileMetadataService fileMetadataService;
    private final FileManagerProperties fileManagerProperties;
    /**
     * Each interceptor is consulted before a download; one can block it only by throwing, since
     * the loop keeps no result.
     */
    private final List<FilePermissionInterceptor> filePermissionInterceptors;
    private final Tika tika = new Tika();
    private final StringRedisTemplate redisTemplate;
    /**
     * Redis key prefix for a link's JSON payload; the count key below uses the same UUID suffix.
     */
    private final static String TEMP_DOWNLOAD_LINK_KEY = "tempDownloadLink:";
    private final static String TEMP_DOWNLOAD_COUNT_KEY = "tempDownloadCount:";
    private final IdWorker idWorker;

    public FileManagerApplicationService(FileApi fileApi, FileMetadataService fileMetadataService, FileManagerProperties fileManagerProperties,
                                         List<FilePermissionInterceptor> filePermissionInterceptors,
                                         StringRedisTemplate redisTemplate, IdWorker idWorker) {
        this.fileApi = fileApi;
        this.fileMetadataService = fileMetadataService;
        this.fileManagerProperties = fileManagerProperties;
        this.filePermissionInterceptors = filePermissionInterceptors;
        this.redisTemplate = redisTemplate;
        this.idWorker = idWorker;
    }

    public Long createFileMetadata(FileMetadataCreateDto dto) {
        return createAndGetFileMetadata(dto).getId();
    }

    /**
     * Asks fileApi for the stored file's facts, copies them into the DTO and persists it. Content
     * type, store type, URL, size and extend message always come from storage; display name, file
     * name and extension keep the caller's values unless blank (null, empty or whitespace).
     */
    public FileMetadataVo createAndGetFileMetadata(FileMetadataCreateDto dto) {
        FileMetadataVo fileMetadataVo = fileApi.getFileMetadata(dto);
        dto.setContentType(fileMetadataVo.getContentType());
        dto.setStoreType(fileMetadataVo.getStoreType());
        dto.setAccessUrl(fileMetadataVo.getAccessUrl());
        dto.setFileSize(fileMetadataVo.getFileSize());
        dto.setExtendMsg(fileMetadataVo.getExtendMsg());
        if (StringUtils.isBlank(dto.getDisplayName())) {
            dto.setDisplayName(fileMetadataVo.getDisplayName());
        }
        if (StringUtils.isBlank(dto.getFileName())) {
            dto.setFileName(fileMetadataVo.getFileName());
        }
        if (StringUtils.isBlank(dto.getExtension())) {
            dto.setExtension(fileMetadataVo.getExtension());
        }
        return fileMetadataService.createFileMetadata(dto).toVo();
    }

    public Page<FileMetadataVo> pageFileMetadata(Long tenantId, FileMetadataQueryDto dto) {
        tenantId = getNullableTenantId(tenantId);
        return fileMetadataService.pageQuery(tenantId, dto);
    }

    @Override
    public List<FileMetadataVo> listFileMetadata(Long tenantId, FileMetadataQueryDto dto) {
        tenantId = getNullableTenantId(tenantId);
        return fileMetadataService.list(tenantId, dto);
    }

    /**
     * An explicit tenant id wins; null falls back to the tenant of the current request, which may
     * itself be null.
     */
    private Long getNullableTenantId(Long tenantId) {
        if (null == tenantId) {
            tenantId = ServiceContext.getContext().getRequestTenantId();
        }
        return tenantId;
    }

    @Override
    public InputStream download(Long id) {
        FileMetadata metadata = fileMetadataService.get(id);
        if (null == metadata) {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
        // Runs only after the not-found case, so interceptors always receive a non-null record.
        checkDownloadPermission(metadata);
        return fileApi.download(metadata.toDto());
    }

    private void checkDownloadPermission(FileMetadata metadata) {
        if (!CollectionUtils.isEmpty(filePermissionInterceptors)) {
            for (FilePermissionInterceptor filePermissionInterceptor : filePermissionInterceptors) {
                filePermissionInterceptor.checkPermission(metadata);
            }
        }
    }

    @Override
    public FileMetadataVo getFileMetadata(Long id) {
        // Unlike download, a missing id yields null instead of FILE_NOT_FOUND.
        FileMetadata metadata = fileMetadataService.get(id);
        if (null == metadata) {
            return null;
        }
        return metadata.toVo();
    }

    /**
     * Deleting an unknown id does nothing. The record is loaded first because its DTO is still
     * needed to delete the stored object after the metadata row is removed.
     */
    public void deleteFile(Long id) {
        FileMetadata metadata = fileMetadataService.get(id);
        if (null == metadata) {
            return;
        }
        fileMetadataService.delete(id);
        fileApi.delete(metadata.toDto());
    }

    public FileMetadataVo upload(MultipartFile file, @Valid UploadDto dto) {
        // Built before the stream is opened.
        InputStreamUploadDto inputStreamUploadDto = buildInputStreamUploadDto(file, dto);
        // try-with-resources closes the multipart stream after the inner upload returns; an
        // IOException from opening or closing it becomes GET_INPUT_STREAM_ERROR.
        try (InputStream is = file.getInputStream()) {
            return upload(is, inputStreamUploadDto);
        } catch (IOException e) {
            logger.error("MultipartFile.getInputStream() error", e);
            throw new BaseException(FileServiceErrorCode.GET_INPUT_STREAM_ERROR);
        }
    }

    @Override
    public FileMetadataVo upload(InputStream is, @Valid InputStreamUploadDto dto) {
        // The stream is read by fileApi but not closed here; the caller owns it.
        FileMetadataDto metadataDto = fileApi.upload(is, dto);
        Long id = null;
        // When storage asks for it, a new id is generated and appended as a query parameter:
        // "/a.png" becomes "/a.png?id=42", while "/a.png?v=1" becomes "/a.png?v=1&id=42".
        // Otherwise id stays null for createFileMetadata.
        if (metadataDto.isNeedAppendId()) {
            id = idWorker.nextId();
            metadataDto.setAccessUrl(metadataDto.getAccessUrl().contains("?") ? metadataDto.getAccessUrl() + "&id=" + id : metadataDto.getAccessUrl() + "?id=" + id);
        }
        FileMetadata fileMetadata = fileMetadataService.createFileMetadata(id, metadataDto, dto);
        return fileMetadata.toVo();
    }

    public UploadSignatureDto getSignature(SignatureCreateDto signatureCreateDto) {
        return fileApi.getSignature(signatureCreateDto);
    }

    /**
     * Returns an existing thumbnail for the same external id and source if there is one; otherwise
     * builds and uploads a new one. Errors from calThumbSourceUrl are thrown before the try block,
     * so returnSourceWhenError does not cover them.
     */
    public FileMetadataVo createOrGetThumbnail(ThumbnailDto dto) {
        String externalId = dto.genExternalId();
        FileMetadataVo thumbnail = getNullableThumbnail(dto, externalId);
        if (thumbnail != null) {
            return thumbnail;
        }
        String accessUrl = calThumbSourceUrl(dto);
        File thumbSource = null;
        File thumbFile = null;
        try {
            thumbSource = FileUtil.downloadNotNullFile(accessUrl, "thumb_source_", ALLOW_PIC_EXT,
                    fileManagerProperties.getThumbSourceLimit(), THUMBNAIL_SOURCE_REST_TEMPLATE);
            Pair<Integer, Integer> imageSize = calImageSize(thumbSource);
            ThumbnailDto resizeDto;
            // The default size settings from properties apply only when the request gives neither
            // width nor height; the upscale flag is still read from the request.
            if (dto.getHeight() == null && dto.getWidth() == null) {
                resizeDto = fileManagerProperties.getDefaultThumbnail();
            } else {
                resizeDto = dto;
            }
            Pair<Integer, Integer> resultSize = calThumbnailSize(resizeDto, imageSize);
            // When no resize is needed, the downloaded source itself is uploaded as the thumbnail.
            if (noNeedThumbnail(Boolean.TRUE.equals(dto.getUpscale()), imageSize, resultSize)) {
                return uploadThumbFile(thumbSource, dto, externalId);
            }
            // The result file keeps the source's suffix, and Thumbnailator picks the output format
            // from that extension.
            thumbFile = File.createTempFile("thumb_result_", "." + FileNameUtil.getSuffix(thumbSource));
            // forceSize writes exactly the computed width and height and ignores aspect ratio, so
            // only calThumbnailSize decides the proportions.
            Thumbnails.of(thumbSource).forceSize(resultSize.getLeft(), resultSize.getRight()).toFile(thumbFile);
            return uploadThumbFile(thumbFile, dto, externalId);
        } catch (Exception e) {
            // With returnSourceWhenError set, any failure here, including upload errors, is logged
            // as a warning and answered with a bare VO that holds only the source URL and no id.
            if (Boolean.TRUE.equals(dto.getReturnSourceWhenError())) {
                logger.warn(e.getMessage(), e);
                FileMetadataVo vo = new FileMetadataVo();
                vo.setAccessUrl(accessUrl);
                return vo;
            }
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.THUMB_IMAGE_CREATE_ERROR);
        } finally {
            // Removes the downloaded file and then its parent directory; File.delete removes a
            // directory only when it is empty, and the return values are not checked.
            if (thumbSource != null) {
                thumbSource.delete();
                thumbSource.getParentFile().delete();
            }
            if (thumbFile != null) {
                thumbFile.delete();
            }
        }
    }

    /**
     * Looks up PIC_THUMB records with this external id and keeps the first whose external source
     * equals the source id as text, or the source URL when no id is given. uploadThumbFile stores
     * that same value, so the two expressions must stay in step.
     */
    private FileMetadataVo getNullableThumbnail(ThumbnailDto dto, String externalId) {
        FileMetadataQueryDto queryDto = new FileMetadataQueryDto();
        queryDto.setExternalId(externalId);
        queryDto.setExternalType(ExternalType.PIC_THUMB);
        // A request without a tenant queries tenant 0 rather than null.
        Long tenantId = ObjectUtils.defaultIfNull(ServiceContext.getContext().getRequestTenantId(), 0L);
        List<FileMetadataVo> list = listFileMetadata(tenantId, queryDto);
        Optional<FileMetadataVo> matchVo = list.stream()
                .filter(vo -> vo.getExternalSource().equals(dto.getSourceId() == null ? dto.getSourceUrl() : dto.getSourceId().toString()))
                .findFirst();
        return matchVo.orElse(null);
    }

    /**
     * Returns width on the left and height on the right. ImageIO.read returns null when no reader
     * accepts the file, and the exception that follows ends up in createOrGetThumbnail's catch.
     */
    private Pair<Integer, Integer> calImageSize(File image) throws IOException {
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(image);
            return Pair.of(bufferedImage.getWidth(), bufferedImage.getHeight());
        } finally {
            if (bufferedImage != null) {
                bufferedImage.getGraphics().dispose();
            }
        }
    }

    /**
     * Computes the target width and height with integer division, so derived sides round down. A
     * null fit mode counts as FIXED.
     */
    private Pair<Integer, Integer> calThumbnailSize(ThumbnailDto resizeDto,
                                                    Pair<Integer, Integer> imageSize) {
        ThumbnailFitMode fitMode = ObjectUtils.defaultIfNull(resizeDto.getFitMode(), ThumbnailFitMode.FIXED);
        int imageWidth = imageSize.getLeft();
        int imageHeight = imageSize.getRight();
        int w;
        int h;
        // Both sides given with FIXED: the exact requested size is used, which may stretch the
        // image.
        if (resizeDto.getHeight() != null && resizeDto.getWidth() != null && ThumbnailFitMode.FIXED.equals(fitMode)) {
            w = resizeDto.getWidth();
            h = resizeDto.getHeight();
        } else if (resizeDto.getHeight() == null) {
            w = resizeDto.getWidth();
            h = w * imageHeight / imageWidth;
        } else if (resizeDto.getWidth() == null) {
            h = resizeDto.getHeight();
            w = h * imageWidth / imageHeight;
        } else {
            // Both sides given with another mode, e.g. a 200x200 box on 800x600, where width 200
            // implies height 150. LIMIT_MAX takes min(200, 150) = 150 and width 200, which fits
            // inside the box; any other mode takes max = 200 and width 266, which covers the box.
            if (ThumbnailFitMode.LIMIT_MAX.equals(fitMode)) {
                h = Math.min(resizeDto.getHeight(), resizeDto.getWidth() * imageHeight / imageWidth);
                w = h * imageWidth / imageHeight;
            } else {
                h = Math.max(resizeDto.getHeight(), resizeDto.getWidth() * imageHeight / imageWidth);
                w = h * imageWidth / imageHeight;
            }
        }
        return Pair.of(w, h);
    }

    /**
     * Skips resizing when the target equals the image size, or when upscaling is off and the
     * target is at least as large on both sides. For example, a 100x80 image asked for width 200
     * gives 200x160 and is uploaded unchanged; if only one side grows, the image is still resized.
     */
    private boolean noNeedThumbnail(boolean upscale, Pair<Integer, Integer> imageSize,
                                    Pair<Integer, Integer> resultSize) {
        if (resultSize.getLeft().equals(imageSize.getLeft()) && resultSize.getRight().equals(imageSize.getRight())) {
            return true;
        }
        return !upscale && (resultSize.getLeft() >= imageSize.getLeft() && resultSize.getRight() >= imageSize.getRight());
    }

    /**
     * A source id takes priority over a source URL; an unknown id fails with
     * THUMBNAIL_SOURCE_ID_NOT_EXISTED, and having neither fails with THUMBNAIL_EMPTY_SOURCE.
     */
    private String calThumbSourceUrl(ThumbnailDto dto) {
        String accessUrl;
        if (dto.getSourceId() != null) {
            FileMetadata fileMetadata = fileMetadataService.get(dto.getSourceId());
            if (fileMetadata == null) {
                throw new BaseException(FileServiceErrorCode.THUMBNAIL_SOURCE_ID_NOT_EXISTED);
            }
            accessUrl = fileMetadata.getAccessUrl();
        } else if (StringUtils.isNotBlank(dto.getSourceUrl())) {
            accessUrl = dto.getSourceUrl();
        } else {
            throw new BaseException(FileServiceErrorCode.THUMBNAIL_EMPTY_SOURCE);
        }
        return accessUrl;
    }

    /**
     * Uploads a local image through the common upload path, tagged so getNullableThumbnail can
     * find it later. The content type comes from Tika inspecting the file, and the temp file name
     * serves as both display name and original name.
     */
    private FileMetadataVo uploadThumbFile(File target, ThumbnailDto dto, String externalId) {
        String contentType;
        try {
            contentType = tika.detect(target);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.UPLOAD_ERROR);
        }
        try (FileInputStream fis = new FileInputStream(target)) {
            InputStreamUploadDto uploadDto = new InputStreamUploadDto();
            uploadDto.setSize(target.length());
            uploadDto.setContentType(contentType);
            uploadDto.setBusinessType(THUMBNAIL_BUSINESS_TYPE);
            uploadDto.setDisplayName(target.getName());
            uploadDto.setOriginalFileName(target.getName());
            uploadDto.setExternalId(externalId);
            uploadDto.setExternalSource(dto.getSourceId() == null ? dto.getSourceUrl() : dto.getSourceId().toString());
            uploadDto.setExternalType(ExternalType.PIC_THUMB);
            // Marked inline. Any failure while reading or uploading is logged and reported as
            // UPLOAD_ERROR.
            uploadDto.setInline(true);
            return upload(fis, uploadDto);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.UPLOAD_ERROR);
        }
    }

    /**
     * Creates a random UUID link id and stores a JSON map under the link key, with a TTL of
     * expirationSeconds. The map holds the file URL, the limits, and the current request's app
     * instance id and token. maxDownloads and expirationSeconds must be non-null, since toString
     * is called on them.
     */
    public String generateTempDownloadLink(String fileUrl, Integer maxDownloads, Long expirationSeconds) {
        String tempDownloadId = UUID.randomUUID().toString();
        String linkKey = TEMP_DOWNLOAD_LINK_KEY + tempDownloadId;
        Map<String, String> value = new HashMap<>();
        Long appInstanceId = ServiceContext.getContext().getRequestAppInstanceId();
        String token = ServiceContext.getContext().getRequestToken();
        // A missing app instance id and an empty token are stored as null, which tempDownload
        // treats as absent.
        value.put("appInstanceId", Optional.ofNullable(appInstanceId).map(Object::toString).orElse(null));
        value.put("token", StringUtils.getIfEmpty(token, null));
        value.put("fileUrl", fileUrl);
        value.put("maxDownloads", maxDownloads.toString());
        value.put("expirationSeconds", expirationSeconds.toString());
        redisTemplate.opsForValue().set(linkKey, JSON.toJSONString(value), expirationSeconds, TimeUnit.SECONDS);
        return tempDownloadId;
    }

    /**
     * Resolves a link id to a downloaded local file; an unknown or expired link fails with
     * TEMP_DOWNLOAD_LINK_INVALID.
     */
    public File tempDownload(String tempDownloadId) {
        String linkKey = TEMP_DOWNLOAD_LINK_KEY + tempDownloadId;
        String value = redisTemplate.opsForValue().get(linkKey);
        if (value == null) {
            throw new BaseException(FileServiceErrorCode.TEMP_DOWNLOAD_LINK_INVALID);
        }

        Map<String, String> downloadInfo = JSON.parseObject(value, new TypeReference<Map<String, String>>() {
        });
        String countKey = TEMP_DOWNLOAD_COUNT_KEY + tempDownloadId;
        // The counter is incremented before the limit check, so every attempt counts. Redis starts
        // a missing key at 0, so the first call sees 1. With maxDownloads 3, calls 1 to 3 proceed
        // and the 4th fails.
        Long downloadCount = redisTemplate.opsForValue().increment(countKey);
        // The counter's TTL is reset to the full expirationSeconds on every call, whatever
        // lifetime the link key has left.
        redisTemplate.expire(countKey, Long.parseLong(downloadInfo.get("expirationSeconds")), TimeUnit.SECONDS);
        int maxDownloads = Integer.parseInt(downloadInfo.get("maxDownloads"));
        if (downloadCount != null && downloadCount > maxDownloads ) {
            throw new BaseException(FileServiceErrorCode.TEMP_DOWNLOAD_LINK_INVALID);
        }

        // The stored token and app instance id are replayed as request headers, each only when it
        // is not blank.
        Map<String, String> requestHeaders = new HashMap<>();
        if (StringUtils.isNotBlank(downloadInfo.get("token"))) {
            requestHeaders.put("token", downloadInfo.get("token"));
        }
        if (StringUtils.isNotBlank(downloadInfo.get("appInstanceId"))) {
            requestHeaders.put("appInstanceId", downloadInfo.get("appInstanceId"));
        }
        return FileUtil.downloadNotNullFile(downloadInfo.get("fileUrl"), requestHeaders);
    }

}
