/*
 * Defines the configuration center's error codes as ErrorCode constants, each pairing a code with
 * a message template. Every constant is built by buildCode, which prefixes BASE_CODE. The
 * templates use positional placeholders such as {0} and {1} that are matched to an argument array,
 * as CenterFunctionTree.validate does with new Object[]{getId()}.
 */
package com.renrelin.mp.bbc.configuration.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 配置中心API相关错误码
 */
public class ConfigurationApiResultCode implements ErrorCode {

    /**
     * Throws, so the no-argument constructor never yields an instance; buildCode uses the
     * two-argument constructor instead.
     */
    private ConfigurationApiResultCode() {
        throw new UnsupportedOperationException();
    }


    public ConfigurationApiResultCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    private final String code;

    private final String message;

    /**
     * Joined to each four-digit suffix by string concatenation, so "0018" becomes "10000018". As a
     * compile-time constant it is ready before the static constants below are built.
     */
    private static final String BASE_CODE = "1000";

    private static ConfigurationApiResultCode buildCode(String code, String message) {
        return new ConfigurationApiResultCode(BASE_CODE + code, message);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }


    /* ---------------------- 通用码段 ----------------------*/

    public static final ConfigurationApiResultCode BASE = buildCode("0000", "系统错误");

    public static final ConfigurationApiResultCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");

    public static final ConfigurationApiResultCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");

    public static final ConfigurationApiResultCode CONFIG_KEY_REPEAT = buildCode("0003", "当前分组下key[{0}]重复");

    public static final ConfigurationApiResultCode CONFIG_ITEM_NOT_ALLOW_MODIFY = buildCode("0004", "配置选项[{0}]不允许修改或者删除");

    public static final ConfigurationApiResultCode CONFIG_ITEM_REPEAT = buildCode("0005", "配置选项[{0}]重复");

    /**
     * Template takes two arguments, filled as {0} then {1}.
     */
    public static final ConfigurationApiResultCode LEVEL_EMPTY_VALUE = buildCode("0006", "层级：{0}对应{1}不能为空");

    public static final ConfigurationApiResultCode NOT_ALLOW_MODIFY_ERROR = buildCode("0007", "配置项[{0}]当前层级的下级存在自定义配置，【允许下级修改】不能关闭");

    public static final ConfigurationApiResultCode CONFIG_DATA_ERROR = buildCode("0008", "配置数据异常");

    public static final ConfigurationApiResultCode SYSTEM_DATA_DEL_ERROR = buildCode("0009", "系统数据[{0}]不允许删除");

    /**
     * Template has no placeholder, so any arguments given with this code have nothing to fill.
     */
    public static final ConfigurationApiResultCode FUNCTION_GROUP_ERROR = buildCode("0010", "functionGroupId与functionGroupCode不能同时为空");

    public static final ConfigurationApiResultCode SYSTEM_DATA_MODIFY_ERROR = buildCode("0011", "系统级参数不允许修改、删除");

    public static final ConfigurationApiResultCode SPI_NOT_ALLOW_CREATE = buildCode("0012", "SPI配置不允许手动注册");

    public static final ConfigurationApiResultCode FUNCTION_CODE_ERROR = buildCode("0013", "功能编码[{0}]错误");

    public static final ConfigurationApiResultCode OBJECT_NOT_EXIST = buildCode("0014", "对象不存在");

    public static final ConfigurationApiResultCode LOW_LEVEL_CONFIG_NOT_ALLOW_MODIFY = buildCode("0015", "上级配置不允许下级配置修改");

    public static final ConfigurationApiResultCode LOCK_FAILED = buildCode("0016", "获取锁失败, 请稍后重试");

    public static final ConfigurationApiResultCode FUNCTION_ID_ERROR = buildCode("0017", "功能ID[{0}]错误");

    /**
     * CenterFunctionTree.validate throws this, and FUNCTION_CODE_REPEAT, with the offending id or
     * code as the single {0} argument.
     */
    public static final ConfigurationApiResultCode FUNCTION_ID_REPEAT = buildCode("0018", "功能ID[{0}]重复");

    public static final ConfigurationApiResultCode FUNCTION_CODE_REPEAT = buildCode("0019", "功能编码[{0}]重复");

    public static final ConfigurationApiResultCode TIMEOUT = buildCode("0020", "操作超时");

    public static final ConfigurationApiResultCode CONFIG_ALREADY_RELATE_OTHER = buildCode("0021", "配置项[{0}]已跟其它选项进行绑定");

    public static final ConfigurationApiResultCode RELATE_ERROR = buildCode("0022", "关联异常：{0}");

    public static final ConfigurationApiResultCode NOT_ALLOW_QUERY_LEVEL = buildCode("0023", "不支持从该指定级别获取配置值");


    /**
     * Suffix 0700 lies outside the 0000–0023 run above, giving the full code "10000700".
     */
    public static final ConfigurationApiResultCode CONFIG_FORBIDDEN = buildCode("0700", "当前配置不允许获取:{0}");

}
