/*
 * Holds the flow engine's catalogue of error codes as shared constants that implement the common
 * ErrorCode contract. Each constant is built once, when the class is initialised, through
 * buildCode, and is then read only through getCode and getMessage; the fields are final and there
 * are no setters, so a constant never changes. The first two digits of each four-digit part mark
 * the area: 00 categories, 01 flow diagrams, 02 flow projects, 03 interface calls, 04 tasks, 05
 * instances, 06 custom interfaces, 07 scripts, 08 delegation rules, 09 nodes, 10 communication, 11
 * condition matrices, 12 opinion pools and 99 everything else. Messages that contain {0}, {1} or
 * {2} are stored as templates, and nothing in this class fills in those placeholders.
 */
package com.renrelin.mp.flow.api.constants;

import com.renrelin.mp.bc.common.api.exception.ErrorCode;

/**
 * @Description : 流程引擎全局错误码
 * 错误码格式: 模块编码 0006 + 四位模块内的具体错误码
 */
public class FlowErrorCode implements ErrorCode {
    /**
     * The full code that getCode returns. For every constant below it is eight characters: the
     * module prefix followed by the four-digit part, so buildCode("0401", ...) stores "00060401".
     * An instance made directly through the constructor keeps whatever string it was given.
     */
    private final String code;
    /**
     * The message is kept exactly as written. Where it has positional placeholders such as [{0}],
     * for example "节点[{0}]找不到审批人", the caller must substitute the values before showing it,
     * because getMessage returns the raw template.
     */
    private final String message;
    /**
     * The prefix is a compile-time constant. Its value is therefore already available while the
     * static constants below are being built, and buildCode can prepend it no matter where those
     * constants sit in the class.
     */
    private static final String BASE_CODE = "0006";

    /**
     * A direct call stores both arguments unchanged: no prefix is added, the code is not checked
     * for length or digits, and null is accepted and later returned as null. Code that wants the
     * module prefix must go through buildCode instead.
     */
    public FlowErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Every constant in the class is created through this helper, which makes "0006" the shared
     * prefix in one place. Uniqueness is not enforced here, so two constants given the same four
     * digits end up with identical codes, and callers that tell errors apart by getCode cannot
     * separate them.
     */
    private static FlowErrorCode buildCode(String code, String msg) {
        // Plain string concatenation: "0006" + "0902" gives "00060902". A null argument would turn
        // into the text "null", giving "0006null", and there is no check on length, so the
        // eight-character format holds only because every argument below is four digits.
        return new FlowErrorCode(BASE_CODE + code, msg);
    }

    /**
     * 流程分类
     **/
    /* 指定ID的流程分类不存在 */
    public static final FlowErrorCode FLOW_CATEGORY_ID_NOT_EXISTED = buildCode("0001", "指定ID的流程分类不存在");
    /* 指定编码的流程分类已存在 */
    public static final FlowErrorCode FLOW_CATEGORY_CODE_ALREADY_EXISTED = buildCode("0002", "指定编码的流程分类已存在");
    /* 指定的父流程分类不存在 */
    public static final FlowErrorCode PARENT_CATEGORY_NOT_EXISTED = buildCode("0003", "指定的父流程分类不存在");
    /* 不能删除默认的分类 */
    public static final FlowErrorCode DEFAULT_FLOW_CATEGORY_CANNOT_DELETED = buildCode("0004", "不能删除默认分类");

