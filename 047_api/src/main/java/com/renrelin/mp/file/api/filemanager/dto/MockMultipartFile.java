/*
 * Wraps content produced inside the service as a Spring MultipartFile so that it can go through
 * the same upload path as a real request file. The constructor reads the whole stream into one
 * byte array. Every later call serves that array: size, emptiness, bytes, a fresh stream and
 * writes to disk. Nothing is mutable after construction except the array contents, which getBytes
 * exposes.
 */
package com.renrelin.mp.file.api.filemanager.dto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.springframework.util.StreamUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 内存中的MultipartFile，用于把服务内生成的文件(如导出、导入结果文件)交给FileMangerApi上传
 */
public class MockMultipartFile implements MultipartFile {

    private final String name;

    private final String originalFilename;

    private final String contentType;

    /**
     * Holds the whole file in memory, so very large content costs heap for as long as this object
     * lives.
     */
    private final byte[] content;

    /**
     * 读取整个输入流作为文件内容
     *
     * @param name             参数名
     * @param originalFilename 原始文件名
     * @param contentType      内容类型
     * @param contentStream    文件内容
     * @throws IOException 读取输入流异常
     */
    public MockMultipartFile(String name, String originalFilename, String contentType, InputStream contentStream) throws IOException {
        this.name = name;
        this.originalFilename = originalFilename;
        this.contentType = contentType;
        // Reads the stream to its end. Spring's StreamUtils.copyToByteArray leaves the stream
        // open, so the caller still owns it and must close it.
        this.content = StreamUtils.copyToByteArray(contentStream);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOriginalFilename() {
        return originalFilename;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean isEmpty() {
        // True only for zero bytes; a file that is all whitespace still counts as non-empty.
        return content.length == 0;
    }

    @Override
    public long getSize() {
        return content.length;
    }

    @Override
    public byte[] getBytes() {
        // Returns the internal array itself, not a copy, so a caller that writes to it changes
        // what every later call sees.
        return content;
    }

    @Override
    public InputStream getInputStream() {
        // A new stream is made on each call, so every read starts again at byte 0, and closing one
        // stream has no effect on the content.
        return new ByteArrayInputStream(content);
    }

    @Override
    public void transferTo(File dest) throws IOException {
        // Files.write creates the file or overwrites an existing one. It does not create missing
        // parent directories.
        Files.write(dest.toPath(), content);
    }
}
