/*
 * Defines the error codes of the basic data module: each constant pairs an eight-character code
 * with a Chinese message template. Every constant is built through buildCode, which puts the
 * module prefix in front of a four-digit sub-code. The sub-codes fall in bands by feature: 00xx
 * general, 01xx dictionary items, 05xx user session, 06xx entities, 07xx forms, 08xx areas, 09xx
 * shared code and name checks, and 1000 and above for later features. Instances never change after
 * construction, so the constants can be shared freely.
 */
package com.renrelin.mp.basic.data.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 基础数据模块 ResultCode
 *
 */
public class BasicDataApiResultCode implements ErrorCode {

    /**
     * Module prefix that buildCode puts in front of every sub-code; changing it changes the code
     * string of every constant below.
     */
    private static final String BASE_CODE = "0001";

    /**
     * The no-argument form only throws, so every instance, including each constant, comes from the
     * two-argument constructor.
     */
    private BasicDataApiResultCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Joins prefix and sub-code as plain strings, not numbers, so leading zeros are kept: sub-code
     * "0100" gives "00010100". Sub-codes here are four characters long, which makes every built
     * code eight characters.
     */
    private static BasicDataApiResultCode buildCode(String subCode, String msg) {
        return new BasicDataApiResultCode(BASE_CODE + subCode, msg);
    }

    /**
     * Both fields are final and set only in the constructor, so a constant's code and message stay
     * the same for the life of the class.
     */
    private final String code;
    private final String message;

    /**
     * Stores the code exactly as given, with no prefix added: new BasicDataApiResultCode("X", "m")
     * has code "X". Callers who want a code in this module's format must go through buildCode or
     * add the prefix themselves.
     */
    public BasicDataApiResultCode(String code, String message) {
        this.code = code;
        this.message = message;
    }


    /**
     * Sub-code "0000" gives code "00010000", the lowest in the module, with a fixed message and no
     * placeholder.
     */
    public static final BasicDataApiResultCode BASE = buildCode("0000", "系统错误");
    /**
     * Same message as BASE with one positional placeholder {0}, so the text is complete only after
     * one argument is put in.
     */
    public static final BasicDataApiResultCode BASE_WITH_MSG = buildCode("9999", "系统错误:{0}");
    /**
     * Placeholder {0} is where the name of the empty parameter goes.
     */
    public static final BasicDataApiResultCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");
    public static final BasicDataApiResultCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");
    public static final BasicDataApiResultCode SYSTEM_DATA_MODIFY_ERROR = buildCode("0011", "系统级参数不允许修改、删除");
    public static final BasicDataApiResultCode OBJECT_NOT_EXIST = buildCode("0014", "对象不存在");
    /**
     * Code "00010016"; the message tells the user to retry, unlike most entries, which report a
     * rule that was broken.
     */
    public static final BasicDataApiResultCode LOCK_FAILED = buildCode("0016", "获取锁失败, 请稍后重试");
    public static final BasicDataApiResultCode ENABLED_VERSION_NOT_FOUND = buildCode("0017", "找不到可用的版本");

    // 字典项
    public static final BasicDataApiResultCode DICT_CATEGORY_CODE_REPEAT = buildCode("0100", "字典分类编码[{0}]重复");
    /**
     * Dictionary band: "0101" gives "00010101". The value that is repeated takes the {0} slot, in
     * square brackets.
     */
    public static final BasicDataApiResultCode DICT_ITEM_VALUE_REPEAT = buildCode("0101", "字典项值[{0}]重复");
    public static final BasicDataApiResultCode DICT_ITEM_EXIST = buildCode("0102", "存在字典项");
    public static final BasicDataApiResultCode CHILD_DICT_ITEM_EXIST = buildCode("0103",
            "该字典项存在下级字典项，请先将下级字典项移除再执行删除操作");
    public static final BasicDataApiResultCode CANNOT_SELECT_ITS_CHILDREN = buildCode("0104", "不可向下调整父级字典项");
    /**
     * The three query failures 0105 to 0107 are separate codes for a timeout, an interruption and
     * a failed run, and carry no placeholder.
     */
    public static final BasicDataApiResultCode DICT_QUERY_TIME_OUT = buildCode("0105", "字典项查询超时，请稍后再试");
    public static final BasicDataApiResultCode DICT_QUERY_INTERRUPTED = buildCode("0106", "字典项查询任务被中断");
    public static final BasicDataApiResultCode DICT_QUERY_EXECUTE_ERROR = buildCode("0107", "字典项查询失败");

