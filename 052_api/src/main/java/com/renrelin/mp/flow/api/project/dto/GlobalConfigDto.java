/*
 * Holds a flow's global settings as a mutable bean that is filled through setters and read through
 * getters, with no logic in between. The settings fall into groups: the title rule and start
 * options, approval channels, and three deadlines, each built from a time type, a calendar and
 * day, hour and minute parts. Further groups cover finish and deadline notifications with their
 * message templates, event and notice lists, delegation switches, opinion checks, and the
 * starter's urge, rollback and cancel actions. Every field is a wrapper or reference type, so each
 * one is null until set, and nothing here validates, defaults or cross-checks values.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;
import com.renrelin.mp.flow.api.project.enums.DueTimeType;
import com.renrelin.mp.flow.api.project.enums.EmptyAssigneeAction;
import com.renrelin.mp.flow.api.project.enums.OpinionValidationType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * No equals, hashCode or toString is declared, so two instances holding identical settings compare
 * unequal and cannot act as map keys by content. The implicit no-argument constructor leaves all
 * fields null.
 */
public class GlobalConfigDto {
    /**
     * Kept as raw text with no parsing, so any string is accepted, including an empty one or null.
     */
    @Schema(title = "事项标题规则")
    private String flowNameFormula;
    /**
     * Like every Boolean here, null means not set and is distinct from false. Unboxing the
     * getter's result into a primitive boolean throws NullPointerException when the value is
     * unset, so test it with Boolean.TRUE.equals, as errorMsgPathIfEnabled in
     * InternalHttpActionConfigDto does.
     */
    @Schema(title = "启动是否需要确认")
    private Boolean startNeedConfirm;
    @Schema(title = "跳过首节点")
    private Boolean skipFirstTask;
    /**
     * Holds free-form channel keys, such as "email" per the schema title. The list is not checked
     * for duplicates, unknown keys or emptiness.
     */
    @Schema(title = "审批方式，如邮件：email")
    private List<String> approvalTypes;
    /**
     * This class does not tie the flag to approvalTypes: true is kept even when that list holds no
     * email entry.
     */
    @Schema(title = "邮件审批时校验邮件发件人")
    private Boolean validEmailSender;
    /**
     * Start of the main deadline group. The deadline is split over this type, dueCalendar and
     * three separate Integer parts that are never normalized. For example, dueDay 1, dueHour 30
     * and dueMinute -5 are stored as given rather than folded into 2 days 5 hours 55 minutes, and
     * a null part stays null rather than being read as zero.
     */
    @Schema(title = "审批期限日期类型")
    private DueTimeType dueTimeType;
    /**
     * Nested settings object stored by reference. Setting it to null removes the calendar without
     * touching the type or the parts.
     */
    @Schema(title = "审批期限使用日历")
    private CalendarDto dueCalendar;
    @Schema(title = "审批期限 - 天")
    private Integer dueDay;
    @Schema(title = "审批期限 - 时")
    private Integer dueHour;
    @Schema(title = "审批期限 - 分")
    private Integer dueMinute;
    /**
     * Templates for the timeout message to the starter. Like every list field, the setter keeps
     * the caller's list itself and the getter returns that same list, so later changes to it on
     * either side show through this object.
     */
    @Schema(title = "超时通知起草人 - 消息模板")
    private List<EventTemplateDto> dueTemplate;
    /**
     * The switch and the template list are separate fields. A true switch with a null or empty
     * template list, or templates with the switch off, is not rejected here.
     */
    @Schema(title = "流程结束后通知起草人")
    private Boolean noticeStarterAtFinish;
    @Schema(title = "流程结束后通知起草人 - 消息模板")
    private List<EventTemplateDto> noticeStarterAtFinishTemplate;
    /**
     * Uses the same switch-plus-templates pairing as the starter notice, aimed at approvers, and
     * is equally unchecked.
     */
    @Schema(title = "流程结束后通知审批人")
    private Boolean noticeAssigneeAtFinish;
    @Schema(title = "流程结束后通知审批人 - 消息模板")
    private List<EventTemplateDto> noticeAssigneeAtFinishTemplate;
    /**
     * Second deadline group, shaped like the main one, whose recipients are the id-name pairs in
     * noticeSpecialUsers.
     */
    @Schema(title = "通知特权人期限日期类型")
    private DueTimeType noticeSpecialUserDueTimeType;
    /**
     * Independent of dueCalendar: setting one does not change the other.
     */
    @Schema(title = "通知特权人期限使用日历")
    private CalendarDto noticeSpecialUserDueCalendar;
    @Schema(title = "通知特权人期限 - 天")
    private Integer noticeSpecialUserDueDay;
    @Schema(title = "通知特权人期限 - 时")
    private Integer noticeSpecialUserDueHour;
    @Schema(title = "通知特权人期限 - 分")
    private Integer noticeSpecialUserDueMinute;
    @Schema(title = "通知特权人期限 - 消息模板")
    private List<EventTemplateDto> noticeSpecialUserDueTemplate;
    /**
     * Duplicate entries are not removed, and an empty list is stored as given.
     */
    @Schema(title = "通知特权人ID")
    private List<IdNameDto> noticeSpecialUsers;
    /**
     * Third deadline group, mirroring the special-user one but with no recipient list field of its
     * own.
     */
    @Schema(title = "通知特权人期限日期类型")
    private DueTimeType noticeStarterDueTimeType;
    @Schema(title = "通知特权人期限使用日历")
    private CalendarDto noticeStarterDueCalendar;
    @Schema(title = "通知起草人期限 - 天")
    private Integer noticeStarterDueDay;
    @Schema(title = "通知起草人期限 - 时")
    private Integer noticeStarterDueHour;
    @Schema(title = "通知起草人期限 - 分")
    private Integer noticeStarterDueMinute;
    @Schema(title = "通知起草人期限 - 消息模板")
    private List<EventTemplateDto> noticeStarterDueTemplate;
    /**
     * Kept in the order supplied. Nothing here enforces uniqueness or ordering among entries.
     */
    @Schema(title = "事件配置")
    private List<EventConfigDto> events;
    /**
     * Four independent delegation switches. The class lets allowOwnerApprove, autoBackToOwner and
     * enableRunningDelegation be true while enableDelegation is false or null.
     */
    @Schema(title = "开启代理")
    private Boolean enableDelegation;
    @Schema(title = "已代理任务允许原办人审批")
    private Boolean allowOwnerApprove;
    @Schema(title = "代理规则失效时转回原办")
    private Boolean autoBackToOwner;
    @Schema(title = "允许代理运行中的任务")
    private Boolean enableRunningDelegation;
    /**
     * Enum choice for tasks that have no assignee. Null is allowed and means no choice was made.
     */
    @Schema(title = "空审批人处理")
    private EmptyAssigneeAction emptyAssigneeAction;
    /**
     * Separate from the per-deadline and finish templates above. This class does not merge or
     * reconcile the two.
     */
    @Schema(title = "通知配置")
    private List<NoticeConfigDto> notices;
    /**
     * The check switch, the validation type and the per-action settings are stored independently,
     * so a type and an action object may be present while the switch is off.
     */
    @Schema(title = "开启意见必填校验")
    private Boolean useOpinionCheck;
    @Schema(title = "意见校验设置")
    private OpinionValidationType opinionValidationType;
    @Schema(title = "意见校验操作类型配置")
    private OpinionCheckActionDto opinionCheckAction;
    /**
     * Each starter action pairs a switch with an action name string. The name is kept even while
     * its switch is false or null, and a true switch may have a null name.
     */
    @Schema(title = "发起人催办")
    private Boolean starterUrge;
    @Schema(title = "发起人催办动作名")
    private String starterUrgeActionName;
    @Schema(title = "发起人催办 - 消息模板")
    private List<EventTemplateDto> starterUrgeTemplate;
    @Schema(title = "发起人撤回")
    private Boolean starterRollback;
    @Schema(title = "发起人撤回动作名")
    private String starterRollbackActionName;
    @Schema(title = "发起人废弃")
    private Boolean starterCancel;
    @Schema(title = "发起人废弃动作名")
    private String starterCancelActionName;
    /**
     * Single flag with no related fields. Null is distinct from false.
     */
    @Schema(title = "是否允许评论")
    private Boolean allowComment;

