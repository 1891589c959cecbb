/*
 * Defines the file service's error codes as constant instances of ErrorCode, each holding a fixed
 * code and message. Every constant is built by buildCode, which puts the service's base code in
 * front of a four-character sub-code. getCode and getMessage hand back the stored pair unchanged.
 */
package com.renrelin.mp.file.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 文件服务错误码
 */
public class FileServiceErrorCode implements ErrorCode {

    /**
     * Prefix for every code made by buildCode, so all constants declared here start with the same
     * four characters.
     */
    private static final String BASE_CODE = "0005";

    /**
     * Sub-codes are joined as text, not added as numbers: "0005" + "0000" gives the code
     * "00050000".
     */
    public static final FileServiceErrorCode GET_INPUT_STREAM_ERROR = buildCode("0000", "获取输入流错误");

    public static final FileServiceErrorCode TENANT_NOT_ALLOW_EMPTY = buildCode("0100", "租户不能为空");

    public static final FileServiceErrorCode INVALID_FILE_SIZE = buildCode("0010", "超过最大允许上传文件大小");

    public static final FileServiceErrorCode INVALID_FILE_EXTENSION = buildCode("0011", "不允许上传的文件格式");

    public static final FileServiceErrorCode FILE_EXIST = buildCode("0012", "文件已存在");

    public static final FileServiceErrorCode FILE_DIR_CREATE_ERROR = buildCode("0013", "无法创建存放文件的目录");

    public static final FileServiceErrorCode FILE_CREATE_ERROR = buildCode("0014", "文件保存失败");

    public static final FileServiceErrorCode FILE_NOT_FOUND = buildCode("0015", "文件不存在");

    public static final FileServiceErrorCode FILE_DOWNLOAD_ERROR = buildCode("0016", "文件下载错误");

    public static final FileServiceErrorCode THUMB_IMAGE_CREATE_ERROR = buildCode("0017", "缩略图创建失败");

    /**
     * The {0} in this message is an indexed placeholder; the text is stored here with the
     * placeholder unfilled.
     */
    public static final FileServiceErrorCode FILE_DELETE_ERROR = buildCode("0018", "文件{0}删除失败");

    public static final FileServiceErrorCode UPLOAD_ERROR = buildCode("0019", "上传异常{0}");

    public static final FileServiceErrorCode GET_SIGNATURE_ERROR = buildCode("0020", "获取上传签名失败{0}");

    public static final FileServiceErrorCode NOT_SUPPORT_METHOD = buildCode("0021", "{0}存储类型不支持此方法");

    public static final FileServiceErrorCode PARAM_IS_NULL = buildCode("0022", "参数为空:{0}");

    public static final FileServiceErrorCode NOT_SUPPORT_FILE_TYPE = buildCode("0023", "不支持的文件类型:{0}");

    public static final FileServiceErrorCode CONNECT_FILE_SERVER_FAIL = buildCode("0024", "连接文件服务提供商出现异常: {0}");

    public static final FileServiceErrorCode FILE_SIZE_LIMIT = buildCode("0025", "文件大小超过限制");

    public static final FileServiceErrorCode TEMP_DOWNLOAD_LINK_INVALID = buildCode("0026", "临时下载链接已过期或失效");

    /**
     * Sub-codes 1000 and 1001 cover the thumbnail-source errors, apart from the 00xx range above
     * and the catch-all 9999 below.
     */
    public static final FileServiceErrorCode THUMBNAIL_EMPTY_SOURCE = buildCode("1000", "sourceId与sourceUrl参数不能同时为空");

    public static final FileServiceErrorCode THUMBNAIL_SOURCE_ID_NOT_EXISTED = buildCode("1001", "sourceId无效");

    public static final FileServiceErrorCode BASE_EXCEPTION = buildCode("9999", "服务异常");


    private final String code;

    private final String message;

    /**
     * Stores the code exactly as given; unlike buildCode it adds no base prefix, so a caller using
     * it directly must pass the full code.
     */
    public FileServiceErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Example: buildCode("0015", ...) yields the code "00050015" with the given message.
     */
    private static FileServiceErrorCode buildCode(String subCode, String msg) {
        return new FileServiceErrorCode(BASE_CODE + subCode, msg);
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

}
