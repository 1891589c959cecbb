/*
 * Settings for local-disk storage on top of the shared base file settings; both fields have
 * defaults, so storage works without setting them.
 */
package com.renrelin.mp.file.infra.local;

import com.renrelin.mp.file.common.config.BaseFileProperties;

import java.io.File;

/**
 * 本地磁盘存储(mp.file.local), 仅在 mp.file.local.enabled=true 时启用
 */
public class LocalFileProperties extends BaseFileProperties {

    /**
     * 文件存放的根目录, 默认为系统临时目录下的 mp-file
     */
    private String baseStoreDir = System.getProperty("java.io.tmpdir") + File.separator + "mp-file";

    /**
     * 访问地址前缀(如 http://host:port), 为空时取上传请求的地址
     */
    private String accessUrlPrefix = "";

    /**
     * The directory may be relative; LocalFileService resolves it against the process working
     * directory and normalises it before every use.
     */
    public String getBaseStoreDir() {
        return baseStoreDir;
    }

    public void setBaseStoreDir(String baseStoreDir) {
        this.baseStoreDir = baseStoreDir;
    }

    public String getAccessUrlPrefix() {
        return accessUrlPrefix;
    }

    public void setAccessUrlPrefix(String accessUrlPrefix) {
        this.accessUrlPrefix = accessUrlPrefix;
    }
}
