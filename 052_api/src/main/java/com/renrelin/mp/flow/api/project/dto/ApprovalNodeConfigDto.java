/*
 * Holds one approval node's settings as a flat, mutable bean that extends BaseNodeConfigDto and is
 * exchanged through the API. It covers sign mode, assignee selection, per-action switches with
 * display names, deadline and reminder timers, notices, forms and reporter expressions. Every
 * accessor reads or writes its own field directly, except getSignType. That getter derives a value
 * from the hidden countersign flag when signType is unset. Jakarta validation bounds signType and
 * reporterIdType, and Swagger Schema annotations document the fields. No accessor here checks one
 * field against another, so any cross-field rules are left to callers.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.project.enums.CountersignNumType;
import com.renrelin.mp.flow.api.project.enums.CountersignType;
import com.renrelin.mp.flow.api.project.enums.DueAction;
import com.renrelin.mp.flow.api.project.enums.DueTimeStartType;
import com.renrelin.mp.flow.api.project.enums.DueTimeType;
import com.renrelin.mp.flow.api.project.enums.EmptyAssigneeAction;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.project.enums.RejectAction;
import com.renrelin.mp.flow.api.project.enums.TaskExecuteType;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.util.List;
import java.util.Map;

/**
 * 审批节点配置信息
 *
 */
public class ApprovalNodeConfigDto extends BaseNodeConfigDto {
    /**
     * 是否会签, 已废弃, 由signType代替
     */
    @Hidden
    private Boolean countersign;
    /**
     * Bean Validation accepts only 0 to 2 here and treats null as valid, so an absent signType
     * passes and getSignType may then fall back to countersign. A value of 3 fails validation, but
     * only where validation is actually triggered.
     */
    @Schema(title = "节点审批类型; 0: 普通, 1: 会签; 2: 或签")
    @Max(2)
    @Min(0)
    private Integer signType;
    /**
     * Read alongside signType; this class does not clear or check it when signType selects a
     * non-countersign mode.
     */
    @Schema(title = "会签决策方式")
    private CountersignType countersignType;
    /**
     * Pairs with countersignNum: the enum chooses how the number is read, and the number itself is
     * a plain nullable Integer with no range constraint.
     */
    @Schema(title = "会签投票类型")
    private CountersignNumType countersignNumType;
    /**
     * No Min or Max is declared, so zero, negative or very large counts pass through unchanged.
     * Any limit against the number of assignees must be enforced by whoever consumes this value.
     */
    @Schema(title = "会签票数条件")
    private Integer countersignNum;
    /**
     * Nullable enum; null means no execution type was supplied, and this class supplies no
     * default.
     */
    @Schema(title = "执行方式")
    private TaskExecuteType taskExecuteType;
    /**
     * The three skip flags are independent nullable Booleans; this class allows any combination,
     * including all three true.
     */
    @Schema(title = "与前一节点相同办理人则自动跳过")
    private Boolean skipIfSamePrevAssignee;
    /**
     * Differs from skipIfSamePrevAssignee only by which earlier nodes are compared, as the Schema
     * titles state. Nothing here makes the two flags exclusive.
     */
    @Schema(title = "与已办节点相同办理人则自动跳过")
    private Boolean skipIfSameAssigneeBefore;
    /**
     * Separate from the two earlier skip flags; the conditions in its Schema description are not
     * checked anywhere in this class.
     */
    @Schema(title = "与后面节点相同办理人则自动跳过", description = "后方节点办理人类型需为用户, 且只有一条路线或所有路线上都有该办理人")
    private Boolean skipIfSameAssigneeAfter;
    /**
     * Works with rejectToNodeKey, which names a target node by key. The key is stored as given,
     * with no check that such a node exists.
     */
    @Schema(title = "驳回处理")
    private RejectAction rejectAction;
    /**
     * Plain node key string; an empty or unknown key is accepted here unchanged.
     */
    @Schema(title = "驳回到节点")
    private String rejectToNodeKey;
    /**
     * Selects which of assignees, assigneeFormula or the assignee condition-matrix fields is meant
     * to apply. All of them can be set at once, because this class does not clear the unused ones.
     */
    @Schema(title = "审批人类型")
    private AssigneeType assigneeType;

    /**
     * The getter returns this same list reference, so a caller that edits the returned list
     * changes this configuration too.
     */
    @Schema(title = "审批人")
    private List<IdNameDto> assignees;
    /**
     * Free-form expression string stored verbatim; it is neither parsed nor validated here.
     */
    @Schema(title = "审批人公式")
    private String assigneeFormula;

    /**
     * Identifier of a matrix, paired with assigneeConditionMatrixRuleMap, which maps matrix
     * entries to process variables.
     */
    @Schema(title = "审批人条件矩阵")
    private Long assigneeConditionMatrixId;
    /**
     * Map stored by reference; keys and values are plain strings, and null or duplicate-free
     * semantics follow whatever Map the caller passes in.
     */
    @Schema(title = "审批人条件矩阵对应流程变量")
    private Map<String, String> assigneeConditionMatrixRuleMap;

    /**
     * When true, the starter* switches below may be superseded by a global setting elsewhere; this
     * class still stores them regardless.
     */
    @Schema(title = "使用全局发起人配置")
    private Boolean useGlobalStarterConfig;
    /**
     * Each action in this block is a Boolean switch followed by a String display name. Nothing
     * here requires the name to be set when the switch is on.
     */
    @Schema(title = "发起人催办")
    private Boolean starterUrge;
    @Schema(title = "发起人催办动作名")
    private String starterUrgeActionName;
    /**
     * Holds a list of message templates, while starterUrge is only the on or off switch for the
     * same action.
     */
    @Schema(title = "发起人催办 - 消息模板")
    private List<EventTemplateDto> starterUrgeTemplate;
    /**
     * The getter and setter for this field sit apart from starterRollbackActionName further down;
     * both are plain field access.
     */
    @Schema(title = "发起人撤回")
    private Boolean starterRollback;
    @Schema(title = "发起人撤回动作名")
    private String starterRollbackActionName;
    @Schema(title = "发起人废弃")
    private Boolean starterCancel;
    @Schema(title = "发起人废弃动作名")
    private String starterCancelActionName;