    // 用户
    public static final BasicDataApiResultCode USER_NOT_LOGIN = buildCode("0500", "用户未登录");
    /**
     * User band 05xx covers a missing login, a missing tenant choice and a session without a user
     * ID.
     */
    public static final BasicDataApiResultCode USER_NOT_CHOOSE_TENANT = buildCode("0501", "用户未选择登录租户");
    public static final BasicDataApiResultCode USER_ID_NOT_IN_SESSION = buildCode("0502", "登录信息内缺少用户ID");

    // 实体
    // 通用
    public static final BasicDataApiResultCode ENTITY_CODE_REPEAT = buildCode("0600", "实体编码[{0}]重复");
    /**
     * Entity band 06xx begins here; codes 0600 to 0602 take the entity or field code in {0}.
     */
    public static final BasicDataApiResultCode ENTITY_FIELD_CODE_REPEAT = buildCode("0601", "字段编码[{0}]重复");
    public static final BasicDataApiResultCode ENTITY_ID_FIELD_NOT_FOUND = buildCode("0602", "实体[{0}]缺少id字段");
    // 实体关系
    public static final BasicDataApiResultCode RELATE_ENTITY_REPEAT = buildCode("0603", "关联实体[{0}]重复");
    // 实体版本
    public static final BasicDataApiResultCode ENTITY_VERSION_ERROR = buildCode("0604", "当前实体版本已失效，请刷新后重新编辑提交");
    public static final BasicDataApiResultCode ENTITY_VERSION_NOT_FOUND = buildCode("0605", "找不到对应版本");
    public static final BasicDataApiResultCode ENTITY_VERSION_REPEAT = buildCode("0606", "当前版本号已发布，请更换版本号");
    public static final BasicDataApiResultCode ENTITY_HAS_RELEASED = buildCode("0607", "实体已发布，请勿重复发布");
    // 实体绑定业务对象
    public static final BasicDataApiResultCode ENTITY_BINDING_BUSINESS_OBJECT = buildCode("0608", "当前实体绑定了业务对象，不允许删除");
    public static final BasicDataApiResultCode ENTITY_BINDING_REPEAT = buildCode("0609", "实体[{0}]重复绑定");
    public static final BasicDataApiResultCode ENTITY_BINDING_ENTITY = buildCode("0610", "请检查该实体是否与其他实体有关联");
    // 业务绑定表单
    public static final BasicDataApiResultCode BUSINESS_OBJECT_BINDING_FORM = buildCode("0611", "该业务对象有绑定表单");
    // 关联实体
    public static final BasicDataApiResultCode ENTITY_RELATE_PRIMARY_FIELD_NOT_FOUND = buildCode("0612", "实体[{0}]缺少主键关联标识");
    // 实体发布
    public static final BasicDataApiResultCode ENTITY_RELEASING = buildCode("0613", "实体正在发布，请等待发布完成");
    public static final BasicDataApiResultCode LOGGED_RELEASING_ERROR = buildCode("0614", "已记录的实体发布错误");
    // 实体字段
    public static final BasicDataApiResultCode UNKNOWN_DS_TYPE = buildCode("0615", "不支持的数据源类型");
    /**
     * The template is only {0}, so the whole message is the argument that is passed in.
     */
    public static final BasicDataApiResultCode RULE_EXPRESSION_ERROR = buildCode("0616", "{0}");
    public static final BasicDataApiResultCode ENTITY_RELEASE_VERSION_NOT_FIND = buildCode("0617", "未找到实体[{0}]发布版本");
    public static final BasicDataApiResultCode ENTITY_RELEASED_MODIFY_SPEC_INFO = buildCode("0618", "已完成过版本化的系统维护实体不允许修改是否版本化和是否逻辑删除属性");
    public static final BasicDataApiResultCode ENTITY_FIELD_CODE_NOT_ALLOW = buildCode("0619","字段编码[{0}]为保留字, 请更换其他编码");
    /**
     * Takes two placeholders: {0} for the field code and {1} for the enum value that does not
     * match the field type.
     */
    public static final BasicDataApiResultCode ENTITY_FIELD_ENUM_CODE_ERROR = buildCode("0620","字段编码[{0}]的枚举值[{1}]与字段类型不匹配");

