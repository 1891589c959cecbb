/*
 * Defines the user module's error codes as shared, immutable instances of a class that implements
 * ErrorCode. Each constant is created during static initialization by buildCode, which puts the
 * module prefix in front of a four-digit sub-code and pairs the result with a message template.
 * Callers read the combined code through getCode and the template through getMessage. Templates
 * with positional placeholders such as {0} are returned here unformatted, so their arguments have
 * to be supplied wherever the message is rendered. No state changes after the class is loaded.
 */
package com.renrelin.mp.user.api.constants;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * Each instance holds only a code and a message in final fields, so a constant can be shared
 * between threads once the class is loaded. Since equals is not overridden, two instances are
 * equal only when they are the same object. Comparing against these constants therefore works by
 * reference, and an instance built through the public constructor with the same code will not
 * match one of them.
 */
public class UserErrorCode implements ErrorCode {

    /**
     * Module prefix joined in front of every sub-code; for example sub-code "9001" becomes
     * "00029001", so a four-digit sub-code gives an eight-character full code. As a static final
     * String initialized with a literal, it is a compile-time constant and is already set when the
     * constants below call buildCode during static initialization. If it were computed at runtime
     * and declared after those constants, the concatenation would produce "null" followed by the
     * sub-code.
     */
    private static final String BASE_CODE = "0002";

    /**
     * The single placeholder names the empty field; the stored message keeps the braces as
     * written, and getMessage returns them unreplaced.
     */
    public static final UserErrorCode EMPTY_VALUE = buildCode("0001", "字段{0}为空");
    public static final UserErrorCode EMPTY_PARAM_VALUE = buildCode("0002", "参数{0}为空");
    /**
     * Generic fallback whose one placeholder carries a free-form cause text, unlike SYSTEM_ERROR
     * below, which has no placeholder and so carries no detail.
     */
    public static final UserErrorCode BASE_WITH_MSG = buildCode("0003", "系统异常:{0}");

    /**
     * Session-level failures use the 9000 block of sub-codes, giving full codes such as "00029001"
     * for a user who is not logged in and "00029999" for the general system error.
     */
    public static final UserErrorCode USER_NOT_LOGIN = buildCode("9001", "用户未登录");
    public static final UserErrorCode USER_NOT_CHOOSE_TENANT = buildCode("9002", "用户未选择登录租户");
    public static final UserErrorCode NO_PERMISSION = buildCode("9003", "无权获取指定数据");
    public static final UserErrorCode SYSTEM_ERROR = buildCode("9999", "系统错误");

    // 租户 0101 - 0199
    public static final UserErrorCode TENANT_ADMIN_ROLE_NOT_EXISTED = buildCode("0101", "找不到租户管理员角色");
    public static final UserErrorCode TENANT_ID_NOT_EXISTED = buildCode("0102", "指定ID的租户不存在");
    public static final UserErrorCode NOT_TENANT_ADMIN = buildCode("0103", "指定用户不是租户管理员");
    public static final UserErrorCode TENANT_CODE_ALREADY_EXISTED = buildCode("0104", "租户编号已存在");
    public static final UserErrorCode TENANT_PROTECTED = buildCode("0105", "不可对受保护的租户执行该操作");
    public static final UserErrorCode TENANT_CODE_NOT_EXISTED = buildCode("0106", "指定租户编号不存在");
    public static final UserErrorCode TENANT_APP_TEMPLATE_ID_NOT_EXISTED = buildCode("0107", "指定模板授权不存在");
    public static final UserErrorCode TENANT_APP_TEMPLATE_ALREADY_DISABLED = buildCode("0108", "指定模板授权已经是禁用状态");
    public static final UserErrorCode TENANT_APP_TEMPLATE_ALREADY_ENABLED = buildCode("0109", "指定模板授权已经是启用状态");
    public static final UserErrorCode TENANT_ADMIN_LOGIN_NAME_EMPTY = buildCode("0110", "租户管理员登录名不能为空");
    public static final UserErrorCode TENANT_ADMIN_LOGIN_NAME_DUPLICATE = buildCode("0111", "租户管理员登录名{0}重复");
    public static final UserErrorCode TENANT_ADMIN_LOGIN_NAME_ALREADY_EXISTED = buildCode("0112", "租户管理员登录名{0}已经存在");
    public static final UserErrorCode TENANT_ADMIN_EMAIL_DUPLICATE = buildCode("0114", "租户管理员邮箱{0}重复");
    public static final UserErrorCode TENANT_ADMIN_EMAIL_ALREADY_EXISTED = buildCode("0115", "租户管理员邮箱{0}已经存在");
    public static final UserErrorCode TENANT_ADMIN_MOBILE_DUPLICATE = buildCode("0117", "租户管理员手机号{0}重复");
    public static final UserErrorCode TENANT_ADMIN_MOBILE_ALREADY_EXISTED = buildCode("0118", "租户管理员手机号{0}已经存在");
    public static final UserErrorCode TENANT_INITIALIZING = buildCode("0119", "租户正在初始化");
    public static final UserErrorCode TENANT_NOT_INITIALIZING = buildCode("0120", "租户正在初始化或已初始化完成");

