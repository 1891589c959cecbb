package com.renrelin.mp.entity.common.service;

import java.io.File;

/**
 * Store for entity files. The implementation chooses where the file goes and returns its path.
 */
public interface EntityFileStoreService {

    /**
     * 保存文件
     *
     * @param file     文件
     * @param fileName 文件名
     * @param path     存储路径
     * @return 文件路径
     */
    String saveFile(File file, String fileName, String path);


}
