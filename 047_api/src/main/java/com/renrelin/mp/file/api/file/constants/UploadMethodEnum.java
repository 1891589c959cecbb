/*
 * Names the two upload routes, the front end writing straight to storage or the backend doing the
 * upload, each pairing a fixed code string with a display label.
 */
package com.renrelin.mp.file.api.file.constants;

/**
 * 上传方式
 */
public enum UploadMethodEnum {
    /**
     * 前端直接上传到存储服务
     */
    FRONT("FRONT", "前端"),
    /**
     * 经后端服务上传
     */
    BACK("BACK", "后端");

    private final String code;

    private final String desc;

    UploadMethodEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