    // 资源 1001 - 1099
    public static final UserErrorCode PARENT_RESOURCE_NOT_EXISTED = buildCode("1001", "指定父资源不存在");
    public static final UserErrorCode RESOURCE_ID_NOT_EXISTED = buildCode("1002", "指定ID的资源不存在");
    public static final UserErrorCode RESOURCE_CODE_ALREADY_EXISTED = buildCode("1003", "资源编码已存在");
    public static final UserErrorCode RESOURCE_IMPORT_TEMPLATE_ERROR = buildCode("1004", "资源导入模版下载错误");
    public static final UserErrorCode PARENT_RESOURCE_ID_AND_CODE_ALL_NULL = buildCode("1005", "父资源的ID和编码同时为空");
    public static final UserErrorCode RESOURCE_NOT_IN_APP_INST = buildCode("1006", "指定资源不在指定应用实例中");
    /**
     * Three placeholders filled in order: {0} and {1} identify the API resource inside the
     * brackets, and {2} is the reason text after the colon.
     */
    public static final UserErrorCode API_RESOURCE_INVALID = buildCode("1007", "API资源[{0}:{1}]校验不合法，原因:{2}");
    /**
     * {0} is the resource, {1} its current type and {2} the requested type; the message reports
     * that the type cannot be changed from {1} to {2}.
     */
    public static final UserErrorCode RESOURCE_TYPE_NOT_MATCH = buildCode("1008", "资源[{0}]的类型为[{1}]，不能修改为[{2}]");

    // 应用 1100 - 1199
    public static final UserErrorCode APP_TEMPLATE_ID_NOT_EXISTED = buildCode("1101", "指定ID的应用模板不存在");
    public static final UserErrorCode APP_TEMPLATE_CODE_ALREADY_EXISTED = buildCode("1102", "应用模板编码已存在");
    public static final UserErrorCode APP_TEMPLATE_CODE_NOT_EXISTED = buildCode("1103", "应用模板编码不存在");

    // 业务空间 1200 - 1299
    public static final UserErrorCode BUSINESS_ZONE_ID_NOT_EXISTED = buildCode("1201", "指定ID的业务空间不存在");
    public static final UserErrorCode BUSINESS_ZONE_CODE_ALREADY_EXISTED = buildCode("1202", "业务空间编码已存在");

    // 应用实例 1300 - 1399
    public static final UserErrorCode APP_INSTANCE_ID_NOT_EXISTED = buildCode("1301", "指定ID的应用实例不存在");
    public static final UserErrorCode APP_INSTANCE_CODE_ALREADY_EXISTED = buildCode("1302", "应用实例编码已存在");
    public static final UserErrorCode APP_INSTANCE_DISABLED = buildCode("1303", "应用实例已禁用");
    public static final UserErrorCode APP_INSTANCE_NOT_EXISTED = buildCode("1304", "找不到指定的应用实例");
    public static final UserErrorCode APP_INSTANCE_NOT_FOUND = buildCode("1305", "找不到指定的应用实例:{0}");