    /**
     * Assignee action block: each Boolean toggles an action and the following String names it.
     * Jump targets are limited separately by allowJumpNodes.
     */
    @Schema(title = "审批人跳转")
    private Boolean assigneeJump;
    @Schema(title = "审批人跳转动作名")
    private String assigneeJumpActionName;
    @Schema(title = "审批人转办")
    private Boolean assigneeChange;
    @Schema(title = "审批人转办动作名")
    private String assigneeChangeActionName;
    @Schema(title = "审批人通过")
    private Boolean assigneeApprove;
    @Schema(title = "审批人通过动作名")
    private String assigneeApproveActionName;
    @Schema(title = "审批人弃权")
    private Boolean assigneeWaiver;
    @Schema(title = "审批人弃权动作名")
    private String assigneeWaiverActionName;
    @Schema(title = "审批人驳回")
    private Boolean assigneeReject;
    @Schema(title = "审批人驳回动作名")
    private String assigneeRejectActionName;
    @Schema(title = "审批人加签")
    private Boolean assigneeAdd;
    @Schema(title = "审批人加签动作名")
    private String assigneeAddActionName;
    /**
     * Distinct from assigneeAdd: this one adds a node rather than a signer, and its user scope is
     * allowAddNodeUsers, not allowAddSignUsers.
     */
    @Schema(title = "审批人加签节点")
    private Boolean assigneeAddNode;
    @Schema(title = "审批人加签节点动作名")
    private String assigneeAddNodeActionName;
    @Schema(title = "审批人废弃")
    private Boolean assigneeCancel;
    @Schema(title = "审批人废弃动作名")
    private String assigneeCancelActionName;
    @Schema(title = "审批人暂停")
    private Boolean assigneePause;
    @Schema(title = "审批人暂停动作名")
    private String assigneePauseActionName;
    @Schema(title = "审批人唤醒")
    private Boolean assigneeResume;
    @Schema(title = "审批人唤醒动作名")
    private String assigneeResumeActionName;
    @Schema(title = "审批人抄送")
    private Boolean assigneeCc;
    @Schema(title = "审批人抄送动作名")
    private String assigneeCcActionName;
    @Schema(title = "审批人退回发起人")
    private Boolean assigneeRollbackStart;
    @Schema(title = "审批人退回发起人动作名")
    private String assigneeRollbackStartActionName;
    @Schema(title = "审批人退回上一步")
    private Boolean assigneeRollbackPrev;
    @Schema(title = "审批人退回上一步动作名")
    private String assigneeRollbackPrevActionName;
    @Schema(title = "审批人退回指定节点")
    private Boolean assigneeRollbackTo;
    @Schema(title = "审批人退回指定节点动作名")
    private String assigneeRollbackToActionName;
    /**
     * Related to starterFillCancel and the startForm* and starterFill*Configs fields, which
     * describe the form the starter fills in.
     */
    @Schema(title = "审批人发起人补录")
    private Boolean assigneeStarterFill;
    @Schema(title = "审批人发起人补录动作名")
    private String assigneeStarterFillActionName;
    /**
     * Switch and name for cancelling the process during starter fill-in; it is stored
     * independently of assigneeStarterFill.
     */
    @Schema(title = "发起人补录时撤销流程")
    private Boolean starterFillCancel;
    @Schema(title = "发起人补录时撤销流程动作名")
    private String starterFillCancelActionName;

    /**
     * Applies to users who have already approved, unlike the assignee* flags, which apply to
     * current assignees.
     */
    @Schema(title = "已审批人撤回审批", description = "流程必须还在任务所在节点")
    private Boolean finAssigneeCancelAction;
    /**
     * The doubled "Action" in the name is part of the accessor names
     * getFinAssigneeCancelActionActionName and setFinAssigneeCancelActionActionName. Renaming it
     * changes the serialized property.
     */
    @Schema(title = "已审批人撤回审批动作名")
    private String finAssigneeCancelActionActionName;
    @Schema(title = "已审批人催办")
    private Boolean finAssigneeUrge;
    @Schema(title = "已审批人催办动作名")
    private String finAssigneeUrgeActionName;
    /**
     * Template list used for the already-approved urge action, kept apart from the starter and
     * assignee urge templates.
     */
    @Schema(title = "已审批人催办 - 消息模板")
    private List<EventTemplateDto> finAssigneeUrgeTemplate;

    /**
     * Deadline block: dueTimeStartType, the calculation type, the calendar, the day, hour and
     * minute parts, and dueAction together describe one deadline.
     */
    @Schema(title = "办理时限类型")
    private DueTimeStartType dueTimeStartType;

    /**
     * Uses the same DueTimeType enum as each urge timer, so every timer carries its own
     * calculation choice.
     */
    @Schema(title = "办理时限计算方式")
    private DueTimeType dueTimeCalculationType;

    /**
     * Calendar used by the deadline calculation; it is null when none is supplied, and no default
     * is picked here.
     */
    @Schema(title = "办理时限使用日历")
    private CalendarDto dueCalendar;

    /**
     * Day, hour and minute are three separate nullable Integers with no bounds. A value such as 90
     * minutes is not normalized into 1 hour 30 minutes by this class.
     */
    @Schema(title = "办理时限 - 天")
    private Integer dueDay;
    @Schema(title = "办理时限 - 时")
    private Integer dueHour;
    @Schema(title = "办理时限 - 分")
    private Integer dueMinute;
    /**
     * Action applied when the deadline passes; it is independent of whether any due time parts are
     * set.
     */
    @Schema(title = "超时处理")
    private DueAction dueAction;

    /**
     * Assignee reminder timer, laid out like the deadline block: calculation type, calendar, then
     * day, hour and minute parts.
     */
    @Schema(title = "催办处理人时限计算方式")
    private DueTimeType urgeAssigneeTimeCalculationType;
    @Schema(title = "催办处理人使用日历")
    private CalendarDto urgeAssigneeCalendar;
    @Schema(title = "催办处理人 - 天")
    private Integer urgeAssigneeDay;
    @Schema(title = "催办处理人 - 时")
    private Integer urgeAssigneeHour;
    @Schema(title = "催办处理人 - 分")
    private Integer urgeAssigneeMinute;
    /**
     * Gates the repeat fields below; those fields can still hold values while this flag is false
     * or null.
     */
    @Schema(title = "催办处理人 - 是否重复")
    private Boolean urgeAssigneeRepeat;
    /**
     * Repeat count as a plain nullable Integer; zero or negative values are not rejected here.
     */
    @Schema(title = "催办处理人 - 重复次数")
    private Integer urgeAssigneeRepeatTime;
    /**
     * The repeat interval has its own calculation type and calendar, separate from the first
     * reminder's, so the two can differ.
     */
    @Schema(title = "催办处理人重复间隔计算方式")
    private DueTimeType urgeAssigneeRepeatTimeCalculationType;
    @Schema(title = "催办处理人重复间隔使用日历")
    private CalendarDto urgeAssigneeRepeatTimeCalendar;
    @Schema(title = "催办处理人 - 重复间隔天")
    private Integer urgeAssigneeRepeatDay;
    @Schema(title = "催办处理人 - 重复间隔时")
    private Integer urgeAssigneeRepeatHour;
    @Schema(title = "催办处理人 - 重复间隔分")
    private Integer urgeAssigneeRepeatMinute;
    /**
     * Message templates used for the assignee reminder, both the first one and any repeats.
     */
    @Schema(title = "催办处理人 - 消息模板")
    private List<EventTemplateDto> urgeAssigneeTemplate;