    /**
     * Entries 0621 and 0622 describe the metadata template as disabled or lacking a download link.
     */
    public static final BasicDataApiResultCode ENTITY_EXCEL_HAS_DISABLE = buildCode("0621", "元数据模板已禁用");
    public static final BasicDataApiResultCode ENTITY_EXCEL_URL_NOT_EXIST = buildCode("0622", "元数据模板下载链接不存在");

    public static final BasicDataApiResultCode ENTITY_FIELD_ENUM_EMPTY = buildCode("0623", "字段编码[{0}]的枚举值列表为空");
    public static final BasicDataApiResultCode ENTITY_FIELD_ENUM_DICT_EMPTY = buildCode("0624", "字段编码[{0}]的未选择枚举数据字典");

    /**
     * Codes 0625 and 0626 cover attribute groups: a repeated group code, and an attribute placed
     * in more than one group.
     */
    public static final BasicDataApiResultCode ENTITY_FIELD_GROUP_CODE_REPEAT = buildCode("0625", "属性组编码[{0}]重复");
    public static final BasicDataApiResultCode ENTITY_FIELD_IN_MULTI_GROUP = buildCode("0626", "同一个属性不能属于多个属性组");

    public static final BasicDataApiResultCode RELEASE_MULTI_TENANT_ENTITY_NOT_SUPPORT = buildCode("0627", "不支持同时发布多个租户的实体");
    public static final BasicDataApiResultCode FIELD_PROPERTY_TYPE_NOT_ALLOW_CHANGE = buildCode("0628", "不允许更改字段属性类型");
    // 实体关系
    public static final BasicDataApiResultCode RELATE_DISABLE = buildCode("0629", "实体关系不可用");
    public static final BasicDataApiResultCode RELATE_TYPE_NOT_MATCH = buildCode("0630", "关联类型不匹配");
    public static final BasicDataApiResultCode RELATE_ALREADY_USED = buildCode("0630", "关系已被使用");


    // 导航树
    public static final BasicDataApiResultCode NAVI_ENTITY_CODE_DUPLICATE = buildCode("0631", "导航实体重复:{0}");
    /**
     * Navigation tree codes take the two sub-codes that follow the entity relation entries.
     */
    public static final BasicDataApiResultCode NAVI_LEVEL_NOT_MATCH = buildCode("0632", "导航层级不匹配");

    // 元数据导入
    public static final BasicDataApiResultCode LOAD_TABLE_INFO_FAILED = buildCode("0633", "获取数据库表信息失败");
    public static final BasicDataApiResultCode ID_FIELD_NOT_EXIST = buildCode("0634", "实体[{0}]的id字段不存在");
    public static final BasicDataApiResultCode VIEW_TYPE_NOT_ALLOW_CREATE = buildCode("0635", "视图类型实体不允许手动创建");
    public static final BasicDataApiResultCode ENTITY_NOT_RELEASED = buildCode("0636", "实体[{0}]未发布，不能执行此操作");
    public static final BasicDataApiResultCode ENTITY_NOT_SYSTEM_MANAGE = buildCode("0637", "实体[{0}]不是低代码类型实体");
    public static final BasicDataApiResultCode ENTITY_ALREADY_SUPPORT_VERSION = buildCode("0638", "实体[{0}]已开启版本化，不能修改");
    public static final BasicDataApiResultCode ENTITY_RELEASE_ERROR = buildCode("0639", "实体发版异常，请联系开发人员查看日志");

    // 表单
    // 表单分组
    public static final BasicDataApiResultCode FORM_PAGE_GROUP_HAS_CHILD = buildCode("0750", "分组下存在子分组，不能删除");
    public static final BasicDataApiResultCode FORM_PAGE_GROUP_HAS_PAGE = buildCode("0751", "当前分组下有页面关联，请确认分组下无页面再进行删除");