    // 菜单节点 1400 - 1499
    public static final UserErrorCode MENU_ITEM_ID_NOT_EXISTED = buildCode("1401", "指定ID的菜单节点不存在");
    public static final UserErrorCode MENU_ITEM_CODE_ALREADY_EXISTED = buildCode("1402", "菜单节点编码已存在");
    public static final UserErrorCode PARENT_MENU_ITEM_NOT_EXISTED = buildCode("1403", "指定父菜单节点不存在");
    public static final UserErrorCode MENU_INIT_IS_RUNNING = buildCode("1404", "菜单初始化正在执行，请勿重复提交");
    public static final UserErrorCode MENU_ITEM_HAS_CHILDREN =
            buildCode("1404", "当前菜单下存在子级菜单，请先移除子级菜单，再进行删除操作");

    // 角色 2000 - 2099
    public static final UserErrorCode ROLE_CODE_ALREADY_EXISTED = buildCode("2001", "角色编码已存在");
    public static final UserErrorCode ROLE_ID_NOT_EXISTED = buildCode("2002", "指定ID的角色不存在");
    public static final UserErrorCode ROLE_CODE_NOT_EXISTED = buildCode("2003", "指定编码的角色不存在");
    public static final UserErrorCode ROLE_PROTECTED = buildCode("2004", "该角色为受保护角色, 不可执行该操作");
    /**
     * {0} holds all conflicting members in one placeholder, so a caller with several members has
     * to join them into a single argument beforehand.
     */
    public static final UserErrorCode ROLE_MEMBER_MUTEX = buildCode("2005", "以下成员对象[{0}]持有与当前角色互斥的角色, 无法添加");
    public static final UserErrorCode ROLE_RESOURCE_MUTEX = buildCode("2006", "资源[{0}]与资源[{1}]互斥, 无法同时赋予当前角色");
    public static final UserErrorCode ROLE_MEMBER_ID_NOT_EXISTED = buildCode("2007", "指定ID的角色成员不存在");
    public static final UserErrorCode ROLE_USER_MEMBER_MUTEX = buildCode("2008", "用户[{0}]持有的角色[{1}]与[{2}]互斥");
    public static final UserErrorCode ROLE_ALREADY_BIND_APP_INST = buildCode("2009", "角色已经授权过该应用实例");
    public static final UserErrorCode ROLE_APP_INST_ID_NOT_EXISTED = buildCode("2010", "找不到指定的授权记录");
    public static final UserErrorCode ROLE_HIERARCHICAL_ORG_NULL = buildCode("2011", "该租户开启了分级授权, 必须指定角色的所属组织");
    public static final UserErrorCode ROLE_NOT_EXISTED = buildCode("2012", "ID为[{0}]的角色不存在");
    public static final UserErrorCode ROLE_NEW_MEMBER_MUTEX = buildCode("2013", "角色[{0}]与[{1}]之间互斥, 无法添加");

    // 用户 2100 - 2199
    public static final UserErrorCode USER_ID_NOT_EXISTED = buildCode("2101", "指定ID的用户不存在");
    public static final UserErrorCode USER_LOGIN_NAME_ALREADY_EXISTED = buildCode("2102", "当前登录名[{0}]已存在");
    public static final UserErrorCode USER_MOBILE_ALREADY_EXISTED = buildCode("2103", "当前手机号[{0}]已存在");
    public static final UserErrorCode USER_NOT_EXISTED = buildCode("2104", "用户不存在");
    public static final UserErrorCode USER_PWD_ERROR = buildCode("2105", "用户密码错误");
    public static final UserErrorCode USER_ENABLE_TENANT_NOT_FOUND = buildCode("2106", "找不到用户可用租户");
    public static final UserErrorCode USER_ENABLE_TENANT_MULTIPLE = buildCode("2107", "多个可用租户，请选择其中一个");
    public static final UserErrorCode USER_DISABLE = buildCode("2108", "用户已禁用");
    public static final UserErrorCode USER_SOURCE_DISABLED = buildCode("2109", "该用户已被同步源禁用, 无法启用");
    public static final UserErrorCode USER_EMAIL_ALREADY_EXISTED = buildCode("2110", "当前邮箱[{0}]已存在");
    public static final UserErrorCode USER_ROLE_MUTEX = buildCode("2111", "角色[{0}]与角色[{1}]互斥, 不能同时分配给同一用户");
    public static final UserErrorCode USER_MOBILE_FORMAT_ERROR = buildCode("2112", "手机号格式不符合要求");
    public static final UserErrorCode USER_EMAIL_FORMAT_ERROR = buildCode("2113", "邮箱格式不符合要求");
    public static final UserErrorCode USER_IN_OTHER_TENANT = buildCode("2114", "该用户绑定了其他租户, 无法删除. 可更改移出本租户");