    /**
     * Starter reminder timer with its own calculation type, calendar, time parts and templates.
     * Unlike the assignee timer, it has no repeat settings.
     */
    @Schema(title = "催办起草人时限计算方式")
    private DueTimeType urgeStarterTimeCalculationType;
    @Schema(title = "催办起草人使用日历")
    private CalendarDto urgeStarterCalendar;
    @Schema(title = "催办起草人 - 天")
    private Integer urgeStarterDay;
    @Schema(title = "催办起草人 - 时")
    private Integer urgeStarterHour;
    @Schema(title = "催办起草人 - 分")
    private Integer urgeStarterMinute;
    @Schema(title = "催办起草人 - 消息模板")
    private List<EventTemplateDto> urgeStarterTemplate;

    /**
     * Reminder timer for a separate recipient group, structured like the starter timer with no
     * repeat fields.
     */
    @Schema(title = "催办特权人时限计算方式")
    private DueTimeType urgeSpecialTimeCalculationType;
    @Schema(title = "催办特权人使用日历")
    private CalendarDto urgeSpecialCalendar;
    @Schema(title = "催办特权人 - 天")
    private Integer urgeSpecialDay;
    @Schema(title = "催办特权人 - 时")
    private Integer urgeSpecialHour;
    @Schema(title = "催办特权人 - 分")
    private Integer urgeSpecialMinute;
    @Schema(title = "催办特权人 - 消息模板")
    private List<EventTemplateDto> urgeSpecialTemplate;

    /**
     * Node keys that limit rollback targets; it is stored by reference, and duplicates or unknown
     * keys are kept as given.
     */
    @Schema(title = "允许回退目标节点")
    private List<String> allowRollbackNodes;
    /**
     * Node keys that limit assigneeJump targets; the list is neither checked nor deduplicated
     * here.
     */
    @Schema(title = "允许跳转目标节点")
    private List<String> allowJumpNodes;

    /**
     * Event configuration list, stored and returned by reference.
     */
    @Schema(title = "事件配置")
    private List<EventConfigDto> events;

    /**
     * Notice configuration list, stored and returned by reference.
     */
    @Schema(title = "通知配置")
    private List<NoticeConfigDto> notices;

    /**
     * Each allow*Users list narrows who an action may target, for transfer, cc, add-sign or
     * add-node. A null list and an empty list are different values, and this class does not
     * interpret either.
     */
    @Schema(title = "操作人员限定范围-转办")
    private List<IdNameDto> allowTransferUsers;
    @Schema(title = "操作人员限定范围-抄送")
    private List<IdNameDto> allowCcUsers;
    @Schema(title = "操作人员限定范围-加签")
    private List<IdNameDto> allowAddSignUsers;
    @Schema(title = "操作人员限定范围-加签节点")
    private List<IdNameDto> allowAddNodeUsers;

    /**
     * Single switch with no action-name companion, unlike the action flags above.
     */
    @Schema(title = "常用审批意见")
    private Boolean commonApprovalOpinion;

    /**
     * View, field and sub-form field settings for the main form; the starter fill-in form has its
     * own lists further down.
     */
    @Schema(title = "表单可见配置")
    private List<FormViewConfigDto> formViewConfigs;
    @Schema(title = "表单字段配置")
    private List<FormFieldConfigDto> formFieldConfigs;
    @Schema(title = "子表单字段配置")
    private List<SubFormFieldConfigDto> subFormFieldConfigs;


    /**
     * Uses the same AssigneeType enum as assigneeType, choosing between auditMailCcUsers and
     * auditMailCcFormula in the same way.
     */
    @Schema(title = "审批邮件抄送人类型")
    private AssigneeType auditMailCcUserType;
    @Schema(title = "审批邮件抄送人")
    private List<IdNameDto> auditMailCcUsers;
    @Schema(title = "审批邮件抄送人公式")
    private String auditMailCcFormula;

    /**
     * Switch for the node-level condition matrix; conditionMatrixId and conditionMatrixRuleMap
     * hold the matrix and the variable mapping.
     */
    @Schema(title = "开启条件矩阵过滤")
    private Boolean useConditionMatrix;
    @Schema(title = "条件矩阵")
    private Long conditionMatrixId;
    /**
     * Kept separate from assigneeConditionMatrixRuleMap, so the filter matrix and the assignee
     * matrix can map different variables.
     */
    @Schema(title = "条件矩阵对应流程变量")
    private Map<String, String> conditionMatrixRuleMap;

    /**
     * Three type-and-URL pairs cover the viewing form, the edit form and the starter fill-in form;
     * each URL is a plain string.
     */
    @Schema(title = "表单类型")
    private FormType formType;
    @Schema(title = "表单地址")
    private String formUrl;
    @Schema(title = "编辑表单类型")
    private FormType editFormType;
    @Schema(title = "编辑表单地址")
    private String editFormUrl;
    /**
     * Form settings for starter fill-in, which pair with assigneeStarterFill and the starterFill*
     * field config lists.
     */
    @Schema(title = "发起人补录表单类型")
    private FormType startFormType;
    @Schema(title = "发起人补录表单地址")
    private String startFormUrl;

    /**
     * Nullable switch; this class gives it no default, so null and false both reach the caller as
     * they are.
     */
    @Schema(title = "是否自动重复之前的转办")
    private Boolean autoReTransfer;

    /**
     * Plain code string with no format check.
     */
    @Schema(title = "引用业务线编码")
    private String businessLineCode;

    /**
     * Expression string that resolves a reporter; how its result is read depends on
     * reporterIdType.
     */
    @Schema(title = "汇报人ID表达式")
    private String reporterIdExpression;

    /**
     * 0-用户ID
     * 1-员工ID
     */
    @Schema(title = "汇报人ID类型 0-用户ID 1-员工ID")
    @Min(0)
    @Max(1)
    private Integer reporterIdType;

    /**
     * Expression for the reporter's organization unit, stored verbatim alongside
     * reporterIdExpression.
     */
    @Schema(title = "汇报人业务单元ID表达式")
    private String reporterOrgUnitExpression;