    // 对流程图的错误码汇总处
    /** 流程图相关错误码 **/
    /* 指定ID的流程图不存在 */
    public static final FlowErrorCode FLOW_MODEL_ID_NOT_EXISTED = buildCode("0101", "指定ID的流程图不存在");
    /* 发布的流程图不是草稿状态  */
    public static final FlowErrorCode RELEASE_NO_DRAFT_MODEL = buildCode("0102", "发布的流程图不是草稿状态");
    /* 草稿状态流程图不允许该操作  */
    public static final FlowErrorCode DRAFT_MODEL_NOT_ALLOW_ACTION = buildCode("0103", "不能对草稿状态流程图执行该操作");
    /* 已发布流程图不允许该操作  */
    public static final FlowErrorCode RELEASED_MODEL_NOT_ALLOW_ACTION = buildCode("0104", "不能对已发布流程图执行该操作");
    /* 流程图内容为空 */
    public static final FlowErrorCode FLOW_MODEL_CONTENT_EMPTY = buildCode("0105", "流程图内容为空");
    /* 流程图缺少开始节点 */
    public static final FlowErrorCode FLOW_MODEL_CONTENT_NO_START = buildCode("0106", "流程图缺少开始节点");
    /* 流程图有多个开始节点 */
    public static final FlowErrorCode FLOW_MODEL_CONTENT_MULTI_START = buildCode("0107", "流程图有多个开始节点");
    /* 流程图缺少结束节点 */
    public static final FlowErrorCode FLOW_MODEL_CONTENT_NO_END = buildCode("0108", "流程图缺少结束节点");
    /* 流程图有多个结束节点 */
    public static final FlowErrorCode FLOW_MODEL_CONTENT_MULTI_END = buildCode("0109", "流程图有多个结束节点");
    /* 指定编码的流程图已存在 */
    public static final FlowErrorCode FLOW_MODEL_CODE_ALREADY_EXISTED = buildCode("0110", "指定编码的流程图已存在");
    /* 已经发布过版本的流程图不能修改编码 */
    public static final FlowErrorCode RELEASED_MODEL_CANT_CHANGE_CODE = buildCode("0111", "已经发布过版本的流程图不能修改编码");
    /* 已经发布过版本的流程图不能修改名称 */
    public static final FlowErrorCode RELEASED_MODEL_CANT_CHANGE_NAME = buildCode("0112", "已经发布过版本的流程图不能修改名称");
    /* 指定的流程模型不是启用状态 */
    public static final FlowErrorCode FLOW_MODEL_NOT_ENABLED = buildCode("0113", "指定的流程模型不是启用状态, 请检查并重新选择模型");
    /* 指定流程图已被流程方案关联 */
    public static final FlowErrorCode FLOW_MODEL_ALREADY_USED = buildCode("0114", "指定流程图已被流程方案关联");
    /* 节点存在指向自己的线 */
    public static final FlowErrorCode FLOW_MODEL_LINK_SELF = buildCode("0115", "节点[{0}]存在指向自己的线");
    /* 节点不允许有多条出去的线 */
    public static final FlowErrorCode FLOW_MODEL_NODE_MULTI_OUT_LINE = buildCode("0116", "节点[{0}]不允许有多条出去的线");
    /* 节点缺少出去的线 */
    public static final FlowErrorCode FLOW_MODEL_NODE_NO_OUT_LINE = buildCode("0117", "节点[{0}]缺少出去的线");
    /* 节点存在多条指向ID为[{1}]节点的线 */
    public static final FlowErrorCode FLOW_MODEL_MULTI_LINE = buildCode("0118", "节点[{0}]存在多条指向ID为[{1}]节点的线");
    /* 结束节点存在出去的线 */
    public static final FlowErrorCode FLOW_MODEL_END_HAS_OUT = buildCode("0119", "结束节点存在出去的线");
    /* 节点存在指向开始节点的线 */
    public static final FlowErrorCode FLOW_MODEL_LINK_TO_START = buildCode("0120", "节点[{0}]存在指向开始节点的线");
    /* 并行网关[{0}]和并行网关[{1}]在节点[{2}]存在并行分支交叉 */
    public static final FlowErrorCode FLOW_MODEL_PARALLEL_GATEWAY_CROSS = buildCode("0121", "并行网关[{0}]和并行网关[{1}]在节点[{2}]存在并行分支交叉");
    /* 开始节点不能有进来的线 */
    public static final FlowErrorCode FLOW_MODEL_START_HAS_IN = buildCode("0122", "开始节点不能有进来的线");
    /* 开始节点缺少出去的线 */
    public static final FlowErrorCode FLOW_MODEL_START_MISSING_OUT = buildCode("0123", "开始节点缺少出去的线");
    /* 结束节点缺少进来的线 */
    public static final FlowErrorCode FLOW_MODEL_END_MISSING_IN = buildCode("0124", "结束节点缺少进来的线");
    /* 节点[{0}]缺少进来的线 */
    public static final FlowErrorCode FLOW_MODEL_NODE_MISSING_IN = buildCode("0125", "节点[{0}]缺少进来的线");

