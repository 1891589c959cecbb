/*
 * Downloads a file from a URL into a new temporary directory, with an optional size cap, an
 * optional allowed-extension set and a check that the body is not empty. Every public overload
 * passes its arguments to the six-argument downloadNotNullFile. That method sends a GET through a
 * RestTemplate. A request callback sets the headers, and a response extractor picks a name, checks
 * it and writes the body to disk. The name comes from getFileName, which tries Content-Disposition
 * first, then getFileNameFromFileUrl, then the extension that Apache Tika gives for the
 * Content-Type. Size and type failures keep their own BaseException codes, and every other failure
 * ends as FILE_DOWNLOAD_ERROR.
 */
package com.renrelin.mp.file.infra.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.file.api.FileServiceErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.LaxRedirectStrategy;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.RestTemplate;

public class FileUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

    /**
     * 请保持restTemplate为单例模式
     */
    private static final RestTemplate REST_TEMPLATE = new RestTemplateBuilder()
            .requestFactory(() -> {
                // The lax redirect strategy makes the client follow redirects, so a URL that
                // answers with a redirect still downloads the target.
                final CloseableHttpClient httpClient = HttpClients.custom()
                        .setRedirectStrategy(new LaxRedirectStrategy())
                        .setDefaultRequestConfig(RequestConfig.custom().build())
                        .build();
                final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);
                // A connection must open within 30 seconds (30000 ms), but a read may wait up to
                // one hour (3,600,000 ms, which still fits in an int), so slow large bodies are
                // not cut off.
                requestFactory.setConnectTimeout((int) Duration.ofSeconds(30).toMillis());
                requestFactory.setReadTimeout((int) Duration.ofHours(1).toMillis());
                return requestFactory;
            }).build();
    /**
     * getFileNameFromFileUrl reads a file name from these query keys, taking whichever one appears
     * first in the URL.
     */
    private static final Set<String> FILE_NAME_PARAM_NAME = Set.of("originalFileName", "fileName");

    private FileUtil() {}

    /**
     * Uses the shared template with no size cap (0) and no extra request headers.
     */
    public static File downloadNotNullFile(final String fileUrl, final String filePrefix, final Set<String> enableFileType) {
        return downloadNotNullFile(fileUrl, filePrefix, enableFileType, 0, REST_TEMPLATE, null);
    }

    /**
     * Passes no prefix and an empty type set, so validateFileType accepts any extension.
     */
    public static File downloadNotNullFile(final String fileUrl, final Map<String, String> requestHeaders) {
        return downloadNotNullFile(fileUrl, "", Collections.emptySet(), 0, REST_TEMPLATE, requestHeaders);
    }

    /**
     * 下载文件 - 做非空校验
     *
     * @param fileUrl 文件urL
     * @param filePrefix 文件名前缀
     * @param enableFileType 支持的文件类型
     * @param sizeLimit 文件大小限制
     * @param restTemplate 请求服务
     * @return 文件
     */
    public static File downloadNotNullFile(final String fileUrl, final String filePrefix, final Set<String> enableFileType, long sizeLimit,
            final RestTemplate restTemplate) {
        return downloadNotNullFile(fileUrl, filePrefix, enableFileType, sizeLimit, restTemplate, null);
    }

    /**
     * 下载文件 - 做非空校验
     *
     * @param fileUrl 文件url
     * @param filePrefix 文件名前缀
     * @param enableFileType 支持的文件类型
     * @param sizeLimit 文件大小限制
     * @param restTemplate 请求服务
     * @param requestHeaders 请求头
     * @return 文件
     */
    public static File downloadNotNullFile(final String fileUrl, final String filePrefix, final Set<String> enableFileType, long sizeLimit,
            final RestTemplate restTemplate, final Map<String, String> requestHeaders) {
        // The Accept header lists octet-stream, then any type. Caller headers are added rather
        // than set, so a caller's Accept value sits alongside these.
        final RequestCallback requestCallback = request -> {
            request.getHeaders().setAccept(Arrays.asList(MediaType.APPLICATION_OCTET_STREAM, MediaType.ALL));
            if (requestHeaders != null) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    request.getHeaders().add(entry.getKey(), entry.getValue());
                }
            }
        };
        // Stays null when the request fails with anything other than BaseException, and the check
        // after the try turns that into FILE_DOWNLOAD_ERROR.
        File downloadFile = null;
        try {
            downloadFile = restTemplate.execute(new URI(fileUrl), HttpMethod.GET, requestCallback, clientHttpResponse -> {
                final HttpHeaders headers = clientHttpResponse.getHeaders();
                // This check runs before any byte is read. Spring reports -1 when there is no
                // Content-Length, and then only the copy step below enforces the cap.
                long contentLength = headers.getContentLength();
                if (sizeLimit > 0 && contentLength > sizeLimit) {
                    throw new BaseException(FileServiceErrorCode.FILE_SIZE_LIMIT);
                }
                // The name is chosen and its type checked before the temp directory exists, so a
                // rejected type leaves nothing on disk.
                String fileName = getFileName(headers, fileUrl);

                // 支持的类型为空时不验证文件类型，其余情况验证给定的类型
                validateFileType(enableFileType, fileName);

                // Each download gets its own directory, so parallel downloads with equal names
                // don't collide. The file name is prefix + URL-decoded base name + "." +
                // extension. For example, prefix "a_" and "my%20doc.pdf" give "a_my doc.pdf",
                // while a name with no extension ends with a bare dot.
                final File parent = Files.createTempDirectory(new File(System.getProperty("java.io.tmpdir")).toPath(), "download").toFile();
                // 解码后再去掉路径部分，确保文件只写入临时目录
                final File file = new File(parent, StringUtils.getIfBlank(filePrefix, () -> "") + FilenameUtils.getName(URLDecoder.decode(
                        FilenameUtils.getBaseName(fileName), StandardCharsets.UTF_8)) + "." + FilenameUtils.getExtension(fileName));
                try (final FileOutputStream fos = new FileOutputStream(file)) {
                    // With no cap the whole body is copied. With a cap, at most sizeLimit+1 bytes
                    // are read, so a count above the cap shows the body is too big without reading
                    // all of it. For example, with cap 100 a 500-byte body copies 101 bytes and
                    // throws.
                    if (sizeLimit <= 0) {
                        IOUtils.copy(clientHttpResponse.getBody(), fos);
                    } else if (IOUtils.copyLarge(clientHttpResponse.getBody(), fos, 0, sizeLimit + 1) > sizeLimit) {
                        throw new BaseException(FileServiceErrorCode.FILE_SIZE_LIMIT);
                    }
                } catch (IOException | RuntimeException e) {
                    // Deletes the partial file, then its now-empty directory, and rethrows so the
                    // outer catch blocks decide the error.
                    file.delete();
                    parent.delete();
                    throw e;
                }
                return file;
            });
        } catch (BaseException e) {
            // Keeps the size and type codes instead of logging them and replacing them with a
            // generic error.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a bad URI, an I/O error or an IllegalArgumentException
            // from getFileNameFromFileUrl, is only logged, and downloadFile stays null.
            LOGGER.error(e.getMessage(), e);
        }
        // An empty body also counts as a failure; its file and directory are removed before the
        // exception is thrown.
        if (null == downloadFile || downloadFile.length() == 0) {
            if (null != downloadFile) {
                downloadFile.delete();
                downloadFile.getParentFile().delete();
            }
            throw new BaseException(FileServiceErrorCode.FILE_DOWNLOAD_ERROR);
        }
        return downloadFile;
    }

    /**
     * The result may be blank or have no extension when none of the sources supplies one.
     */
    private static String getFileName(HttpHeaders headers, String fileUrl) {
        final ContentDisposition contentDisposition = headers.getContentDisposition();
        String fileName = contentDisposition.getFilename();
        if (StringUtils.isNotBlank(fileName)) {
            return fileName;
        }
        // 根据URL获取文件名
        fileName = getFileNameFromFileUrl(fileUrl);
        // A URL name without a dot is kept only as the base for the extension derived from the
        // MIME type.
        if (StringUtils.isNotBlank(fileName) && fileName.contains(".")) {
            return fileName;
        }

        // 根据文件类型获取文件名
        final MediaType contentType = headers.getContentType();
        if (contentType == null) {
            return fileName;
        }
        try {
            // A Content-Type Tika cannot parse goes to the catch below, which logs a warning and
            // returns the URL name unchanged.
            final MimeType mimeType = MimeTypes.getDefaultMimeTypes().forName(contentType.toString());
            if (mimeType == null) {
                return fileName;
            }
            final String ext = mimeType.getExtension();
            if (StringUtils.isBlank(ext)) {
                return fileName;
            }
            // Tika's extension includes its dot. For example, an extensionless URL name with
            // application/pdf gives "temp.pdf" when the name is blank, or "report.pdf" for
            // "report".
            return StringUtils.defaultIfBlank(fileName, "temp") + ext;
        } catch (Exception e) {
            LOGGER.warn(e.getMessage(), e);
        }
        return fileName;
    }

    private static void validateFileType(Set<String> enableFileType, String fileName) {
        // A null or empty set turns the check off.
        if (!CollectionUtils.isEmpty(enableFileType)) {
            boolean isContains = false;
            final String ext = FilenameUtils.getExtension(fileName);
            for (String s : enableFileType) {
                // Compares the bare extension, ignoring case, so "PNG" allows "a.png". A name with
                // no dot has the extension "" and passes only if the set contains "".
                if (s.equalsIgnoreCase(ext)) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                throw new BaseException(FileServiceErrorCode.NOT_SUPPORT_FILE_TYPE, ext);
            }
        }
    }

    /**
     * 从URL的请求参数或路径中获取文件名
     *
     * @param fileUrl 文件url
     * @return 文件名
     */
    private static String getFileNameFromFileUrl(final String fileUrl) {
        String fileName;
        // A blank or malformed URL raises IllegalArgumentException, which the download catches and
        // turns into FILE_DOWNLOAD_ERROR.
        if (StringUtils.isNotBlank(fileUrl)) {
            try {
                // Query parameters win over the path. With no matching pair, the last path segment
                // is used: "/files/a.png" gives "a.png", and a path ending in "/" gives an empty
                // name.
                final URL url = new URL(fileUrl);
                final String query = url.getQuery();
                if (StringUtils.isNotBlank(query)) {
                    for (String param : query.split("&")) {
                        // Splits on every "=", so "fileName=a=b" yields "a". A key with no value
                        // is skipped by the length check.
                        final String[] pair = param.split("=");
                        final String key = pair[0];
                        // originalFileName=XXX&showType=preview&fileName=example.png
                        if (pair.length > 1 && FILE_NAME_PARAM_NAME.contains(key)) {
                            // Returned as it appears in the query; the percent-decoding of the
                            // base name happens later, when the file is created.
                            return pair[1];
                        }
                    }
                }
                // 从URL路径中获取文件名
                fileName = FilenameUtils.getName(url.getPath());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("Illegal fileUrl");
            }
        } else {
            throw new IllegalArgumentException("fileUrl is blank");
        }
        return fileName;
    }
}