    /**
     * Field and sub-form field configs used only for the starter fill-in form, parallel to
     * formFieldConfigs and subFormFieldConfigs.
     */
    @Schema(title = "发起人补录表单字段配置")
    private List<FormFieldConfigDto> starterFillFormFieldConfigs;
    @Schema(title = "发起人补录子表单字段配置")
    private List<SubFormFieldConfigDto> starterFillSubFormFieldConfigs;

    /**
     * Switch that decides whether emptyAssigneeAction applies to this node; the two fields are set
     * independently.
     */
    @Schema(title = "开启节点自定义空审批人处理")
    private Boolean customEmptyAssigneeAction;

    /**
     * Node-level handling for an empty assignee set, meaningful when customEmptyAssigneeAction is
     * true.
     */
    @Schema(title = "节点自定义空审批人处理")
    private EmptyAssigneeAction emptyAssigneeAction;

    /**
     * Returns the raw legacy flag; it is not derived from signType, so it can be null even when
     * signType is set.
     */
    public Boolean getCountersign() {
        return countersign;
    }

    /**
     * Setting this flag alone still changes what getSignType returns, as long as signType is null.
     */
    public void setCountersign(Boolean countersign) {
        this.countersign = countersign;
    }

    /**
     * Falls back to the legacy countersign flag only when signType is null. For example, signType
     * null with countersign true yields FlowConstant.SIGN_TYPE_COUNTERSIGN, and with countersign
     * false yields SIGN_TYPE_NORMAL. Both null yields null, and signType 2 yields 2 whatever
     * countersign holds.
     */
    public Integer getSignType() {
        // An explicit signType always wins, so a stale countersign value cannot override it.
        if (signType == null) {
            // With both fields null there is nothing to derive from, so control falls through and
            // null is returned.
            if (countersign != null) {
                // Boolean.TRUE.equals avoids unboxing; countersign is already known to be non-null
                // here, so only true or false reaches this line.
                return Boolean.TRUE.equals(countersign) ? FlowConstant.SIGN_TYPE_COUNTERSIGN : FlowConstant.SIGN_TYPE_NORMAL;
            }
        }
        // The derived value is never written back, so the field stays null and each call
        // recomputes the result from countersign.
        return signType;
    }

    /**
     * Stores the value as given; the 0 to 2 bound is enforced only by Bean Validation, not by this
     * setter.
     */
    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public CountersignType getCountersignType() {
        return countersignType;
    }

    public void setCountersignType(CountersignType countersignType) {
        this.countersignType = countersignType;
    }

    public CountersignNumType getCountersignNumType() {
        return countersignNumType;
    }

    public void setCountersignNumType(CountersignNumType countersignNumType) {
        this.countersignNumType = countersignNumType;
    }

    public Integer getCountersignNum() {
        return countersignNum;
    }

    public void setCountersignNum(Integer countersignNum) {
        this.countersignNum = countersignNum;
    }

    public TaskExecuteType getTaskExecuteType() {
        return taskExecuteType;
    }

    public void setTaskExecuteType(TaskExecuteType taskExecuteType) {
        this.taskExecuteType = taskExecuteType;
    }

    public Boolean getSkipIfSamePrevAssignee() {
        return skipIfSamePrevAssignee;
    }

    public void setSkipIfSamePrevAssignee(Boolean skipIfSamePrevAssignee) {
        this.skipIfSamePrevAssignee = skipIfSamePrevAssignee;
    }

    public Boolean getSkipIfSameAssigneeBefore() {
        return skipIfSameAssigneeBefore;
    }

    public void setSkipIfSameAssigneeBefore(Boolean skipIfSameAssigneeBefore) {
        this.skipIfSameAssigneeBefore = skipIfSameAssigneeBefore;
    }

    public Boolean getSkipIfSameAssigneeAfter() {
        return skipIfSameAssigneeAfter;
    }

    public void setSkipIfSameAssigneeAfter(Boolean skipIfSameAssigneeAfter) {
        this.skipIfSameAssigneeAfter = skipIfSameAssigneeAfter;
    }

    public RejectAction getRejectAction() {
        return rejectAction;
    }

    public void setRejectAction(RejectAction rejectAction) {
        this.rejectAction = rejectAction;
    }

    public String getRejectToNodeKey() {
        return rejectToNodeKey;
    }

    public void setRejectToNodeKey(String rejectToNodeKey) {
        this.rejectToNodeKey = rejectToNodeKey;
    }

    public AssigneeType getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(AssigneeType assigneeType) {
        this.assigneeType = assigneeType;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<IdNameDto> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<IdNameDto> assignees) {
        this.assignees = assignees;
    }

    public String getAssigneeFormula() {
        return assigneeFormula;
    }

    public void setAssigneeFormula(String assigneeFormula) {
        this.assigneeFormula = assigneeFormula;
    }

    public Long getAssigneeConditionMatrixId() {
        return assigneeConditionMatrixId;
    }

    public void setAssigneeConditionMatrixId(Long assigneeConditionMatrixId) {
        this.assigneeConditionMatrixId = assigneeConditionMatrixId;
    }

    /**
     * Returns the stored map itself; changes the caller makes show up in this object.
     */
    public Map<String, String> getAssigneeConditionMatrixRuleMap() {
        return assigneeConditionMatrixRuleMap;
    }

    public void setAssigneeConditionMatrixRuleMap(Map<String, String> assigneeConditionMatrixRuleMap) {
        this.assigneeConditionMatrixRuleMap = assigneeConditionMatrixRuleMap;
    }

    public Boolean getUseGlobalStarterConfig() {
        return useGlobalStarterConfig;
    }

    public void setUseGlobalStarterConfig(Boolean useGlobalStarterConfig) {
        this.useGlobalStarterConfig = useGlobalStarterConfig;
    }

    public Boolean getStarterUrge() {
        return starterUrge;
    }

    public void setStarterUrge(Boolean starterUrge) {
        this.starterUrge = starterUrge;
    }

    public String getStarterUrgeActionName() {
        return starterUrgeActionName;
    }

    public void setStarterUrgeActionName(String starterUrgeActionName) {
        this.starterUrgeActionName = starterUrgeActionName;
    }

    /**
     * Returns the template list by reference, just like the other template getters.
     */
    public List<EventTemplateDto> getStarterUrgeTemplate() {
        return starterUrgeTemplate;
    }

    public void setStarterUrgeTemplate(List<EventTemplateDto> starterUrgeTemplate) {
        this.starterUrgeTemplate = starterUrgeTemplate;
    }

