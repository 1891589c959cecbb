/*
 * Lists the storage back ends a file can be kept in.
 */
package com.renrelin.mp.file.api.file;

/**
 * 文件存储类型
 */
public enum  StoreType {

    LOCAL,

    ALI_OSS,

    TENCENT_COS,

    PG_FILE_SERVICE,

    AZURE_BLOB,

    MINIO,

    HUAWEI_OBS

}