    /** 流程方案相关错误码 **/
    /* 指定ID的流程方案不存在  */
    public static final FlowErrorCode FLOW_PROJECT_ID_NOT_EXISTED = buildCode("0201", "指定ID的流程方案不存在");
    /* 指定编码的流程方案已存在  */
    public static final FlowErrorCode FLOW_PROJECT_CODE_ALREADY_EXISTED = buildCode("0202", "指定编码的流程方案已存在");
    /* 已经发布过版本的流程方案不能修改编码  */
    public static final FlowErrorCode RELEASED_PROJECT_CANT_CHANGE_CODE = buildCode("0203", "已经发布过版本的流程方案不能修改编码");
    /* 已经发布过版本的流程方案不能修改名称  */
    public static final FlowErrorCode RELEASED_PROJECT_CANT_CHANGE_NAME = buildCode("0204", "已经发布过版本的流程方案不能修改名称");
    /* 不能对草稿状态流程方案执行该操作  */
    public static final FlowErrorCode DRAFT_PROJECT_NOT_ALLOW_ACTION = buildCode("0205", "不能对草稿状态流程方案执行该操作");
    /* 不能对已发布流程方案执行该操作  */
    public static final FlowErrorCode RELEASED_PROJECT_NOT_ALLOW_ACTION = buildCode("0206", "不能对已发布流程方案执行该操作");
    /* 流程方案生成发布用定义文档出错 */
    public static final FlowErrorCode PROJECT_DEFINITION_GENERATE_ERROR = buildCode("0207", "流程方案生成发布用定义文档出错");
    /* 存在空办理人节点 */
    public static final FlowErrorCode NODE_ASSIGNEE_EMPTY = buildCode("0208", "存在空办理人节点");
    /* 缺少节点[{0}]的配置 */
    public static final FlowErrorCode NODE_CONFIG_NULL = buildCode("0208", "缺少节点[{0}]的配置");
    /* 流程方案导出异常 */
    public static final FlowErrorCode FLOW_PROJECT_EXPORT_ERROR = buildCode("0209", "流程方案导出异常");
    /* 流程方案导入异常 */
    public static final FlowErrorCode FLOW_PROJECT_IMPORT_ERROR = buildCode("0210", "流程方案导入异常");
    /* 流程方案数据不完整 */
    public static final FlowErrorCode FLOW_PROJECT_EXPORT_NOT_COMPLETE = buildCode("0211", "流程方案导出数据不完整");
    /* 流程催办失败 */
    public static final FlowErrorCode FLOW_PROJECT_URGE_FAIL = buildCode("0212", "流程催办失败");
    /* 指定编码的流程方案不存在  */
    public static final FlowErrorCode FLOW_PROJECT_CODE_NOT_EXISTED = buildCode("0213", "指定编码的流程方案不存在");
    /* 使用条件矩阵的节点未配置条件映射 */
    public static final FlowErrorCode NODE_CONDITION_MATRIX_RULE_MAP_EMPTY = buildCode("0214", "使用条件矩阵的节点未配置条件映射");
    /* 使用条件矩阵的节点未选择使用的矩阵 */
    public static final FlowErrorCode NODE_CONDITION_MATRIX_EMPTY = buildCode("0215", "使用条件矩阵的节点未选择使用的矩阵");
    /* 单出口的分支网关[{0}]不能配置分支条件 */
    public static final FlowErrorCode EXCLUSIVE_GATEWAY_SINGLE_OUT_FORMULA = buildCode("0216", "单出口的分支网关[{0}]不能配置分支条件");
    /* 分支网关[{0}]缺少分支条件 */
    public static final FlowErrorCode EXCLUSIVE_GATEWAY_NO_FORMULA = buildCode("0217", "分支网关[{0}]缺少分支条件");
    /* 网关[{0}]存在多条默认分支 */
    public static final FlowErrorCode GATEWAY_MULTI_DEFAULT_LINE = buildCode("0218", "网关[{0}]存在多条默认分支");