    public String getStarterRollbackActionName() {
        return starterRollbackActionName;
    }

    public void setStarterRollbackActionName(String starterRollbackActionName) {
        this.starterRollbackActionName = starterRollbackActionName;
    }

    public Boolean getStarterCancel() {
        return starterCancel;
    }

    public void setStarterCancel(Boolean starterCancel) {
        this.starterCancel = starterCancel;
    }

    public String getStarterCancelActionName() {
        return starterCancelActionName;
    }

    public void setStarterCancelActionName(String starterCancelActionName) {
        this.starterCancelActionName = starterCancelActionName;
    }

    public Boolean getAssigneeJump() {
        return assigneeJump;
    }

    public void setAssigneeJump(Boolean assigneeJump) {
        this.assigneeJump = assigneeJump;
    }

    public String getAssigneeJumpActionName() {
        return assigneeJumpActionName;
    }

    public void setAssigneeJumpActionName(String assigneeJumpActionName) {
        this.assigneeJumpActionName = assigneeJumpActionName;
    }

    public Boolean getAssigneeChange() {
        return assigneeChange;
    }

    public void setAssigneeChange(Boolean assigneeChange) {
        this.assigneeChange = assigneeChange;
    }

    public String getAssigneeChangeActionName() {
        return assigneeChangeActionName;
    }

    public void setAssigneeChangeActionName(String assigneeChangeActionName) {
        this.assigneeChangeActionName = assigneeChangeActionName;
    }

    public Boolean getAssigneeApprove() {
        return assigneeApprove;
    }

    public void setAssigneeApprove(Boolean assigneeApprove) {
        this.assigneeApprove = assigneeApprove;
    }

    public String getAssigneeApproveActionName() {
        return assigneeApproveActionName;
    }

    public void setAssigneeApproveActionName(String assigneeApproveActionName) {
        this.assigneeApproveActionName = assigneeApproveActionName;
    }

    public Boolean getAssigneeWaiver() {
        return assigneeWaiver;
    }

    public void setAssigneeWaiver(Boolean assigneeWaiver) {
        this.assigneeWaiver = assigneeWaiver;
    }

    public String getAssigneeWaiverActionName() {
        return assigneeWaiverActionName;
    }

    public void setAssigneeWaiverActionName(String assigneeWaiverActionName) {
        this.assigneeWaiverActionName = assigneeWaiverActionName;
    }

    public Boolean getAssigneeReject() {
        return assigneeReject;
    }

    public void setAssigneeReject(Boolean assigneeReject) {
        this.assigneeReject = assigneeReject;
    }

    public String getAssigneeRejectActionName() {
        return assigneeRejectActionName;
    }

    public void setAssigneeRejectActionName(String assigneeRejectActionName) {
        this.assigneeRejectActionName = assigneeRejectActionName;
    }

    public Boolean getAssigneeAdd() {
        return assigneeAdd;
    }

    public void setAssigneeAdd(Boolean assigneeAdd) {
        this.assigneeAdd = assigneeAdd;
    }

    public String getAssigneeAddActionName() {
        return assigneeAddActionName;
    }

    public void setAssigneeAddActionName(String assigneeAddActionName) {
        this.assigneeAddActionName = assigneeAddActionName;
    }

    public Boolean getAssigneeAddNode() {
        return assigneeAddNode;
    }

    public void setAssigneeAddNode(Boolean assigneeAddNode) {
        this.assigneeAddNode = assigneeAddNode;
    }

    public String getAssigneeAddNodeActionName() {
        return assigneeAddNodeActionName;
    }

    public void setAssigneeAddNodeActionName(String assigneeAddNodeActionName) {
        this.assigneeAddNodeActionName = assigneeAddNodeActionName;
    }

    public Boolean getAssigneeCancel() {
        return assigneeCancel;
    }

    public void setAssigneeCancel(Boolean assigneeCancel) {
        this.assigneeCancel = assigneeCancel;
    }

    public String getAssigneeCancelActionName() {
        return assigneeCancelActionName;
    }

    public void setAssigneeCancelActionName(String assigneeCancelActionName) {
        this.assigneeCancelActionName = assigneeCancelActionName;
    }

    public Boolean getAssigneePause() {
        return assigneePause;
    }

    public void setAssigneePause(Boolean assigneePause) {
        this.assigneePause = assigneePause;
    }

    public String getAssigneePauseActionName() {
        return assigneePauseActionName;
    }

    public void setAssigneePauseActionName(String assigneePauseActionName) {
        this.assigneePauseActionName = assigneePauseActionName;
    }

    public Boolean getAssigneeResume() {
        return assigneeResume;
    }

    public void setAssigneeResume(Boolean assigneeResume) {
        this.assigneeResume = assigneeResume;
    }

    public String getAssigneeResumeActionName() {
        return assigneeResumeActionName;
    }

    public void setAssigneeResumeActionName(String assigneeResumeActionName) {
        this.assigneeResumeActionName = assigneeResumeActionName;
    }

    public String getAssigneeCcActionName() {
        return assigneeCcActionName;
    }

    public void setAssigneeCcActionName(String assigneeCcActionName) {
        this.assigneeCcActionName = assigneeCcActionName;
    }

    public Boolean getAssigneeRollbackStart() {
        return assigneeRollbackStart;
    }

    public void setAssigneeRollbackStart(Boolean assigneeRollbackStart) {
        this.assigneeRollbackStart = assigneeRollbackStart;
    }

    public String getAssigneeRollbackStartActionName() {
        return assigneeRollbackStartActionName;
    }

    public void setAssigneeRollbackStartActionName(String assigneeRollbackStartActionName) {
        this.assigneeRollbackStartActionName = assigneeRollbackStartActionName;
    }

    public Boolean getAssigneeRollbackPrev() {
        return assigneeRollbackPrev;
    }

    public void setAssigneeRollbackPrev(Boolean assigneeRollbackPrev) {
        this.assigneeRollbackPrev = assigneeRollbackPrev;
    }

    public String getAssigneeRollbackPrevActionName() {
        return assigneeRollbackPrevActionName;
    }

    public void setAssigneeRollbackPrevActionName(String assigneeRollbackPrevActionName) {
        this.assigneeRollbackPrevActionName = assigneeRollbackPrevActionName;
    }

    public Boolean getAssigneeRollbackTo() {
        return assigneeRollbackTo;
    }

    public void setAssigneeRollbackTo(Boolean assigneeRollbackTo) {
        this.assigneeRollbackTo = assigneeRollbackTo;
    }

    public String getAssigneeRollbackToActionName() {
        return assigneeRollbackToActionName;
    }