    public String getFlowNameFormula() {
        return flowNameFormula;
    }

    public void setFlowNameFormula(String flowNameFormula) {
        this.flowNameFormula = flowNameFormula;
    }

    public Boolean getStartNeedConfirm() {
        return startNeedConfirm;
    }

    public void setStartNeedConfirm(Boolean startNeedConfirm) {
        this.startNeedConfirm = startNeedConfirm;
    }

    public Boolean getSkipFirstTask() {
        return skipFirstTask;
    }

    public void setSkipFirstTask(Boolean skipFirstTask) {
        this.skipFirstTask = skipFirstTask;
    }

    public Boolean getValidEmailSender() {
        return validEmailSender;
    }

    public void setValidEmailSender(Boolean validEmailSender) {
        this.validEmailSender = validEmailSender;
    }

    public DueTimeType getDueTimeType() {
        return dueTimeType;
    }

    public void setDueTimeType(DueTimeType dueTimeType) {
        this.dueTimeType = dueTimeType;
    }

    public CalendarDto getDueCalendar() {
        return dueCalendar;
    }

    public void setDueCalendar(CalendarDto dueCalendar) {
        this.dueCalendar = dueCalendar;
    }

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

    /**
     * Returns the stored list, or null when it was never set. It never supplies an empty list by
     * default.
     */
    public List<EventTemplateDto> getDueTemplate() {
        return dueTemplate;
    }