    /** 接口相关错误码 **/
    /* 流程方案ID或编码不能同时为空 */
    public static final FlowErrorCode NEED_PROJECT_ID_OR_CODE = buildCode("0301", "流程方案ID或编码不能同时为空");
    /* 指定的流程方案不存在或已禁用 */
    public static final FlowErrorCode PROJECT_NOT_EXISTED_AND_ENABLED = buildCode("0302", "指定的流程方案不存在或已禁用");

    /** 流程任务相关错误码 **/
    /* 指定ID的流程任务不存在  */
    public static final FlowErrorCode FLOW_TASK_ID_NOT_EXISTED = buildCode("0401", "指定ID的流程任务不存在");
    /* 指定流程任务不在执行中状态 */
    public static final FlowErrorCode FLOW_TASK_NOT_RUNNING = buildCode("0402", "指定流程任务不在执行中状态");
    /* 任务驳回缺少指定配置 */
    public static final FlowErrorCode NO_REJECT_ACTION = buildCode("0403", "任务驳回缺少指定配置");
    /* 任务不是会签节点 */
    public static final FlowErrorCode NO_SIGN = buildCode("0404", "任务不是会签节点");
    /** 转办对象不在操作人员限定范围内 */
    public static final FlowErrorCode FLOW_TASK_TRANSFER_USER_NOT_IN = buildCode("0405", "转办对象不在操作人员限定范围内");
    /* 加签对象不在操作人员限定范围内 */
    public static final FlowErrorCode FLOW_TASK_ADD_ASSIGNEE_USER_NOT_IN = buildCode("0406", "加签对象不在操作人员限定范围内");
    /* 加签节点审批人员不在操作人员限定范围内 */
    public static final FlowErrorCode FLOW_TASK_ADD_NODE_USER_NOT_IN = buildCode("0407", "加签节点审批人员不在操作人员限定范围内");
    /* 请选择催办模板 */
    public static final FlowErrorCode FLOW_TASK_URGE_TEMPLATE_EMPTY = buildCode("0408", "请选择催办模板");
    /* 请选择加签节点审批人员 */
    public static final FlowErrorCode FLOW_TASK_ADD_NODE_USER_EMPTY = buildCode("0409", "请选择加签节点审批人员");
    /* 抄送对象不在操作人员限定范围内 */
    public static final FlowErrorCode FLOW_TASK_CC_USER_NOT_IN = buildCode("0410", "抄送对象不在操作人员限定范围内");
    /* 请填写审批意见 */
    public static final FlowErrorCode FLOW_TASK_OPINION_CHECK = buildCode("0411", "请填写审批意见");