    public void setAssigneeRollbackToActionName(String assigneeRollbackToActionName) {
        this.assigneeRollbackToActionName = assigneeRollbackToActionName;
    }

    public Boolean getAssigneeStarterFill() {
        return assigneeStarterFill;
    }

    public void setAssigneeStarterFill(Boolean assigneeStarterFill) {
        this.assigneeStarterFill = assigneeStarterFill;
    }

    public String getAssigneeStarterFillActionName() {
        return assigneeStarterFillActionName;
    }

    public void setAssigneeStarterFillActionName(String assigneeStarterFillActionName) {
        this.assigneeStarterFillActionName = assigneeStarterFillActionName;
    }

    public Boolean getStarterFillCancel() {
        return starterFillCancel;
    }

    public void setStarterFillCancel(Boolean starterFillCancel) {
        this.starterFillCancel = starterFillCancel;
    }

    public String getStarterFillCancelActionName() {
        return starterFillCancelActionName;
    }

    public void setStarterFillCancelActionName(String starterFillCancelActionName) {
        this.starterFillCancelActionName = starterFillCancelActionName;
    }

    /**
     * Accessor names keep the "fin" prefix as is, and serialized property names follow these
     * getters and setters.
     */
    public Boolean getFinAssigneeCancelAction() {
        return finAssigneeCancelAction;
    }

    public void setFinAssigneeCancelAction(Boolean finAssigneeCancelAction) {
        this.finAssigneeCancelAction = finAssigneeCancelAction;
    }

    /**
     * Getter name repeats "Action" to match the field; keep the pair in step if either one is
     * renamed.
     */
    public String getFinAssigneeCancelActionActionName() {
        return finAssigneeCancelActionActionName;
    }

    public void setFinAssigneeCancelActionActionName(String finAssigneeCancelActionActionName) {
        this.finAssigneeCancelActionActionName = finAssigneeCancelActionActionName;
    }

    public Boolean getFinAssigneeUrge() {
        return finAssigneeUrge;
    }

    public void setFinAssigneeUrge(Boolean finAssigneeUrge) {
        this.finAssigneeUrge = finAssigneeUrge;
    }

    public String getFinAssigneeUrgeActionName() {
        return finAssigneeUrgeActionName;
    }

    public void setFinAssigneeUrgeActionName(String finAssigneeUrgeActionName) {
        this.finAssigneeUrgeActionName = finAssigneeUrgeActionName;
    }

    public List<EventTemplateDto> getFinAssigneeUrgeTemplate() {
        return finAssigneeUrgeTemplate;
    }

    public void setFinAssigneeUrgeTemplate(List<EventTemplateDto> finAssigneeUrgeTemplate) {
        this.finAssigneeUrgeTemplate = finAssigneeUrgeTemplate;
    }

    public DueTimeStartType getDueTimeStartType() {
        return dueTimeStartType;
    }

    public void setDueTimeStartType(DueTimeStartType dueTimeStartType) {
        this.dueTimeStartType = dueTimeStartType;
    }

    /**
     * The due time parts are returned unchanged; no total duration is computed anywhere in this
     * class.
     */
    public Integer getDueDay() {
        return dueDay;
    }

    public void setDueDay(Integer dueDay) {
        this.dueDay = dueDay;
    }

    public Integer getDueHour() {
        return dueHour;
    }

    public void setDueHour(Integer dueHour) {
        this.dueHour = dueHour;
    }

    public Integer getDueMinute() {
        return dueMinute;
    }

    public void setDueMinute(Integer dueMinute) {
        this.dueMinute = dueMinute;
    }

    public DueAction getDueAction() {
        return dueAction;
    }

    public void setDueAction(DueAction dueAction) {
        this.dueAction = dueAction;
    }

    public Integer getUrgeAssigneeDay() {
        return urgeAssigneeDay;
    }

    public void setUrgeAssigneeDay(Integer urgeAssigneeDay) {
        this.urgeAssigneeDay = urgeAssigneeDay;
    }

    public Integer getUrgeAssigneeHour() {
        return urgeAssigneeHour;
    }

    public void setUrgeAssigneeHour(Integer urgeAssigneeHour) {
        this.urgeAssigneeHour = urgeAssigneeHour;
    }

    public Integer getUrgeAssigneeMinute() {
        return urgeAssigneeMinute;
    }

    public void setUrgeAssigneeMinute(Integer urgeAssigneeMinute) {
        this.urgeAssigneeMinute = urgeAssigneeMinute;
    }

    public Boolean getUrgeAssigneeRepeat() {
        return urgeAssigneeRepeat;
    }

    public void setUrgeAssigneeRepeat(Boolean urgeAssigneeRepeat) {
        this.urgeAssigneeRepeat = urgeAssigneeRepeat;
    }

    /**
     * Returns the repeat count even when urgeAssigneeRepeat is false or null.
     */
    public Integer getUrgeAssigneeRepeatTime() {
        return urgeAssigneeRepeatTime;
    }

    public void setUrgeAssigneeRepeatTime(Integer urgeAssigneeRepeatTime) {
        this.urgeAssigneeRepeatTime = urgeAssigneeRepeatTime;
    }

    public Integer getUrgeAssigneeRepeatDay() {
        return urgeAssigneeRepeatDay;
    }

    public void setUrgeAssigneeRepeatDay(Integer urgeAssigneeRepeatDay) {
        this.urgeAssigneeRepeatDay = urgeAssigneeRepeatDay;
    }

    public Integer getUrgeAssigneeRepeatHour() {
        return urgeAssigneeRepeatHour;
    }

    public void setUrgeAssigneeRepeatHour(Integer urgeAssigneeRepeatHour) {
        this.urgeAssigneeRepeatHour = urgeAssigneeRepeatHour;
    }

    public Integer getUrgeAssigneeRepeatMinute() {
        return urgeAssigneeRepeatMinute;
    }

    public void setUrgeAssigneeRepeatMinute(Integer urgeAssigneeRepeatMinute) {
        this.urgeAssigneeRepeatMinute = urgeAssigneeRepeatMinute;
    }

    public List<EventTemplateDto> getUrgeAssigneeTemplate() {
        return urgeAssigneeTemplate;
    }

    public void setUrgeAssigneeTemplate(List<EventTemplateDto> urgeAssigneeTemplate) {
        this.urgeAssigneeTemplate = urgeAssigneeTemplate;
    }

    public Integer getUrgeStarterDay() {
        return urgeStarterDay;
    }

    public void setUrgeStarterDay(Integer urgeStarterDay) {
        this.urgeStarterDay = urgeStarterDay;
    }