    // 页面
    public static final BasicDataApiResultCode FORM_PAGE_RELATE_RESOURCE = buildCode("0752", "当前页面已关联【资源编码{0}】，不可删除");
    public static final BasicDataApiResultCode FORM_PAGE_CODE_EMPTY = buildCode("0753", "表单页面编码不能为空");
    public static final BasicDataApiResultCode FORM_PAGE_GROUP_HAS_LANGUAGE = buildCode("0754","该目录下有语言包记录，请取消语言包与目录的关联再删除");
    public static final BasicDataApiResultCode FORM_LANGUAGE_HAS_PAGE = buildCode("0755","该语言包已被页面的动态文本引用，请先取消语言包与页面文本的关联再删除");
    public static final BasicDataApiResultCode FORM_PAGE_IMPORT_APP_INST_NOT_MATCH = buildCode("0756", "其他应用实例内已存在编码为[{0}]的表单");
    /**
     * {0} takes the parent category ID that could not be found.
     */
    public static final BasicDataApiResultCode FORM_PAGE_GROUP_PARENT_NOT_FOUND = buildCode("0757", "找不到以下ID的父分类[{0}]");
    public static final BasicDataApiResultCode FORM_PAGE_EXPORT_MULTI_INSTANCE = buildCode("0758", "不支持同时导出导入多个应用实例的表单");
    public static final BasicDataApiResultCode FORM_PAGE_GEN_FAIL = buildCode("0759", "生成表单时出现错误: {0}");

    // 区域
    public static final BasicDataApiResultCode CODE_ILLEGAL = buildCode("0800", "编码不合法");
    public static final BasicDataApiResultCode AREA_IMPORT_DATA_ERROR = buildCode("0801", "数据错误数量过多，请修改后重新全量导入");
    public static final BasicDataApiResultCode IMPORT_TYPE_ILLEGAL = buildCode("0802", "不合法的导入类型");
    public static final BasicDataApiResultCode IMPORT_TEMPLATE_ERROR = buildCode("0803", "获取导出模板错误");

    // 翻译通用
    public static final BasicDataApiResultCode CODE_NOT_ALLOW_MODIFY = buildCode("0995", "编码[{0}]不允许修改");
    public static final BasicDataApiResultCode NAME_REPEAT = buildCode("0996", "名称[{0}]重复");
    public static final BasicDataApiResultCode CODE_CAN_NOT_CHANGE = buildCode("0997", "编码不允许修改");
    public static final BasicDataApiResultCode CODE_CAN_NOT_EMPTY = buildCode("0998", "编码不能为空");
    public static final BasicDataApiResultCode CODE_REPEAT = buildCode("0999", "编码[{0}]重复");

    // 外部渠道
    public static final BasicDataApiResultCode CHANNEL_NOT_EXISTS = buildCode("1000", "外部渠道不存在");
    public static final BasicDataApiResultCode CHANNEL_TYPE_CAN_NOT_CHANGE = buildCode("1001", "外部渠道类型不允许编辑");

    // 字段属性
    public static final BasicDataApiResultCode FIELD_CONTENT_REPEAT = buildCode("1100", "字段[{0}]内容重复");

    // 功能节点
    public static final BasicDataApiResultCode FUNCTION_PROVIDER_NOT_ALLOW_MODIFY_LOCATION = buildCode("1200", "启用状态下不允许修改location");
    public static final BasicDataApiResultCode IS_ALREADY_ENABLE = buildCode("1201", "已启用不能重复启用");
    public static final BasicDataApiResultCode IS_ALREADY_DISABLE = buildCode("1202", "已禁用不能重复禁用");
    public static final BasicDataApiResultCode ENABLE_NOT_ALLOW_DELETE = buildCode("1203", "已启用不能删除");
    public static final BasicDataApiResultCode EVENT_ALREADY_BIND = buildCode("1204", "当前事件已绑定功能");
    public static final BasicDataApiResultCode FUNCTION_NODE_ERROR = buildCode("1205", "功能节点错误:{0}");
    public static final BasicDataApiResultCode FUNCTION_DEFINED_IS_USED = buildCode("1206", "当前功能包已被实体事件应用，不允许当前操作");

