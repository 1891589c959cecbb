/*
 * Error codes of the authentication center. Each constant pairs an eight-digit code, the 0003
 * prefix followed by a four-digit sub code, with a Chinese message template. Sub codes are grouped
 * by hundreds per area, and every sub code in this class is distinct. Messages with {0} or {1}
 * leave positional slots that nothing here fills. CLIENT_NOT_FOUND is also what Oauth2Client
 * throws on a wrong secret, so callers can't tell a bad secret from an unknown client.
 */
package com.renrelin.mp.ca;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 认证中心错误码：前缀 0003 加四位子码
 */
public class CaErrorCode implements ErrorCode {

    /**
     * Prepended by buildCode only; the public constructor takes a full code as given, without the
     * prefix.
     */
    private static final String BASE_CODE = "0003";

    // 通用 0001 - 0099
    public static final CaErrorCode PARAM_ERROR = buildCode("0001", "参数错误:{0}");
    /**
     * VerifyCodeFactory reports an unknown verify code type with this code's string and its own
     * message.
     */
    public static final CaErrorCode SYSTEM_ERROR = buildCode("0002", "系统错误:{0}");
    /**
     * Sub code 0003 after prefix 0003 gives 00030003.
     */
    public static final CaErrorCode USER_NOT_LOGIN = buildCode("0003", "用户未登录");

    // 登录与会话 0101 - 0199
    public static final CaErrorCode USERNAME_OR_PASSWORD_ERROR = buildCode("0101", "用户名或密码错误");
    public static final CaErrorCode PASSWORD_ERROR = buildCode("0102", "密码错误");
    public static final CaErrorCode OLD_PASSWORD_ERROR = buildCode("0103", "原密码错误");
    public static final CaErrorCode VERIFY_CODE_INVALID = buildCode("0104", "验证码无效");
    public static final CaErrorCode ACCOUNT_FREEZE = buildCode("0105", "账号已冻结");
    /**
     * The {0} slot is for the failure limit, so 5 yields a message about more than 5 failed
     * logins.
     */
    public static final CaErrorCode FAIL_LOGIN_TIME = buildCode("0106", "登录失败次数超过{0}次，账号已冻结");
    public static final CaErrorCode USER_FREEZE_THRESHOLD_ERROR = buildCode("0107", "用户冻结阈值配置错误");
    public static final CaErrorCode NEED_SELECT_TENANT = buildCode("0108", "请先选择租户");
    public static final CaErrorCode ALREADY_SELECT_TENANT = buildCode("0109", "当前令牌已选择租户");
    public static final CaErrorCode ALREADY_LOGIN_OTHER_APP = buildCode("0110", "用户已在其他应用登录");
    public static final CaErrorCode CONCURRENT_USER_LIMIT = buildCode("0111", "在线用户数已达上限");
    public static final CaErrorCode AUTHORIZATION_PROVIDER_NOT_FOUND = buildCode("0112", "找不到认证提供者");
    public static final CaErrorCode MULTI_USER_FOUND = buildCode("0113", "找到多个匹配的用户");
    public static final CaErrorCode NOT_SELECTABLE_USER = buildCode("0114", "该用户不可选择登录");

    // 密码 0201 - 0299
    public static final CaErrorCode PASSWORD_MIN_LENGTH = buildCode("0201", "密码长度不能少于{0}位");
    public static final CaErrorCode PASSWORD_MOST_CONTAIN_LOWERCASE = buildCode("0202", "密码必须包含小写字母");
    public static final CaErrorCode PASSWORD_MOST_CONTAIN_UPPERCASE = buildCode("0203", "密码必须包含大写字母");
    public static final CaErrorCode PASSWORD_MOST_CONTAIN_NUMBER = buildCode("0204", "密码必须包含数字");
    public static final CaErrorCode PASSWORD_MOST_CONTAIN_SPECIAL_CHARACTERS = buildCode("0205", "密码必须包含特殊字符");
    /**
     * PasswordPolicyRuleTest expects this one when the confirmation differs, ahead of any length
     * or complexity error.
     */
    public static final CaErrorCode PASSWORD_CONFIRM_NOT_EQUALS = buildCode("0206", "两次输入的密码不一致");
    public static final CaErrorCode CHANGE_PASSWORD_OLD_NEW_PASSWORD_EQUALS = buildCode("0207", "新密码不能与原密码相同");
    public static final CaErrorCode CHANGE_PASSWORD_MOBILE_NOT_BIND = buildCode("0208", "用户未绑定手机号");
    public static final CaErrorCode CHANGE_PASSWORD_EMAIL_NOT_BIND = buildCode("0209", "用户未绑定邮箱");
    public static final CaErrorCode MISSING_MOBILE_AND_EMAIL = buildCode("0210", "用户未绑定手机号和邮箱");

