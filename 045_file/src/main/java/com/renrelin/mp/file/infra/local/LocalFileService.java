/*
 * Stores uploaded files on local disk and serves them back by a relative key. upload validates the
 * stream and picks a content type from the file name when none is given. It writes the file to a
 * day folder under baseStoreDir and returns metadata whose storeLocation is that relative key and
 * whose accessUrl points at the local file endpoint. download, delete and getFileMetadata all turn
 * a storeLocation back into a path through resolveFile, which rejects blank keys and keys that
 * normalise outside the base directory. Signatures for direct client upload are refused.
 */
package com.renrelin.mp.file.infra.local;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.file.FileApi;
import com.renrelin.mp.file.api.file.StoreType;
import com.renrelin.mp.file.api.file.dto.FileMetadataDto;
import com.renrelin.mp.file.api.file.dto.SignatureCreateDto;
import com.renrelin.mp.file.api.file.dto.UploadSignatureDto;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataCreateDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.common.BaseFileService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * 本地磁盘文件存储: 文件存放在 baseStoreDir/yyyyMMdd/存储文件名, storeLocation 为相对 baseStoreDir 的路径,
 * 访问地址指向 LocalFileController
 */
public class LocalFileService extends BaseFileService implements FileApi {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * LocalFileController uses these two constants for its mapping, so changing either moves both
     * the endpoint and the URLs generated here.
     */
    public static final String PREFIX = "/api/local/file/";

    public static final String GET_PRIVATE_FILE_URL = "privateFile";

    private final LocalFileProperties properties;

    public LocalFileService(LocalFileProperties properties) {
        super(properties);
        this.properties = properties;
    }

    @Override
    public StoreType getStoreType() {
        return StoreType.LOCAL;
    }

    @Override
    public FileMetadataDto upload(InputStream is, InputStreamUploadDto dto) {
        FileMetadataDto metadata = buildFileMetadata(dto);
        // 校验
        this.validateFile(is, metadata);
        if (StringUtils.isBlank(metadata.getContentType())) {
            metadata.setContentType(getContentTypeByFileName(metadata.getFileName()));
        }
        // A new SimpleDateFormat is built on each call because that class must not be shared
        // across threads. The day comes from the server clock and default time zone, so a stored
        // name x.pdf gets the key of an eight-digit day folder followed by /x.pdf.
        String key = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + metadata.getFileName();
        metadata.setStoreLocation(key);
        // 保存文件
        File file = resolveFile(key);
        File dir = file.getParentFile();
        // Failure is reported only when the folder still does not exist after mkdirs, so an
        // existing day folder is simply reused.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new BaseException(FileServiceErrorCode.FILE_DIR_CREATE_ERROR);
        }
        // An existing file is never overwritten: a second upload with the same stored name on the
        // same day fails with FILE_EXIST.
        if (file.exists()) {
            throw new BaseException(FileServiceErrorCode.FILE_EXIST);
        }
        // Only the output file is closed here; the caller's input stream is read to its end by the
        // copy but is not closed by this method.
        try (OutputStream os = new FileOutputStream(file)) {
            IOUtils.copy(is, os);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.FILE_CREATE_ERROR);
        }
        // The size is taken from the file as written, not from the request, so it reflects the
        // bytes actually stored.
        metadata.setFileSize(file.length());
        metadata.setAccessUrl(generateAccessUrl(key));
        return metadata;
    }

    @Override
    public InputStream download(FileMetadataDto file) {
        try {
            // resolveExistingFile already throws FILE_NOT_FOUND for a path that is not a regular
            // file; the catch covers the file disappearing or failing to open after that check.
            return new FileInputStream(resolveExistingFile(file.getStoreLocation()));
        } catch (FileNotFoundException e) {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
    }

    @Override
    public void delete(FileMetadataDto file) {
        try {
            // A missing file is not an error here; only an I/O failure raises FILE_DELETE_ERROR,
            // carrying the key.
            Files.deleteIfExists(resolveFile(file.getStoreLocation()).toPath());
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(FileServiceErrorCode.FILE_DELETE_ERROR, file.getStoreLocation());
        }
    }

    /**
     * 本地存储不支持前端直传
     */
    @Override
    public UploadSignatureDto getSignature(SignatureCreateDto dto) {
        throw new BaseException(FileServiceErrorCode.NOT_SUPPORT_METHOD, getStoreType().name());
    }

    @Override
    public FileMetadataVo getFileMetadata(FileMetadataCreateDto dto) {
        // The file must already exist under the base directory. The content type is guessed from
        // the stored name, and displayName and fileName are set on the VO only when the DTO leaves
        // them blank.
        File file = resolveExistingFile(dto.getStoreLocation());
        FileMetadataVo fileMetadataVo = new FileMetadataVo();
        fileMetadataVo.setFileSize(file.length());
        fileMetadataVo.setContentType(getContentTypeByFileName(file.getName()));
        fileMetadataVo.setStoreType(getStoreType());
        fileMetadataVo.setAccessUrl(generateAccessUrl(dto.getStoreLocation()));
        if (StringUtils.isBlank(dto.getDisplayName())) {
            fileMetadataVo.setDisplayName(dto.getOriginalFileName());
        }
        if (StringUtils.isBlank(dto.getFileName())) {
            fileMetadataVo.setFileName(file.getName());
        }
        return fileMetadataVo;
    }

    /**
     * 未配置 accessUrlPrefix 时取当前请求的地址, 无请求(如异步任务)时为相对路径
     */
    private String generateAccessUrl(String key) {
        // With no prefix configured inside a servlet request, the prefix becomes the scheme, host,
        // port and context path of that request; with no request, the URL starts at
        // /api/local/file/. The key is fully URL-encoded, so the slash in a day-folder key becomes
        // %2F in the query.
        String prefix = properties.getAccessUrlPrefix();
        if (StringUtils.isBlank(prefix) && RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            prefix = ServletUriComponentsBuilder.fromCurrentContextPath().toUriString();
        }
        return StringUtils.defaultString(prefix) + PREFIX + GET_PRIVATE_FILE_URL
                + "?key=" + UriUtils.encode(key, StandardCharsets.UTF_8);
    }

    private File resolveExistingFile(String storeLocation) {
        File file = resolveFile(storeLocation);
        if (!file.isFile()) {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
        return file;
    }

    /**
     * storeLocation 只能指向 baseStoreDir 之下的文件
     */
    private File resolveFile(String storeLocation) {
        if (StringUtils.isBlank(storeLocation)) {
            throw new BaseException(FileServiceErrorCode.PARAM_IS_NULL, "storeLocation");
        }
        // Both sides are normalised before the check. With base /data/mp-file, key ../x becomes
        // /data/x and is rejected as not found, and an absolute key such as /etc/x resolves to
        // itself and is rejected too. startsWith compares whole path elements, so /data/mp-file2
        // is not treated as inside /data/mp-file.
        Path base = Paths.get(properties.getBaseStoreDir()).toAbsolutePath().normalize();
        Path path = base.resolve(storeLocation).normalize();
        if (!path.startsWith(base)) {
            throw new BaseException(FileServiceErrorCode.FILE_NOT_FOUND);
        }
        return path.toFile();
    }
}
