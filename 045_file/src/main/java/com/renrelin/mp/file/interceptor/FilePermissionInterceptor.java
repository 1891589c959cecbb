package com.renrelin.mp.file.interceptor;

import com.renrelin.mp.file.domain.filemetadata.entity.FileMetadata;

/**
 * 文件资源的权限检查
 */
public interface FilePermissionInterceptor {

    /**
     * 抛出异常表示没有权限
     *
     * @param filesMetadata 文件元数据
     */
    void checkPermission(FileMetadata filesMetadata);

}