    /** 流程实例相关错误码 **/
    /* 指定ID的流程实例不存在  */
    public static final FlowErrorCode FLOW_INSTANCE_ID_NOT_EXISTED = buildCode("0501", "指定ID的流程实例不存在");
    /* 指定流程实例所处状态不允许执行该操作 */
    public static final FlowErrorCode FLOW_INSTANCE_STATUS_ERROR = buildCode("0502", "指定流程实例所处状态不允许执行该操作");
    /* 指定流程变量类型与原有变量类型不一致 */
    public static final FlowErrorCode FLOW_INSTANCE_VAR_TYPE_DIFF = buildCode("0503", "指定流程变量类型与原有变量类型不一致");
    /* 指定流程变量类型不支持编辑 */
    public static final FlowErrorCode FLOW_INSTANCE_VAR_NOT_EDITABLE = buildCode("0504", "指定流程变量类型不支持编辑");
    /* 设定流程变量[{0}]失败, 请确定提交的变量值与类型对应 */
    public static final FlowErrorCode FLOW_INSTANCE_VAR_SET_FAILED = buildCode("0505", "设定流程变量[{0}]失败, 请确定提交的变量值与类型对应");
    /* 流程版本间差异过大, 无法进行流程实例迁移*/
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_VALID_FAILED = buildCode("0506", "流程版本间差异过大, 无法进行流程实例迁移");
    /* 请指定要迁移的流程实例或流程方案 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_SOURCE_EMPTY = buildCode("0507", "请指定要迁移的流程实例或流程方案");
    /* 已结束的流程实例不能进行迁移 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_SOURCE_FINISH = buildCode("0508", "已结束的流程实例不能进行迁移");
    /* 流程实例迁移只能在同流程方案的不同版本间进行 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_DIFF_PROJECT = buildCode("0509", "流程实例迁移只能在同流程方案的不同版本间进行");
    /* 迁移前后的流程方案为同一个 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_SAME_PROJECT = buildCode("0510", "迁移前后的流程方案为同一个");
    /* 处理流程变量时出现异常, 无法完成流程实例迁移 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_HANDLE_VAR_FAILED = buildCode("0511", "处理流程变量时出现异常, 无法完成流程实例迁移");
    /* 重复的流程实例ID */
    public static final FlowErrorCode FLOW_INSTANCE_ID_DUPLICATE = buildCode("0512", "重复的流程实例ID");
    /* 该节点不允许发起人废弃流程 */
    public static final FlowErrorCode FLOW_INSTANCE_CANCEL_NOT_ALLOWED = buildCode("0513", "该节点不允许发起人废弃流程");
    /* 请填写审批意见 */
    public static final FlowErrorCode FLOW_INSTANCE_OPINION_CHECK = buildCode("0514", "请填写审批意见");
    /* 该节点不允许发起人撤回流程 */
    public static final FlowErrorCode FLOW_INSTANCE_ROLLBACK_NOT_ALLOWED = buildCode("0515", "该节点不允许发起人撤回流程");
    /* 排他网关无满足的条件,详细信息如下：[{0}] */
    public static final FlowErrorCode FLOW_INSTANCE_EXCLUSIVE_GATEWAY_NOT_OUTGOING = buildCode("0516", "排他网关无满足的条件,详细信息如下：[{0}]");
    /* 找不到流程变量，详细信息如下：[{0}] */
    public static final FlowErrorCode FLOW_INSTANCE_VAR_NOT_FOUND = buildCode("0517", "找不到流程变量，详细信息如下：[{0}]");
    /* 网关条件公式[{0}]错误 */
    public static final FlowErrorCode FLOW_INSTANCE_VAR_EXPRESSION_ERROR = buildCode("0518", "网关条件公式[{0}]错误");
    /* 无法迁移有加签节点记录的流程实例 */
    public static final FlowErrorCode FLOW_INSTANCE_MIGRATION_ADD_NODE = buildCode("0519", "无法迁移有加签节点记录的流程实例");

    /** 流程自定义接口相关错误码 **/
    /* 指定ID的接口不存在  */
    public static final FlowErrorCode FLOW_CUSTOM_API_ID_NOT_EXISTED = buildCode("0601", "指定ID的接口不存在");