    public void setDueTemplate(List<EventTemplateDto> dueTemplate) {
        this.dueTemplate = dueTemplate;
    }

    public Boolean getNoticeStarterAtFinish() {
        return noticeStarterAtFinish;
    }

    public void setNoticeStarterAtFinish(Boolean noticeStarterAtFinish) {
        this.noticeStarterAtFinish = noticeStarterAtFinish;
    }

    public List<EventTemplateDto> getNoticeStarterAtFinishTemplate() {
        return noticeStarterAtFinishTemplate;
    }

    public void setNoticeStarterAtFinishTemplate(List<EventTemplateDto> noticeStarterAtFinishTemplate) {
        this.noticeStarterAtFinishTemplate = noticeStarterAtFinishTemplate;
    }

    public Boolean getNoticeAssigneeAtFinish() {
        return noticeAssigneeAtFinish;
    }

    public void setNoticeAssigneeAtFinish(Boolean noticeAssigneeAtFinish) {
        this.noticeAssigneeAtFinish = noticeAssigneeAtFinish;
    }

    public List<EventTemplateDto> getNoticeAssigneeAtFinishTemplate() {
        return noticeAssigneeAtFinishTemplate;
    }

    public void setNoticeAssigneeAtFinishTemplate(List<EventTemplateDto> noticeAssigneeAtFinishTemplate) {
        this.noticeAssigneeAtFinishTemplate = noticeAssigneeAtFinishTemplate;
    }

    public Integer getNoticeSpecialUserDueDay() {
        return noticeSpecialUserDueDay;
    }

    public void setNoticeSpecialUserDueDay(Integer noticeSpecialUserDueDay) {
        this.noticeSpecialUserDueDay = noticeSpecialUserDueDay;
    }

    public Integer getNoticeSpecialUserDueHour() {
        return noticeSpecialUserDueHour;
    }

    public void setNoticeSpecialUserDueHour(Integer noticeSpecialUserDueHour) {
        this.noticeSpecialUserDueHour = noticeSpecialUserDueHour;
    }

    public Integer getNoticeSpecialUserDueMinute() {
        return noticeSpecialUserDueMinute;
    }

    public void setNoticeSpecialUserDueMinute(Integer noticeSpecialUserDueMinute) {
        this.noticeSpecialUserDueMinute = noticeSpecialUserDueMinute;
    }

    public List<EventTemplateDto> getNoticeSpecialUserDueTemplate() {
        return noticeSpecialUserDueTemplate;
    }

    public void setNoticeSpecialUserDueTemplate(List<EventTemplateDto> noticeSpecialUserDueTemplate) {
        this.noticeSpecialUserDueTemplate = noticeSpecialUserDueTemplate;
    }

    /**
     * Returns the caller-supplied list unchanged, with no copy and no filtering.
     */
    public List<IdNameDto> getNoticeSpecialUsers() {
        return noticeSpecialUsers;
    }

    public void setNoticeSpecialUsers(List<IdNameDto> noticeSpecialUsers) {
        this.noticeSpecialUsers = noticeSpecialUsers;
    }

    public Integer getNoticeStarterDueDay() {
        return noticeStarterDueDay;
    }

    public void setNoticeStarterDueDay(Integer noticeStarterDueDay) {
        this.noticeStarterDueDay = noticeStarterDueDay;
    }

    public Integer getNoticeStarterDueHour() {
        return noticeStarterDueHour;
    }

    public void setNoticeStarterDueHour(Integer noticeStarterDueHour) {
        this.noticeStarterDueHour = noticeStarterDueHour;
    }

    public Integer getNoticeStarterDueMinute() {
        return noticeStarterDueMinute;
    }

    public void setNoticeStarterDueMinute(Integer noticeStarterDueMinute) {
        this.noticeStarterDueMinute = noticeStarterDueMinute;
    }