    // 互斥组 2200 - 2299
    public static final UserErrorCode MUTEX_GROUP_ID_NOT_EXISTED = buildCode("2201", "指定ID的互斥组不存在");
    public static final UserErrorCode MUTEX_GROUP_CODE_ALREADY_EXISTED = buildCode("2202", "互斥组编码已存在");

    //权限申请
    public static final UserErrorCode PERMISSION_APPLY_NOT_EXIST = buildCode("3000", "权限申请不存在");
    //流程任务信息
    public static final UserErrorCode FLOW_TASK_ID_NOT_EXIST = buildCode("3001", "流程任务不存在");
    //权限申请角色互斥
    public static final UserErrorCode PERMISSION_APPLY_ROLE_MUTEX = buildCode("3002", "角色{0}与角色{1}互斥");

    //用户和目标的绑定关系
    public static final UserErrorCode USER_ALREADY_BINDING_OTHER_TARGET = buildCode("4000", "用户已绑定同类型目标");
    public static final UserErrorCode TARGET_ALREADY_BINDING_OTHER_USER = buildCode("4001", "已被其他用户绑定");
    public static final UserErrorCode BINDING_PARAMETER_ERROR = buildCode("4002", "绑定参数错误");
    public static final UserErrorCode BINDING_NOT_FOUND = buildCode("4003", "找不到可用的绑定关系，请检查是否正确绑定或对应用户是否被禁用");
    public static final UserErrorCode MULTI_BINDING_ERROR = buildCode("4004", "存在多个绑定关系");
    public static final UserErrorCode USER_ALREADY_BINDING_TARGET = buildCode("4005", "用户已绑定该目标");

    //微信绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_WECHAT = buildCode("5000","用户已绑定其它微信账号");
    public static final UserErrorCode WECHAT_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5001","微信账号已绑定其它用户");
    //微信企业绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_WECHAT_CP = buildCode("5002", "用户已绑定其它企业微信账号");
    public static final UserErrorCode WECHAT_CP_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5003", "企业微信账号已绑定其它用户");
    //钉钉绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_DINGTALK = buildCode("5004", "用户已绑定其它钉钉账号");
    public static final UserErrorCode DINGTALK_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5005", "钉钉账号已绑定其它用户");
    //azure ad绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_AZURE_USER = buildCode("5006", "用户已绑定其它Azure Ad账号");
    public static final UserErrorCode AZURE_USER_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5007", "Azure Ad账号已绑定其它用户");
    //azure b2c绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_AZURE_B2C_USER = buildCode("5008", "用户已绑定其它Azure B2C账号");
    public static final UserErrorCode AZURE_B2C_USER_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5009", "Azure B2C账号已绑定其它用户");
    //第三方 用户和第三方标识的唯一绑定关系
    public static final UserErrorCode USER_HAS_ALREADY_BINDING_OTHER_THIRD_PART = buildCode("5010", "用户[{0}]绑定{1}:[{2}]时出错，该用户已绑定标识:{3}");
    public static final UserErrorCode THIRD_PART_HAS_ALREADY_BINDING_OTHER_USER = buildCode("5011", "用户[{0}]绑定{1}:[{2}]时出错，该标识已绑定用户:{3}");

    //通用 6000-6099
    public static final UserErrorCode ILLEGAL_PARENT_ID = buildCode("6000", "不合法的父级id");
    public static final UserErrorCode CODE_REPEAT = buildCode("6001", "编码{0}重复");

