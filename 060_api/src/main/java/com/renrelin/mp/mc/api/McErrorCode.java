/*
 * Error codes for the message center. Each constant is the fixed prefix "0003" plus a four-digit
 * suffix, paired with a message whose {0} slot is filled from arguments supplied when the error is
 * raised, as ZthySmsServiceImpl does with BASE. Codes are immutable and exposed through the
 * ErrorCode interface.
 */
package com.renrelin.mp.mc.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * @description: 消息中心错误代码类,错误码由 BASE_CODE 加上四位错误代码组成
 **/
public class McErrorCode implements ErrorCode {

    /**
     * 错误码前缀
     */
    private static final String BASE_CODE = "0003";

    /**
     * 系统错误，{0} 为调用方拼接的说明，如 ":编码不允许编辑"
     */
    public static final McErrorCode BASE = buildCode("0000", "系统错误{0}");

    public static final McErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");

    public static final McErrorCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");

    /**
     * The suffix "0003" matches the prefix but still gives the distinct full code "00030003".
     */
    public static final McErrorCode CODE_REPEATED = buildCode("0003", "编码{0}重复");

    public static final McErrorCode WECHAT_ERROR = buildCode("0101", "微信接口调用失败:{0}");

    public static final McErrorCode WECHAT_USER_BINDING_OPENID_NULL = buildCode("0102", "用户未绑定微信账号");

    public static final McErrorCode WECHAT_CP_USER_BINDING_IS_EMPTY = buildCode("0103", "用户没有企业微信绑定信息");

    public static final McErrorCode WECHAT_CP_USER_BINDING_OPENID_NULL = buildCode("0104", "用户没有该企业微信渠道账号下的绑定信息");

    public static final McErrorCode FEI_SHU_ESG_SEND_ERROR = buildCode("0201", "飞书消息发送失败:{0}");

    /**
     * 错误码
     */
    private final String code;

    /**
     * 错误信息
     */
    private final String message;

    /**
     * Public, so other code can build a code without the prefix; only buildCode adds it.
     */
    public McErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Plain concatenation: "0003" + "0101" gives "00030101" for WECHAT_ERROR.
     */
    private static McErrorCode buildCode(String code, String msg) {
        return new McErrorCode(BASE_CODE + code, msg);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
