/*
 * Defines the entity tooling's error codes as shared constants that implement ErrorCode. Each
 * constant comes from buildCode, which puts the module prefix in front of a four-digit suffix, so
 * every code here is an eight-character string starting with 1001. Messages keep their {0}, {1},
 * {2} placeholders as plain text, and nothing in this class fills them. The suffixes are grouped:
 * 0000–0008 are general, 1000–1012 cover BOM and entity fields, the 2000s cover scripts and
 * computed properties, the 3000s cover approval flow and empty objects, and the 4000s cover owner
 * permission and dataset translation.
 */
package com.renrelin.mp.entity.common;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

public class EntityToolErrorCode implements ErrorCode {
	
	/**
	 * Blocks creation without a code and message; a reflective call to it fails with
	 * UnsupportedOperationException.
	 */
	private EntityToolErrorCode() {
		throw new UnsupportedOperationException();
	}
	
	public EntityToolErrorCode(String code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * Module prefix added in front of every suffix; changing it changes every code this class
	 * exposes.
	 */
	private static final String BASE_CODE = "1001";

	public static final EntityToolErrorCode BASE = buildCode("0000", "系统错误");
	public static final EntityToolErrorCode EMPTY_VALUE = buildCode("0001", "参数{0}不能为空");
	public static final EntityToolErrorCode OBJECT_NOT_FOUND = buildCode("0002", "找不到对象:{0}");
	public static final EntityToolErrorCode CODE_REPEAT = buildCode("0003", "编码[{0}]重复");
	public static final EntityToolErrorCode USER_NOT_CHOOSE_TENANT = buildCode("0004", "用户未选择登录租户");
	public static final EntityToolErrorCode ILLEGAL_PARAM = buildCode("0005", "不合法的参数:{0}");
	public static final EntityToolErrorCode USER_NOT_LOGIN = buildCode("0006", "用户未登录或登录已失效");
	public static final EntityToolErrorCode ENTITY_CODE_INVALID = buildCode("0007", "无效的实体编码:{0}");
    public static final EntityToolErrorCode ENTITY_ID_INVALID = buildCode("0008", "无效的实体ID:{0}");
	
	
	public static final EntityToolErrorCode MAIN_ITEM_ALREADY_USED = buildCode("1000", "当前主件已被其它BOM关联");
	/**
	 * The suffix here equals the prefix, which gives the code 10011001; codes stay distinct
	 * because only the suffix varies between constants.
	 */
	public static final EntityToolErrorCode MAIN_ITEM_BOM_TREE_LOOP = buildCode("1001", "当前主件会导致BOM清单树形成循环");
	public static final EntityToolErrorCode SUB_ITEM_BOM_TREE_LOOP = buildCode("1002", "当前子件会导致BOM清单树形成循环");
	public static final EntityToolErrorCode SUB_ITEM_DATA_ERROR = buildCode("1003", "子件数据异常");
	public static final EntityToolErrorCode MAIN_ITEM_NOT_ALLOW_CHANGE = buildCode("1004", "主件不允许更换");
	public static final EntityToolErrorCode ENTITY_FIELD_NOT_FOUND = buildCode("1005", "找不到实体字段：{0}");
    public static final EntityToolErrorCode RELATE_FIELD_NOT_FOUND = buildCode("1006", "关联编码[{0}]找不到对应关联字段");
    public static final EntityToolErrorCode RELATE_ILLEGAL = buildCode("1007", "关联编码[{0}]不可用");
    public static final EntityToolErrorCode THREAD_INVOKE_TIMEOUT = buildCode("1008", "线程执行超时");
    public static final EntityToolErrorCode INVALID_ENUM_FIELD = buildCode("1009", "提交的[{0}]实体的[{1}]字段的值[{2}]不是有效的枚举值");
    public static final EntityToolErrorCode INVALID_DICT_FIELD = buildCode("1010", "提交的[{0}]实体的[{1}]字段的值[{2}]不是有效的字典值");
    public static final EntityToolErrorCode NOT_ALLOW_SAVE_OR_UPDATE = buildCode("1011", "当前实体类型[{0}]不支持保存或修改");
    public static final EntityToolErrorCode ID_FIELD_NOT_FOUND = buildCode("1012", "当前实体[{0}]找不到ID字段");
    
    public static final EntityToolErrorCode SCRIPT_INVOKE_ERROR = buildCode("2000", "脚本执行错误：{0}");
	public static final EntityToolErrorCode PROPERTY_CIRCULAR_REFERENCE = buildCode("2001", "计算属性循环引用：{0}");
	
    public static final EntityToolErrorCode FLOW_RUNNING = buildCode("3000", "该数据存在进行中的审批, 无法进行此操作");
    public static final EntityToolErrorCode EMPTY_ENTITY_OBJECT = buildCode("3001", "实体对象为空");
    
    public static final EntityToolErrorCode ENTITY_OWNER_CHECK_DISABLED = buildCode("4001", "实体[{0}]未启用Owner权限控制");
    public static final EntityToolErrorCode ENTITY_OWNER_CHECK_FAIL = buildCode("4002", "当前用户无实体[{0}]Owner权限");
	public static final EntityToolErrorCode FLOW_RUNNING_WITH_ASSIGNEE_INFO = buildCode("4003", "该数据存在进行中的审批, 无法进行此操作，请联系审批人[{0}]审批后再进行操作");
	public static final EntityToolErrorCode ENTITY_DATASET_TRANS_ERROR = buildCode("4004", "元数据集翻译错误");

	
    
	/**
	 * Joins prefix and suffix without checking length or uniqueness, so a repeated suffix would
	 * give two constants the same code.
	 */
	private static EntityToolErrorCode buildCode(String codeStr, String msg) {
		return new EntityToolErrorCode(BASE_CODE + codeStr, msg);
	}
    
    /**
     * Set only by the public constructor and never changed afterwards, so the shared constants
     * hold fixed values.
     */
    private final String code;
    private final String message;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
