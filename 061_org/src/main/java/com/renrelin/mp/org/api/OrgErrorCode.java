/*
 * Lists error codes for the organization module, each public constant pairing a full code with a
 * message template. Every constant is built once when the class loads, through buildCode, which
 * prefixes BASE_CODE to its sub-code. Sub-codes are grouped into ranges by area: common, session,
 * company, org unit, duty, employee and data sync. Instances are immutable, since code and message
 * are final and set only in the constructor.
 */
package com.renrelin.mp.org.api;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * 组织模块错误码. 每个码由前缀 "0004" 与四位子码拼成, 消息中的 {0} 由抛出方按位置传入参数.
 */
public class OrgErrorCode implements ErrorCode {

    /**
     * Every constant's code begins with these four characters, so EMPTY_VALUE has code "00040001"
     * and CODE_DUPLICATE has "00040003".
     */
    private static final String BASE_CODE = "0004";

    // 通用 0001 - 0099
    public static final OrgErrorCode EMPTY_VALUE = buildCode("0001", "字段{0}为空");
    public static final OrgErrorCode OBJECT_NOT_FOUND = buildCode("0002", "对象不存在:{0}");
    public static final OrgErrorCode CODE_DUPLICATE = buildCode("0003", "编码{0}重复");
    /**
     * Its sub-code "0004" equals the prefix, so the full code reads "00040004".
     */
    public static final OrgErrorCode VALUE_ITEM_EMPTY = buildCode("0004", "可选值不能为空");
    public static final OrgErrorCode SYSTEM_DATA_MODIFY_ERROR = buildCode("0005", "系统预置数据不允许修改或删除");
    public static final OrgErrorCode PARENT_ERROR = buildCode("0006", "上级节点错误");
    public static final OrgErrorCode CONTAIN_CHILD_NODE = buildCode("0007", "存在下级节点, 不允许删除");
    public static final OrgErrorCode NOT_ROOT_NODE = buildCode("0008", "不是根节点");
    /**
     * The placeholder takes the detail text; passing "timeout" gives "系统异常:timeout".
     */
    public static final OrgErrorCode SYSTEM_ERROR_WITH_DETAIL = buildCode("0009", "系统异常:{0}");

    // 会话 9001 - 9099
    public static final OrgErrorCode USER_NOT_CHOOSE_TENANT = buildCode("9001", "用户未选择登录租户");
    public static final OrgErrorCode USER_ID_NOT_IN_SESSION = buildCode("9002", "会话中没有用户ID");

    // 公司 0101 - 0199
    public static final OrgErrorCode COMPANY_CODE_REPEAT = buildCode("0101", "公司编码重复");
    public static final OrgErrorCode COMPANY_SCC_REPEAT = buildCode("0102", "公司社会信用代码重复");

    // 组织单元 0201 - 0299
    public static final OrgErrorCode ORG_UNITE_CODE_REPEAT = buildCode("0201", "组织单元编码重复");
    public static final OrgErrorCode ORG_UNITE_TYPE_ERROR = buildCode("0202", "组织单元类型错误");
    public static final OrgErrorCode ORG_UNITE_BU_PARENT_ERROR = buildCode("0203", "业务单元的上级必须是根单元或业务单元");
    public static final OrgErrorCode ORG_UNITE_VR_PARENT_ERROR = buildCode("0204", "虚拟单元的上级错误");
    public static final OrgErrorCode ORG_TREE_TOO_DEEP = buildCode("0205", "组织树层级过深");

    // 岗位 0301 - 0399
    public static final OrgErrorCode DUTY_CODE_REPEAT = buildCode("0301", "岗位编码重复");

    // 员工 0401 - 0499
    public static final OrgErrorCode EMPLOYEE_CODE_REPEAT = buildCode("0401", "员工编码重复");
    /**
     * The single argument fills {0} with the duty that does not belong to the employee's org unit.
     */
    public static final OrgErrorCode EMPLOYEE_DUTY_NOT_ALLOW = buildCode("0402", "岗位{0}不属于员工所在的组织单元");
    public static final OrgErrorCode EMPLOYEE_USER_REPEAT_BINDING = buildCode("0403", "用户已绑定其他员工");
    public static final OrgErrorCode EMPLOYEE_USER_NOT_BINDING = buildCode("0404", "员工{0}未绑定用户");
    public static final OrgErrorCode EMPLOYEE_ALREADY_HANDOVER = buildCode("0405", "员工已交接");
    public static final OrgErrorCode EMPLOYEE_HANDOVER_ITEM_EMPTY = buildCode("0406", "交接项为空");
    public static final OrgErrorCode EMPLOYEE_STATUS_ERROR = buildCode("0407", "员工状态错误");

    // 数据同步 0501 - 0599
    public static final OrgErrorCode NOT_ENABLE_SYNC = buildCode("0501", "未启用{0}数据同步");
    public static final OrgErrorCode EXTERNAL_ENUM_NOT_SUPPORT = buildCode("0502", "不支持的外部数据来源");
    public static final OrgErrorCode DING_TALK_ACCESS_TOKEN_ERROR = buildCode("0503", "获取钉钉Access Token失败");
    public static final OrgErrorCode GET_DING_TALK_ORG_ERROR = buildCode("0504", "获取钉钉部门失败");
    public static final OrgErrorCode GET_DING_TALK_DUTY_ERROR = buildCode("0505", "获取钉钉岗位失败");
    public static final OrgErrorCode GET_DING_TALK_EMPLOYEE_ERROR = buildCode("0506", "获取钉钉人员失败");
    public static final OrgErrorCode GET_WX_CP_ORG_ERROR = buildCode("0507", "获取企业微信部门失败");
    public static final OrgErrorCode GET_WX_CP_DUTY_ERROR = buildCode("0508", "获取企业微信岗位失败");
    public static final OrgErrorCode GET_WX_CP_EMPLOYEE_ERROR = buildCode("0509", "获取企业微信人员失败");

    private final String code;
    private final String message;

    /**
     * The constructor is public, so a code can be made without the prefix; only buildCode adds
     * BASE_CODE.
     */
    public OrgErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Concatenates with no padding or check, so sub-codes must already be four characters: "1"
     * would give "00041".
     */
    private static OrgErrorCode buildCode(String subCode, String msg) {
        return new OrgErrorCode(BASE_CODE + subCode, msg);
    }

    @Override
    public String getCode() {
        return code;
    }

    /**
     * Returns the raw template with {0} still in place; no formatting happens here.
     */
    public String getMessage() {
        return message;
    }
}