    //分级授权 7000-7099
    public static final UserErrorCode HIERARCHICAL_ADMIN_EXISTED = buildCode("7000", "该用户已是分权管理员");
    public static final UserErrorCode HIERARCHICAL_ADMIN_ID_NOT_EXISTED = buildCode("7001", "找不到指定的分权管理员");
    public static final UserErrorCode HIERARCHICAL_APP_INSTANCE_EXISTED = buildCode("7002", "该分权管理员已具有该应用实例权限");
    public static final UserErrorCode HIERARCHICAL_APP_INSTANCE_ID_NOT_EXISTED = buildCode("7003", "找不到指定的分权授权应用实例记录");
    public static final UserErrorCode HIERARCHICAL_APP_INSTANCE_NO_PERMISSION = buildCode("7004", "你无法分配自己无权管理的应用实例");
    public static final UserErrorCode HIERARCHICAL_ORG_NO_PERMISSION = buildCode("7005", "你无法分配自己无权管理的组织");
    public static final UserErrorCode HIERARCHICAL_NO_PERMISSION = buildCode("7006", "您没有分权管理的权限");

    //管理员管理 8000-8099
    public static final UserErrorCode ADMIN_NOT_EXIST = buildCode("8000", "指定管理员不存在");
    public static final UserErrorCode REPORTER_NOT_EXIST = buildCode("8001", "汇报人不存在");
    public static final UserErrorCode REPORTED_USER_NOT_EXIST = buildCode("8002", "被汇报人不存在");
    public static final UserErrorCode REPORTING_CIRCUIT_EXIST = buildCode("8003", "汇报存在回路[{0}]");
    /**
     * Three placeholders in order: business line, reporter and reported user, naming the
     * combination that already exists.
     */
    public static final UserErrorCode REPORTING_RELATION_EXIST = buildCode("8004", "[{0}]业务线下已存在[{1}]汇报人、[{2}]被汇报人数据，不可重复提交");
    public static final UserErrorCode REPORTING_MULTI_NOT_ALLOW = buildCode("8005", "一个汇报人只允许有一个被汇报人");
    public static final UserErrorCode REPORT_SELF_NOT_ALLOW = buildCode("8006", "汇报人与被汇报人不能相同");
    public static final UserErrorCode ADMIN_CODE_NOT_EXIST = buildCode("8007", "指定管理员编号[{0}]不存在");
    public static final UserErrorCode LINE_CODE_EXIST = buildCode("8008", "业务线编码[{0}]已存在");
    public static final UserErrorCode BUSINESS_LINE_NOT_EXIST = buildCode("8009", "业务线不存在");
    public static final UserErrorCode MULTI_ADMIN_NOT_ALLOW = buildCode("8010", "业务线不允许存在多个管理员");
    public static final UserErrorCode REPORTING_EXIST = buildCode("8011", "该业务线下有汇报规则，请先移除汇报规则，再执行删除操作！");
    public static final UserErrorCode BUSINESS_LINE_REPORTING_NOT_EXIST = buildCode("8012", "汇报规则不存在");
    /**
     * {0} and {1} name the two users of the existing rule, so the message explains that adding the
     * reverse direction would create a cyclic dependency.
     */
    public static final UserErrorCode REPORTING_CIRCUIT_NOT_ALLOWED = buildCode("8013", "已存在[{0}]用户向[{1}]用户汇报的汇报规则，不可循环依赖，请重新选择!");

    /**
     * Full code including the module prefix when built through buildCode; stored exactly as passed
     * when built through the public constructor.
     */
    private final String code;
    private final String message;

    /**
     * Stores both values without validation or prefixing, so null or blank arguments are kept as
     * they are. Callers outside this class that want the module prefix have to include it in the
     * code themselves.
     */
    public UserErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds every constant declared above by concatenating BASE_CODE and subCode, e.g. "0104" →
     * "00020104". No padding or length check is applied, so a sub-code of another length yields a
     * full code of a different length.
     */
    private static UserErrorCode buildCode(String subCode, String msg) {
        return new UserErrorCode(BASE_CODE + subCode, msg);
    }

    /**
     * Implements the ErrorCode method by returning the stored combined code unchanged.
     */
    @Override
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