    /** 流程脚本相关错误码 **/
    /* 指定ID的流程脚本不存在  */
    public static final FlowErrorCode FLOW_SCRIPT_ID_NOT_EXISTED = buildCode("0701", "指定ID的流程脚本不存在");
    /* 指定编码的流程脚本已存在  */
    public static final FlowErrorCode FLOW_SCRIPT_CODE_ALREADY_EXISTED = buildCode("0702", "指定编码的流程脚本已存在");

    /** 流程代理规则相关错误码 **/
    /* 指定ID的代理规则不存在  */
    public static final FlowErrorCode DELEGATION_RULE_ID_NOT_EXISTED = buildCode("0801", "指定ID的代理规则不存在");
    /* 规则与已存在的规则冲突  */
    public static final FlowErrorCode DELEGATION_RULE_CONFLICT = buildCode("0802", "规则与已存在的规则冲突");
    /* 代理人与被代理人不能为同一人  */
    public static final FlowErrorCode DELEGATION_RULE_SAME_USER = buildCode("0803", "代理人与被代理人不能为同一人");
    /* 请选择要代理的流程方案  */
    public static final FlowErrorCode DELEGATION_RULE_EMPTY_PROJECT = buildCode("0804", "请选择要代理的流程方案");
    /* 该代理规则正在被使用, 请稍后再尝试操作 */
    public static final FlowErrorCode DELEGATION_RULE_LOCK_FAILED = buildCode("0805", "该代理规则正在被使用, 请稍后再尝试操作");
    /* 代理规则结束时间必须大于开始时间 */
    public static final FlowErrorCode DELEGATION_RULE_TIME_ERROR = buildCode("0806", "代理规则结束时间必须大于开始时间");

    /** 流程节点相关错误码 **/
    /* 指定ID的节点实例不存在  */
    public static final FlowErrorCode FLOW_NODE_ID_NOT_EXISTED = buildCode("0901", "指定ID的节点实例不存在");
    /* 节点[{0}]找不到审批人 */
    public static final FlowErrorCode FLOW_NODE_EMPTY_ASSIGNEE = buildCode("0902", "节点[{0}]找不到审批人");

    /* 流程沟通相关错误码 */
    /** 指定ID的沟通记录不存在 **/
    public static final FlowErrorCode FLOW_COMMUNICATE_ID_NOT_EXISTED = buildCode("1001", "指定ID的沟通记录不存在");
    /** 请至少指定一个id条件 **/
    public static final FlowErrorCode ALL_QUERY_ID_EMPTY = buildCode("1002", "请至少指定一个id条件");

    /* 条件矩阵相关错误码 */
    /** 指定ID的条件矩阵不存在 **/
    public static final FlowErrorCode CONDITION_MATRIX_ID_NOT_EXISTED = buildCode("1101", "指定ID的条件矩阵不存在");
    /** 条件矩阵编码已存在 **/
    public static final FlowErrorCode CONDITION_MATRIX_CODE_EXISTED = buildCode("1102", "条件矩阵编码已存在");
    /** 矩阵ID和矩阵编码不能同时为空 **/
    public static final FlowErrorCode CONDITION_MATRIX_ID_AND_CODE_ALL_EMPTY = buildCode("1103", "矩阵ID和矩阵编码不能同时为空");
    /** 找不到指定的条件矩阵 **/
    public static final FlowErrorCode CONDITION_MATRIX_NOT_EXISTED = buildCode("1104", "找不到指定的条件矩阵");
    /** 条件编码重复 **/
    public static final FlowErrorCode CONDITION_MATRIX_RULE_CODE_DUPLICATE = buildCode("1105", "条件编码[{0}]重复");
    /** 条件编码[{0}]的条件修改了字段类型或匹配逻辑, 矩阵已经存在人员配置数据时不允许修改已有条件字段类型或匹配逻辑 **/
    public static final FlowErrorCode CONDITION_MATRIX_RULE_TYPE_MODIFIED = buildCode("1106", "条件编码[{0}]的条件修改了字段类型或匹配逻辑, 矩阵已经存在人员配置数据时不允许修改已有条件字段类型或匹配逻辑");
    /** 指定ID的条件矩阵值不存在 **/
    public static final FlowErrorCode CONDITION_MATRIX_VALUE_ID_NOT_EXISTED = buildCode("1107", "指定ID的条件矩阵值不存在");
    /** 矩阵值与矩阵条件不匹配, 缺少编码为[{0}]的条件值 **/
    public static final FlowErrorCode CONDITION_MATRIX_VALUE_MISS_RULE = buildCode("1108", "矩阵值与矩阵条件不匹配, 缺少编码为[{0}]的条件值");
    /** 矩阵值与矩阵条件不匹配, 编码为[{0}]的条件值数量与条件类型不匹配 **/
    public static final FlowErrorCode CONDITION_MATRIX_VALUE_LENGTH_NOT_MATCH = buildCode("1109", "矩阵值与矩阵条件不匹配, 编码为[{0}]的条件值数量与条件类型不匹配");
    /** 办理人集合中存在空值 **/
    public static final FlowErrorCode ASSIGNEE_COLLECTION_HAS_NOT_LONG_VALUE = buildCode("1110", "办理人集合中存在空值");
    /** 指定的条件矩阵已被使用过, 无法删除 **/
    public static final FlowErrorCode CONDITION_MATRIX_ALREADY_USE = buildCode("1111", "指定的条件矩阵已被使用过, 无法删除");