    // 敏感操作 0301 - 0399
    public static final CaErrorCode SENSITIVE_OPERATION_SESSION_NOT_FOUND = buildCode("0301", "敏感操作会话不存在");
    public static final CaErrorCode SENSITIVE_OPERATION_NOT_VERIFY = buildCode("0302", "敏感操作未验证");
    public static final CaErrorCode ALREADY_FAIL_MUCH_TIME = buildCode("0303", "验证失败次数过多");

    // 验证码 0401 - 0499
    public static final CaErrorCode SEND_SMS_VERIFY_CODE_FAIL = buildCode("0401", "短信验证码发送失败");
    public static final CaErrorCode SEND_MAIL_VERIFY_CODE_FAIL = buildCode("0402", "邮件验证码发送失败");

    // oauth2 0501 - 0599
    public static final CaErrorCode CLIENT_NOT_FOUND = buildCode("0501", "客户端不存在");
    public static final CaErrorCode ILLEGAL_OAUTH2_CODE = buildCode("0502", "无效的授权码");
    public static final CaErrorCode ILLEGAL_ACCESS_TOKEN = buildCode("0503", "无效的访问令牌");
    public static final CaErrorCode ILLEGAL_REFRESH_TOKEN = buildCode("0504", "无效的刷新令牌");
    public static final CaErrorCode UN_SUPPORT_GRANT_TYPE = buildCode("0505", "不支持的授权类型");

    // 第三方登录 0601 - 0699
    public static final CaErrorCode THIRD_OAUTH2_LOGIN_APPLICATION_SERVICE_NOT_FOUND = buildCode("0601", "找不到第三方登录服务:{0}");
    public static final CaErrorCode CHANNEL_EXTERNAL_NOT_FOUND = buildCode("0602", "找不到外部渠道配置");
    public static final CaErrorCode HAS_ALREADY_BINDING_OTHER_USER = buildCode("0603", "第三方账号已绑定其他用户");
    public static final CaErrorCode BING_USER_ALREADY_DISABLED = buildCode("0604", "绑定的用户已停用");
    public static final CaErrorCode WECHAT_CHANNEL_NOT_FOUND = buildCode("0605", "找不到微信渠道配置:{0}");
    public static final CaErrorCode WECHAT_API_CALL_ERROR = buildCode("0606", "微信接口调用错误:{0}");
    public static final CaErrorCode GET_WECHAT_USER_INFO_ERROR = buildCode("0607", "获取微信用户信息失败");
    public static final CaErrorCode MISSING_WECHAT_OPEN_ID = buildCode("0608", "缺少微信openId");
    public static final CaErrorCode USER_IS_NOT_EMPLOYEE_FOR_CORP = buildCode("0609", "用户不是该企业的成员");
    public static final CaErrorCode WECHAT_CP_NEED_PRIVATE_INFO = buildCode("0610", "企业微信需授权获取成员敏感信息");
    public static final CaErrorCode WECHAT_CP_NOT_FOUND_MATCH_USER = buildCode("0611", "找不到与企业微信成员匹配的用户");
    /**
     * 0612 to 0616 cover the DingTalk, FeiShu and Azure failures, whose channel settings come from
     * the properties beans in this module.
     */
    public static final CaErrorCode DING_TALK_ACCESS_TOKEN_ERROR = buildCode("0612", "获取钉钉访问令牌失败");
    public static final CaErrorCode GET_FEI_SHU_USER_INFO_ERROR = buildCode("0613", "获取飞书用户信息失败");
    public static final CaErrorCode BUILD_AZURE_CLIENT_ERROR = buildCode("0614", "创建Azure客户端失败");
    public static final CaErrorCode GET_AZURE_TOKEN_ERROR = buildCode("0615", "获取Azure令牌失败");
    /**
     * The only template here with two slots, {0} then {1}.
     */
    public static final CaErrorCode GET_AZURE_AD_B2C_IDENTITY_ERROR = buildCode("0616", "获取Azure AD B2C身份标识{0}失败:{1}");

    /**
     * Full code including the prefix, such as 00030201 for PASSWORD_MIN_LENGTH; this is what
     * getCode returns and what the password test compares.
     */
    private final String code;
    private final String message;

    /**
     * Stores the code and message unchanged; no equals is defined, so two instances with the same
     * code are different objects.
     */
    public CaErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Plain string concatenation: 0003 plus 0602 gives 00030602 for CHANNEL_EXTERNAL_NOT_FOUND;
     * nothing checks that sub codes have four digits or stay distinct.
     */
    private static CaErrorCode buildCode(String subCode, String msg) {
        return new CaErrorCode(BASE_CODE + subCode, msg);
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