    // 实体excel模板
    public static final BasicDataApiResultCode ENTITY_EXCEL_NOT_EXIST = buildCode("1300", "实体excel模板不存在");
    public static final BasicDataApiResultCode ENTITY_EXCEL_COLUMN_NOT_EXIST = buildCode("1301", "实体excel模板列不存在");
    public static final BasicDataApiResultCode ENTITY_EXCEL_MULTI_COLUMN_MUST_SPECIFY_EXPORT_FIELD = buildCode("1302", "混合列必须指定导出字段");

    // 组件
    // 分类
    public static final BasicDataApiResultCode FRONTEND_COMPONENT_CATEGORY_CODE_EXISTED = buildCode("1400", "指定分类编码已存在");
    // 组件
    public static final BasicDataApiResultCode FRONTEND_COMPONENT_CODE_EXISTED = buildCode("1401", "指定组件编码已存在");
    /**
     * The component entries use sub-codes 1400, 1401, 1403 and 1404. 1403 blocks disabling a
     * category that still has components on shelf, and 1404 blocks deleting one that still has
     * linked components.
     */
    public static final BasicDataApiResultCode FRONTEND_COMPONENT_ENABLED_IN_CATEGORY = buildCode("1403", "当前分类下存在已上架的组件，请先把组件下架后再执行禁用操作");
    public static final BasicDataApiResultCode FRONTEND_COMPONENT_IN_CATEGORY = buildCode("1404", "当前分类已有组件数据关联，不可删除！");
    
    // 页面样式文件
    public static final BasicDataApiResultCode CSS_FORM_ID_IS_EMPTY = buildCode("1501", "保存css失败！未选择页面");
    public static final BasicDataApiResultCode CSS_APP_INSTANCE_ID_IS_EMPTY = buildCode("1502", "保存css失败！未选择应用实例");

    // 分类
    public static final BasicDataApiResultCode CATEGORY_PROPERTY_CODE_ALREADY_DEFINE = buildCode("2000", "属性编码[{0}]已在分类[{1}-{2}]中定义");
    /**
     * Category band 20xx. The entry just above uses three placeholders: {0} for the property code
     * and {1}, {2} for the category it is already defined in.
     */
    public static final BasicDataApiResultCode HAS_SUB_CATEGORY = buildCode("2001", "存在子分类");
    public static final BasicDataApiResultCode NOT_SUPPORT_MULTI_CATEGORY_FIELD = buildCode("2002", "暂时不支持多个字段配置关联分类");

    // BOM配置
    public static final BasicDataApiResultCode MISSING_MAIN_ENTITY_FOR_BOM = buildCode("3000", "BOM配置缺少主实体配置");

    // 流程变量配置
    public static final BasicDataApiResultCode VARIABLE_NAME_ALREADY_EXIST = buildCode("4000", "变量名[{0}]已存在");

    // 流程发版
    public static final BasicDataApiResultCode APPLICATION_STATUS_NOT_ALLOW_MODIFY = buildCode("5000", "应用状态不合法，不允许修改");
    public static final BasicDataApiResultCode VERSION_NO_REPEAT = buildCode("5001", "版本号[{0}]重复");
    public static final BasicDataApiResultCode NOT_ALLOW_MULTI_DEVELOP_VERSION = buildCode("5002", "不允许有多个开发中的版本");
    public static final BasicDataApiResultCode ALREADY_RELEASED = buildCode("5003", "已发布不能重复发布");
    public static final BasicDataApiResultCode APPLICATION_STATUS_NOT_ALLOW_IMPORT = buildCode("5004", "导入应用需为开发中版本");
    public static final BasicDataApiResultCode RELATE_CODE_REPEAT = buildCode("5005", "关联编码[{0}]重复");

    // 页面发版
    public static final BasicDataApiResultCode ENTITY_NOT_SELF_TYPE = buildCode("5100", "[{0}]不是低代码类型实体");
    // 前端组件分类
    public static final BasicDataApiResultCode FORM_COMPONENT_GROUP_NOT_EMPTY = buildCode("5101", "当前分组下存在组件数据关联，不可删除！");

    /**
     * Returns the full prefixed code for constants, or the raw string given to the public
     * constructor.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns the template as stored; any {0}-style placeholders are still in it and are not
     * filled here.
     */
    public String getMessage() {
        return message;
    }
}