    public Integer getUrgeStarterHour() {
        return urgeStarterHour;
    }

    public void setUrgeStarterHour(Integer urgeStarterHour) {
        this.urgeStarterHour = urgeStarterHour;
    }

    public Integer getUrgeStarterMinute() {
        return urgeStarterMinute;
    }

    public void setUrgeStarterMinute(Integer urgeStarterMinute) {
        this.urgeStarterMinute = urgeStarterMinute;
    }

    public List<EventTemplateDto> getUrgeStarterTemplate() {
        return urgeStarterTemplate;
    }

    public void setUrgeStarterTemplate(List<EventTemplateDto> urgeStarterTemplate) {
        this.urgeStarterTemplate = urgeStarterTemplate;
    }

    public Integer getUrgeSpecialDay() {
        return urgeSpecialDay;
    }

    public void setUrgeSpecialDay(Integer urgeSpecialDay) {
        this.urgeSpecialDay = urgeSpecialDay;
    }

    public Integer getUrgeSpecialHour() {
        return urgeSpecialHour;
    }

    public void setUrgeSpecialHour(Integer urgeSpecialHour) {
        this.urgeSpecialHour = urgeSpecialHour;
    }

    public Integer getUrgeSpecialMinute() {
        return urgeSpecialMinute;
    }

    public void setUrgeSpecialMinute(Integer urgeSpecialMinute) {
        this.urgeSpecialMinute = urgeSpecialMinute;
    }

    public List<EventTemplateDto> getUrgeSpecialTemplate() {
        return urgeSpecialTemplate;
    }

    public void setUrgeSpecialTemplate(List<EventTemplateDto> urgeSpecialTemplate) {
        this.urgeSpecialTemplate = urgeSpecialTemplate;
    }

    /**
     * Rollback and jump node lists are returned by reference.
     */
    public List<String> getAllowRollbackNodes() {
        return allowRollbackNodes;
    }

    public void setAllowRollbackNodes(List<String> allowRollbackNodes) {
        this.allowRollbackNodes = allowRollbackNodes;
    }

    public List<String> getAllowJumpNodes() {
        return allowJumpNodes;
    }

    public void setAllowJumpNodes(List<String> allowJumpNodes) {
        this.allowJumpNodes = allowJumpNodes;
    }

    public List<EventConfigDto> getEvents() {
        return events;
    }

    public void setEvents(List<EventConfigDto> events) {
        this.events = events;
    }