    /* 意见库管理相关错误码 */
    /** 意见库编码已存在 **/
    public static final FlowErrorCode OPINION_POOL_CODE_ALREADY_EXISTS = buildCode("1201", "意见库编码已存在，请重新输入！");
    /** 意见库名称已存在 **/
    public static final FlowErrorCode OPINION_POOL_NAME_ALREADY_EXISTS = buildCode("1202", "意见库名称已存在，请重新输入！");
    /* 意见库已处于启用状态 */
    public static final FlowErrorCode OPINION_POOL_ALREADY_ENABLED = buildCode("1204", "意见库已处于启用状态，无需重复启用！");
    /* 意见库已处于禁用状态 */
    public static final FlowErrorCode OPINION_POOL_ALREADY_DISABLED = buildCode("1205", "意见库已处于禁用状态，无需重复禁用！");
    /* 没有查询到任何意见库 */
    public static final FlowErrorCode OPINION_POOL_ANY_NOT_EXIST = buildCode("1206", "没有查询到任何意见库");

    /** 其他错误码 **/
    public static final FlowErrorCode LOGIN_APP_INSTANCE_ID_NOT_FOUND = buildCode("9901", "获取不到访问的应用实例ID");
    /**
     * The generic form for a failed external call carries no detail. CALL_API_FAILED_WITH_MSG is
     * the variant with a slot for the response's error text.
     */
    public static final FlowErrorCode CALL_API_FAILED = buildCode("9902", "调用接口出错");
    /**
     * {0} is meant for the interface address that could not be used, so the caller passes that
     * address when it formats the message.
     */
    public static final FlowErrorCode API_PATH_FORMAT_ERROR = buildCode("9903", "无效的外部接口地址[{0}]");
    /**
     * No placeholder, so the message does not say which event handling mode lacked its
     * configuration; any such detail has to be logged separately.
     */
    public static final FlowErrorCode ACTION_CONFIG_NULL = buildCode("9904", "缺少指定事件处理方式对应的配置");
    /**
     * Codes 9905 to 9909 cover stepping back or jumping inside a running instance. This one covers
     * the case where there is no earlier step to return to.
     */
    public static final FlowErrorCode NO_PREV_STEP_TO_ROLLBACK = buildCode("9905", "没有可回退的上一步");

