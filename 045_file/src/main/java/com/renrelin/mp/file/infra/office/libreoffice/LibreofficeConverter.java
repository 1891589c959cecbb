/*
 * Converts office documents to PDF through JODConverter, using either a remote LibreOffice service
 * or a locally launched one, and stores each result through FileMangerApi. The constructor builds
 * the office manager first and then the document converter on top of it. On first use, convert
 * starts the manager. It then looks for an earlier result keyed by the SHA-256 of the source URL;
 * if none exists, it downloads, converts and uploads the file under that same key, so later calls
 * for the same URL reuse the upload. Temporary files are deleted in a finally block.
 */
package com.renrelin.mp.file.infra.office.libreoffice;

import cn.hutool.crypto.digest.DigestUtil;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;
import com.renrelin.mp.file.api.filemanager.dto.FileMetadataQueryDto;
import com.renrelin.mp.file.api.filemanager.dto.InputStreamUploadDto;
import com.renrelin.mp.file.api.filemanager.enums.ExternalType;
import com.renrelin.mp.file.api.filemanager.vo.FileMetadataVo;
import com.renrelin.mp.file.api.office.ConvertType;
import com.renrelin.mp.file.api.office.dto.OfficeConvertParamDto;
import com.renrelin.mp.file.api.office.vo.OfficeConvertResultVo;
import com.renrelin.mp.file.infra.office.OfficeConverter;
import com.renrelin.mp.file.infra.office.OfficeConverterProperties;
import com.renrelin.mp.file.infra.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.jodconverter.core.DocumentConverter;
import org.jodconverter.core.office.OfficeManager;
import org.jodconverter.local.LocalConverter;
import org.jodconverter.local.office.LocalOfficeManager;
import org.jodconverter.local.office.LocalOfficeUtils;
import org.jodconverter.remote.RemoteConverter;
import org.jodconverter.remote.office.RemoteOfficeManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LibreofficeConverter implements OfficeConverter {
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private static final String REMOTE_TYPE = "remote";
    private static final String LOCAL_TYPE = "local";
    /**
     * Appended to the millisecond timestamp that is given to FileUtil.downloadNotNullFile as a
     * name prefix; uploadFile splits the temp PDF's name on it to drop that prefix again.
     */
    private static final String SPLIT_SYMBOL = "@@@%###";

    private final FileMangerApi fileMangerApi;
    private final OfficeConverterProperties.Libreoffice libreofficeProperties;
    private final OfficeManager officeManager;
    private final DocumentConverter documentConverter;

    public LibreofficeConverter(FileMangerApi fileMangerApi,
                                OfficeConverterProperties.Libreoffice libreofficeProperties) {
        this.fileMangerApi = fileMangerApi;
        this.libreofficeProperties = libreofficeProperties;
        // Order matters: both JODConverter builders in initDocumentConverter read
        // this.officeManager, so building the converter first would hand them null. An unsupported
        // type already makes initOfficeManager throw, so construction fails.
        this.officeManager = initOfficeManager();
        this.documentConverter = initDocumentConverter();
    }

    private DocumentConverter initDocumentConverter() {
        //1.remote converter
        if (REMOTE_TYPE.equalsIgnoreCase(libreofficeProperties.getType())) {
            // The remote converter needs only the manager; the load properties below apply to the
            // local case alone.
            return RemoteConverter.make(this.officeManager);
        }

        //2.local converter
        if (LOCAL_TYPE.equalsIgnoreCase(libreofficeProperties.getType())) {
            LibreofficeLocalProperties localProperties = libreofficeProperties.getLocal();
            Map<String, Object> loadProperties = new HashMap<>(16);
            //应用默认的
            if (localProperties.isApplyDefaultLoadProperties()) {
                loadProperties.putAll(LocalConverter.DEFAULT_LOAD_PROPERTIES);
                //不弹框
                if (localProperties.isUseUnsafeQuietUpdate()) {
                    loadProperties.put("UpdateDocMode", (short) 1);
                }
            }
            return LocalConverter.builder()
                    .officeManager(this.officeManager)
                    .loadProperties(loadProperties)
                    .build();
        }
        throw new IllegalArgumentException("Unsupported Libreoffice type: " + libreofficeProperties.getType());
    }

    private OfficeManager initOfficeManager() {
        //1. remote manager
        if (REMOTE_TYPE.equalsIgnoreCase(libreofficeProperties.getType())) {
            LibreofficeRemoteProperties remoteProperties = libreofficeProperties.getRemote();
            RemoteOfficeManager.Builder remoteBuilder = RemoteOfficeManager.builder();
            remoteBuilder
                    .urlConnection(remoteProperties.getUrl())
                    .connectTimeout(remoteProperties.getConnectTimeout())
                    .socketTimeout(remoteProperties.getSocketTimeout())
                    .poolSize(remoteProperties.getPoolSize())
                    .workingDir(remoteProperties.getWorkingDir())
                    .taskQueueTimeout(remoteProperties.getTaskQueueTimeout())
                    .taskExecutionTimeout(remoteProperties.getTaskExecutionTimeout());

            return remoteBuilder.build();
        }

        //2. local manager
        if (LOCAL_TYPE.equalsIgnoreCase(libreofficeProperties.getType())) {
            LibreofficeLocalProperties localProperties = libreofficeProperties.getLocal();
            LocalOfficeManager.Builder localBuilder = LocalOfficeManager.builder();
            localBuilder
                    .officeHome(localProperties.getOfficeHome())
                    .hostName(localProperties.getHostName())
                    .portNumbers(localProperties.getPortNumbers())
                    .workingDir(localProperties.getWorkingDir())
                    .templateProfileDir(localProperties.getTemplateProfileDir())
                    .existingProcessAction(localProperties.getExistingProcessAction())
                    .processTimeout(localProperties.getProcessTimeout())
                    .processRetryInterval(localProperties.getProcessRetryInterval())
                    .afterStartProcessDelay(localProperties.getAfterStartProcessDelay())
                    .disableOpengl(localProperties.isDisableOpengl())
                    .startFailFast(localProperties.isStartFailFast())
                    .keepAliveOnShutdown(localProperties.isKeepAliveOnShutdown())
                    .taskQueueTimeout(localProperties.getTaskQueueTimeout())
                    .taskExecutionTimeout(localProperties.getTaskExecutionTimeout())
                    .maxTasksPerProcess(localProperties.getMaxTasksPerProcess());
            // check customProcessManagerClass
            if (StringUtils.isBlank(localProperties.getProcessManagerClass())) {
                // A blank class name lets JODConverter pick the process manager suited to the
                // running OS; otherwise the configured class name is handed to the builder.
                localBuilder
                        .processManager(LocalOfficeUtils.findBestProcessManager());
            } else {
                localBuilder.processManager(localProperties.getProcessManagerClass());
            }

            return localBuilder.build();
        }

        throw new IllegalArgumentException("unsupported libreoffice type");
    }

    @Override
    public ConvertType supportType() {
        return ConvertType.LIBREOFFICE;
    }

    @Override
    public OfficeConvertResultVo convert(OfficeConvertParamDto dto) {
        // Declared outside the try so that the finally block can delete whatever was created
        // before a failure.
        File tempSouceFile = null;
        File tempTargetFile = null;
        try {
            //启动服务
            synchronized (officeManager) {
                // The manager is started lazily on the first conversion; the lock on officeManager
                // keeps concurrent first calls from starting it twice.
                if (!officeManager.isRunning()) {
                    officeManager.start();
                }
            }
            //1. check file exist by sha256(fileUrl)
            FileMetadataVo fileMetadataVo = getNullableConvertedFile(dto.getFileUrl());
            // A hit returns the stored PDF's access URL without downloading or converting
            // anything.
            if (null != fileMetadataVo) {
                return new OfficeConvertResultVo(fileMetadataVo.getAccessUrl(), supportType());
            }

            //2. download source File
            tempSouceFile = FileUtil.downloadNotNullFile(dto.getFileUrl(),
                    System.currentTimeMillis() + SPLIT_SYMBOL,
                    this.libreofficeProperties.getEnableFileTypes());

            //3.convert to target File
            tempTargetFile = File.createTempFile(FilenameUtils.getBaseName(tempSouceFile.getName()),
                    ".pdf", new File(System.getProperty("java.io.tmpdir")));
            //转换文件
            this.documentConverter.convert(tempSouceFile).to(tempTargetFile).execute();

            //4.upload 目标文件
            fileMetadataVo = uploadFile(tempTargetFile, dto.getFileUrl());

            //5. 删除临时文件
            tempSouceFile.delete();
            tempTargetFile.delete();

            return new OfficeConvertResultVo(fileMetadataVo.getAccessUrl(), supportType());
        } catch (Exception e) {
            // Any failure is only logged here and replaced by the BASE_EXCEPTION thrown after the
            // finally block, including the UPLOAD_ERROR BaseException from uploadFile.
            logger.error("convert file error", e);
        } finally {
            if (null != tempSouceFile) {
                tempSouceFile.delete();
                // Also tries to remove the directory holding the downloaded file; File.delete
                // succeeds on a directory only when it is empty.
                tempSouceFile.getParentFile().delete();
            }
            if (null != tempTargetFile) {
                tempTargetFile.delete();
            }
        }
        throw new BaseException(FileServiceErrorCode.BASE_EXCEPTION);
    }

    private FileMetadataVo uploadFile(File target, String fileOriginUrl) {
        try (FileInputStream fis = new FileInputStream(target)) {
            InputStreamUploadDto uploadDto = new InputStreamUploadDto();
            uploadDto.setSize(target.length());
            uploadDto.setContentType("application/pdf");
            // Element 1 of the split is the text after the first separator in the temp PDF's name,
            // which File.createTempFile formed from the source file's base name plus random digits
            // and ".pdf". A name without the separator gives an ArrayIndexOutOfBoundsException,
            // and the method then ends in UPLOAD_ERROR.
            String fileName = target.getName();
            //remove temp symbol
            String sourceFileName = fileName.split(SPLIT_SYMBOL)[1];

            uploadDto.setBusinessType(OfficeConverter.BUSINESS_TYPE);
            uploadDto.setDisplayName(sourceFileName);
            uploadDto.setOriginalFileName(sourceFileName);
            //以fileUrl 做 sha256 校验
            uploadDto.setExternalId(DigestUtil.sha256Hex(fileOriginUrl));
            // externalId is the SHA-256 hex of the source URL, the same key
            // getNullableConvertedFile searches. Keeping the raw URL as externalSource lets that
            // lookup reject a different URL that shares the hash.
            uploadDto.setExternalSource(fileOriginUrl);
            uploadDto.setExternalType(ExternalType.OFFICE);
            uploadDto.setInline(true);

            return fileMangerApi.upload(fis, uploadDto);
        } catch (Exception e) {
            logger.error("uploadFile error", e);
        }
        // Reached only after an exception has been logged, so the caller sees UPLOAD_ERROR instead
        // of the original cause.
        throw new BaseException(FileServiceErrorCode.UPLOAD_ERROR);
    }

    /**
     * 通过 fileUrl 获得转换过的文件
     *
     * @param fileUrl 文件路径
     * @return FileMetadataVo
     */
    private FileMetadataVo getNullableConvertedFile(String fileUrl) {
        FileMetadataQueryDto queryDto = new FileMetadataQueryDto();
        //用 fileUrl 做 sha256 校验
        queryDto.setExternalId(DigestUtil.sha256Hex(fileUrl));
        queryDto.setExternalType(ExternalType.OFFICE);
        List<FileMetadataVo> list = this.fileMangerApi.listFileMetadata(null, queryDto);

        // Records sharing the hash are kept when their stored source is blank or equals fileUrl;
        // for example, a record whose source is "a.docx" is skipped for fileUrl "b.docx". The
        // first survivor in listFileMetadata order is used, and null tells convert that no
        // conversion exists yet.
        Optional<FileMetadataVo> matchVo = list.stream()
                .filter(vo -> StringUtils.isBlank(vo.getExternalSource()) || fileUrl.equals(vo.getExternalSource()))
                .findFirst();
        return matchVo.orElse(null);
    }
}