    public List<NoticeConfigDto> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeConfigDto> notices) {
        this.notices = notices;
    }

    /**
     * Allowed-user lists are returned by reference; null is passed through unchanged.
     */
    public List<IdNameDto> getAllowTransferUsers() {
        return allowTransferUsers;
    }

    public void setAllowTransferUsers(List<IdNameDto> allowTransferUsers) {
        this.allowTransferUsers = allowTransferUsers;
    }

    public List<IdNameDto> getAllowAddSignUsers() {
        return allowAddSignUsers;
    }

    public void setAllowAddSignUsers(List<IdNameDto> allowAddSignUsers) {
        this.allowAddSignUsers = allowAddSignUsers;
    }

    public List<IdNameDto> getAllowAddNodeUsers() {
        return allowAddNodeUsers;
    }

    public void setAllowAddNodeUsers(List<IdNameDto> allowAddNodeUsers) {
        this.allowAddNodeUsers = allowAddNodeUsers;
    }

    public List<FormViewConfigDto> getFormViewConfigs() {
        return formViewConfigs;
    }

    public void setFormViewConfigs(List<FormViewConfigDto> formViewConfigs) {
        this.formViewConfigs = formViewConfigs;
    }

    public List<FormFieldConfigDto> getFormFieldConfigs() {
        return formFieldConfigs;
    }

    public void setFormFieldConfigs(List<FormFieldConfigDto> formFieldConfigs) {
        this.formFieldConfigs = formFieldConfigs;
    }

    public List<SubFormFieldConfigDto> getSubFormFieldConfigs() {
        return subFormFieldConfigs;
    }

    public void setSubFormFieldConfigs(List<SubFormFieldConfigDto> subFormFieldConfigs) {
        this.subFormFieldConfigs = subFormFieldConfigs;
    }

    public AssigneeType getAuditMailCcUserType() {
        return auditMailCcUserType;
    }

    public void setAuditMailCcUserType(AssigneeType auditMailCcUserType) {
        this.auditMailCcUserType = auditMailCcUserType;
    }

    public List<IdNameDto> getAuditMailCcUsers() {
        return auditMailCcUsers;
    }

    public void setAuditMailCcUsers(List<IdNameDto> auditMailCcUsers) {
        this.auditMailCcUsers = auditMailCcUsers;
    }

    public String getAuditMailCcFormula() {
        return auditMailCcFormula;
    }

    public void setAuditMailCcFormula(String auditMailCcFormula) {
        this.auditMailCcFormula = auditMailCcFormula;
    }

    public Boolean getUseConditionMatrix() {
        return useConditionMatrix;
    }

    public void setUseConditionMatrix(Boolean useConditionMatrix) {
        this.useConditionMatrix = useConditionMatrix;
    }

    public Long getConditionMatrixId() {
        return conditionMatrixId;
    }

    public void setConditionMatrixId(Long conditionMatrixId) {
        this.conditionMatrixId = conditionMatrixId;
    }

    public Map<String, String> getConditionMatrixRuleMap() {
        return conditionMatrixRuleMap;
    }

    public void setConditionMatrixRuleMap(Map<String, String> conditionMatrixRuleMap) {
        this.conditionMatrixRuleMap = conditionMatrixRuleMap;
    }

    /**
     * The assigneeCc accessors sit apart from assigneeCcActionName, further up, but they read and
     * write the same kind of field.
     */
    public Boolean getAssigneeCc() {
        return assigneeCc;
    }

    public void setAssigneeCc(Boolean assigneeCc) {
        this.assigneeCc = assigneeCc;
    }

    public List<IdNameDto> getAllowCcUsers() {
        return allowCcUsers;
    }

    public void setAllowCcUsers(List<IdNameDto> allowCcUsers) {
        this.allowCcUsers = allowCcUsers;
    }

    /**
     * The form type and URL accessors are interleaved rather than paired, yet each one touches
     * only its own field.
     */
    public FormType getFormType() {
        return formType;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public FormType getEditFormType() {
        return editFormType;
    }

    public void setEditFormType(FormType editFormType) {
        this.editFormType = editFormType;
    }

    /**
     * Returns the starter fill-in field configs by reference.
     */
    public List<FormFieldConfigDto> getStarterFillFormFieldConfigs() {
        return starterFillFormFieldConfigs;
    }

    public void setStarterFillFormFieldConfigs(List<FormFieldConfigDto> starterFillFormFieldConfigs) {
        this.starterFillFormFieldConfigs = starterFillFormFieldConfigs;
    }

    public List<SubFormFieldConfigDto> getStarterFillSubFormFieldConfigs() {
        return starterFillSubFormFieldConfigs;
    }

    public void setStarterFillSubFormFieldConfigs(List<SubFormFieldConfigDto> starterFillSubFormFieldConfigs) {
        this.starterFillSubFormFieldConfigs = starterFillSubFormFieldConfigs;
    }

    public DueTimeType getDueTimeCalculationType() {
        return dueTimeCalculationType;
    }

    public void setDueTimeCalculationType(DueTimeType dueTimeCalculationType) {
        this.dueTimeCalculationType = dueTimeCalculationType;
    }

    public DueTimeType getUrgeAssigneeTimeCalculationType() {
        return urgeAssigneeTimeCalculationType;
    }

    public void setUrgeAssigneeTimeCalculationType(DueTimeType urgeAssigneeTimeCalculationType) {
        this.urgeAssigneeTimeCalculationType = urgeAssigneeTimeCalculationType;
    }

    public DueTimeType getUrgeStarterTimeCalculationType() {
        return urgeStarterTimeCalculationType;
    }

    public void setUrgeStarterTimeCalculationType(DueTimeType urgeStarterTimeCalculationType) {
        this.urgeStarterTimeCalculationType = urgeStarterTimeCalculationType;
    }

    public DueTimeType getUrgeSpecialTimeCalculationType() {
        return urgeSpecialTimeCalculationType;
    }

    public void setUrgeSpecialTimeCalculationType(DueTimeType urgeSpecialTimeCalculationType) {
        this.urgeSpecialTimeCalculationType = urgeSpecialTimeCalculationType;
    }

    public DueTimeType getUrgeAssigneeRepeatTimeCalculationType() {
        return urgeAssigneeRepeatTimeCalculationType;
    }

    public void setUrgeAssigneeRepeatTimeCalculationType(DueTimeType urgeAssigneeRepeatTimeCalculationType) {
        this.urgeAssigneeRepeatTimeCalculationType = urgeAssigneeRepeatTimeCalculationType;
    }

    public CalendarDto getDueCalendar() {
        return dueCalendar;
    }

    public void setDueCalendar(CalendarDto dueCalendar) {
        this.dueCalendar = dueCalendar;
    }

    public CalendarDto getUrgeAssigneeCalendar() {
        return urgeAssigneeCalendar;
    }

    public void setUrgeAssigneeCalendar(CalendarDto urgeAssigneeCalendar) {
        this.urgeAssigneeCalendar = urgeAssigneeCalendar;
    }

    public CalendarDto getUrgeAssigneeRepeatTimeCalendar() {
        return urgeAssigneeRepeatTimeCalendar;
    }

    public void setUrgeAssigneeRepeatTimeCalendar(CalendarDto urgeAssigneeRepeatTimeCalendar) {
        this.urgeAssigneeRepeatTimeCalendar = urgeAssigneeRepeatTimeCalendar;
    }

    public CalendarDto getUrgeStarterCalendar() {
        return urgeStarterCalendar;
    }

    public void setUrgeStarterCalendar(CalendarDto urgeStarterCalendar) {
        this.urgeStarterCalendar = urgeStarterCalendar;
    }

    public CalendarDto getUrgeSpecialCalendar() {
        return urgeSpecialCalendar;
    }

    public void setUrgeSpecialCalendar(CalendarDto urgeSpecialCalendar) {
        this.urgeSpecialCalendar = urgeSpecialCalendar;
    }

    public Boolean getCommonApprovalOpinion() {
        return commonApprovalOpinion;
    }

    public void setCommonApprovalOpinion(Boolean commonApprovalOpinion) {
        this.commonApprovalOpinion = commonApprovalOpinion;
    }

    public Boolean getStarterRollback() {
        return starterRollback;
    }

    public void setStarterRollback(Boolean starterRollback) {
        this.starterRollback = starterRollback;
    }

    public FormType getStartFormType() {
        return startFormType;
    }

    public void setStartFormType(FormType startFormType) {
        this.startFormType = startFormType;
    }

    public String getStartFormUrl() {
        return startFormUrl;
    }

    public void setStartFormUrl(String startFormUrl) {
        this.startFormUrl = startFormUrl;
    }

    public Boolean getAutoReTransfer() {
        return autoReTransfer;
    }

    public void setAutoReTransfer(Boolean autoReTransfer) {
        this.autoReTransfer = autoReTransfer;
    }

    public String getBusinessLineCode() {
        return businessLineCode;
    }

    public void setBusinessLineCode(String businessLineCode) {
        this.businessLineCode = businessLineCode;
    }

    public String getReporterIdExpression() {
        return reporterIdExpression;
    }

    public void setReporterIdExpression(String reporterIdExpression) {
        this.reporterIdExpression = reporterIdExpression;
    }

    /**
     * The Min and Max annotations limit this value to 0 or 1 under validation, and null passes.
     */
    public Integer getReporterIdType() {
        return reporterIdType;
    }

    /**
     * Stores any Integer; values outside 0 to 1 are caught only when Bean Validation runs.
     */
    public void setReporterIdType(Integer reporterIdType) {
        this.reporterIdType = reporterIdType;
    }

    public String getReporterOrgUnitExpression() {
        return reporterOrgUnitExpression;
    }

    public void setReporterOrgUnitExpression(String reporterOrgUnitExpression) {
        this.reporterOrgUnitExpression = reporterOrgUnitExpression;
    }

    /**
     * Returns the raw switch; whether emptyAssigneeAction applies is left to the caller.
     */
    public Boolean getCustomEmptyAssigneeAction() {
        return customEmptyAssigneeAction;
    }

    public void setCustomEmptyAssigneeAction(Boolean customEmptyAssigneeAction) {
        this.customEmptyAssigneeAction = customEmptyAssigneeAction;
    }

    /**
     * Returns the configured action even when customEmptyAssigneeAction is false or null.
     */
    public EmptyAssigneeAction getEmptyAssigneeAction() {
        return emptyAssigneeAction;
    }

    /**
     * Stores the enum as given, without touching customEmptyAssigneeAction.
     */
    public void setEmptyAssigneeAction(EmptyAssigneeAction emptyAssigneeAction) {
        this.emptyAssigneeAction = emptyAssigneeAction;
    }
}