    public List<EventTemplateDto> getNoticeStarterDueTemplate() {
        return noticeStarterDueTemplate;
    }

    public void setNoticeStarterDueTemplate(List<EventTemplateDto> noticeStarterDueTemplate) {
        this.noticeStarterDueTemplate = noticeStarterDueTemplate;
    }

    public List<EventConfigDto> getEvents() {
        return events;
    }

    public void setEvents(List<EventConfigDto> events) {
        this.events = events;
    }

    public Boolean getEnableDelegation() {
        return enableDelegation;
    }

    public void setEnableDelegation(Boolean enableDelegation) {
        this.enableDelegation = enableDelegation;
    }

    public Boolean getAllowOwnerApprove() {
        return allowOwnerApprove;
    }

    public void setAllowOwnerApprove(Boolean allowOwnerApprove) {
        this.allowOwnerApprove = allowOwnerApprove;
    }

    public Boolean getAutoBackToOwner() {
        return autoBackToOwner;
    }

    public void setAutoBackToOwner(Boolean autoBackToOwner) {
        this.autoBackToOwner = autoBackToOwner;
    }

    public Boolean getEnableRunningDelegation() {
        return enableRunningDelegation;
    }

    public void setEnableRunningDelegation(Boolean enableRunningDelegation) {
        this.enableRunningDelegation = enableRunningDelegation;
    }

    public EmptyAssigneeAction getEmptyAssigneeAction() {
        return emptyAssigneeAction;
    }

    public void setEmptyAssigneeAction(EmptyAssigneeAction emptyAssigneeAction) {
        this.emptyAssigneeAction = emptyAssigneeAction;
    }

    public List<String> getApprovalTypes() {
        return approvalTypes;
    }

    public void setApprovalTypes(List<String> approvalTypes) {
        this.approvalTypes = approvalTypes;
    }

    public List<NoticeConfigDto> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticeConfigDto> notices) {
        this.notices = notices;
    }

    public DueTimeType getNoticeSpecialUserDueTimeType() {
        return noticeSpecialUserDueTimeType;
    }

    public void setNoticeSpecialUserDueTimeType(DueTimeType noticeSpecialUserDueTimeType) {
        this.noticeSpecialUserDueTimeType = noticeSpecialUserDueTimeType;
    }

    public DueTimeType getNoticeStarterDueTimeType() {
        return noticeStarterDueTimeType;
    }

    public void setNoticeStarterDueTimeType(DueTimeType noticeStarterDueTimeType) {
        this.noticeStarterDueTimeType = noticeStarterDueTimeType;
    }

    public CalendarDto getNoticeSpecialUserDueCalendar() {
        return noticeSpecialUserDueCalendar;
    }

    public void setNoticeSpecialUserDueCalendar(CalendarDto noticeSpecialUserDueCalendar) {
        this.noticeSpecialUserDueCalendar = noticeSpecialUserDueCalendar;
    }

    public CalendarDto getNoticeStarterDueCalendar() {
        return noticeStarterDueCalendar;
    }

    public void setNoticeStarterDueCalendar(CalendarDto noticeStarterDueCalendar) {
        this.noticeStarterDueCalendar = noticeStarterDueCalendar;
    }

    public Boolean getUseOpinionCheck() {
        return useOpinionCheck;
    }

    public void setUseOpinionCheck(Boolean useOpinionCheck) {
        this.useOpinionCheck = useOpinionCheck;
    }

    public OpinionValidationType getOpinionValidationType() {
        return opinionValidationType;
    }

    public void setOpinionValidationType(OpinionValidationType opinionValidationType) {
        this.opinionValidationType = opinionValidationType;
    }

    public OpinionCheckActionDto getOpinionCheckAction() {
        return opinionCheckAction;
    }

    public void setOpinionCheckAction(OpinionCheckActionDto opinionCheckAction) {
        this.opinionCheckAction = opinionCheckAction;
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

    public List<EventTemplateDto> getStarterUrgeTemplate() {
        return starterUrgeTemplate;
    }

    public void setStarterUrgeTemplate(List<EventTemplateDto> starterUrgeTemplate) {
        this.starterUrgeTemplate = starterUrgeTemplate;
    }

    public Boolean getStarterRollback() {
        return starterRollback;
    }

    public void setStarterRollback(Boolean starterRollback) {
        this.starterRollback = starterRollback;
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

    public Boolean getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(Boolean allowComment) {
        this.allowComment = allowComment;
    }
}