    /**
     * Rolling back and jumping get separate codes, 9907 and 9908, for a target inside a parallel
     * branch, so callers can report which of the two operations was refused.
     */
    public static final FlowErrorCode CAN_NOT_ROLLBACK_INTO_PARALLEL = buildCode("9907", "无法回退到并行分支内");
    public static final FlowErrorCode CAN_NOT_JUMP_INTO_PARALLEL = buildCode("9908", "无法跳转到并行分支内");
    /**
     * Used when the requested target node is not among the nodes already executed, which is a
     * different refusal from the two parallel-branch codes above.
     */
    public static final FlowErrorCode ROLLBACK_NODE_NOT_EXECUTED = buildCode("9909", "指定节点不是已执行节点");

    /**
     * The message refers to a signal-node task within a flow instance, which sets it apart from
     * the instance-level 05xx codes.
     */
    public static final FlowErrorCode RECEIVE_TASK_NOT_FOUND = buildCode("9910", "找不到指定的流程实例内信号节点任务");

    /**
     * 9901, 9911 and 9913 each report a missing piece of request context: the application instance
     * ID, the tenant ID and the user ID. Each has its own code so the missing value can be told
     * apart.
     */
    public static final FlowErrorCode LOGIN_TENANT_ID_NOT_FOUND = buildCode("9911", "获取不到访问的租户ID");

    /**
     * A general lack of operation rights. Viewing has its own code, NO_VIEW_PERMISSION (9921),
     * with a message addressed to the user.
     */
    public static final FlowErrorCode OPERATE_HAS_NOT_AUTHORIZED = buildCode("9912", "没有操作权限");
    /**
     * Belongs with 9901 and 9911 as a missing-context error. This one covers the caller's user ID.
     */
    public static final FlowErrorCode USER_ID_NOT_FOUND = buildCode("9913", "获取不到访问的用户ID");
    /**
     * The message does not name the parameter, so callers that need to report which parameter was
     * missing must add that elsewhere.
     */
    public static final FlowErrorCode EMPTY_REQUIRED_PARAM = buildCode("9914", "缺少必要的参数");
    /**
     * Raised when a new due time is earlier than now. The check itself happens wherever this
     * constant is used.
     */
    public static final FlowErrorCode DUE_TIME_BEFORE_NOW = buildCode("9915", "新超时时间不能小于当前时间");

    /**
     * {0} takes the name of the bean that could not be found, so the formatted text reads, for
     * example, "未找到指定的 Bean：[someBean]".
     */
    public static final FlowErrorCode BEAN_NOT_FOUND = buildCode("9916", "未找到指定的 Bean：[{0}]");
    /**
     * Pairs with BEAN_NOT_FOUND: once the bean is located, this code covers a missing method, with
     * the method name in {0}.
     */
    public static final FlowErrorCode METHOD_NOT_FOUND = buildCode("9917", "未找到指定的方法：[{0}]");
    /**
     * {0} takes the interface's error response, placed after the colon without brackets, unlike
     * most templates in this class, which wrap their values in [ ].
     */
    public static final FlowErrorCode CALL_API_FAILED_WITH_MSG = buildCode("9918", "调用接口出错, 接口响应错误: {0}");
    // 无查看权限
    public static final FlowErrorCode NO_VIEW_PERMISSION = buildCode("9921", "您没有权限查看该流程的信息");


    /** 未知系统错误 **/
    public static final FlowErrorCode UNKNOWN_ERROR = buildCode("9999", "未知系统错误");

    /**
     * Implements ErrorCode. equals is not overridden, so two separately built instances with the
     * same code are not equal under equals; compare the getCode strings instead.
     */
    @Override
    public String getCode() {
        // Returns the stored string unchanged, for example "00069999" for UNKNOWN_ERROR.
        return this.code;
    }

    /**
     * Part of the ErrorCode contract. Like getCode, it only reads a final field, so repeated calls
     * on a constant always return the same value.
     */
    @Override
    public String getMessage() {
        // Returns the template unchanged, so for FLOW_MODEL_MULTI_LINE the caller receives the
        // literal "{0}" and "{1}" and must supply the node name and the target node ID itself.
        return this.message;
    }
}
