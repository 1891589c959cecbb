/*
 * Holds shared literals for the flow module: placeholders for absent ids, versions and time
 * bounds, a lock key prefix, and codes for notification events and templates. It also holds
 * markers for mail approval subjects and comments, and Integer codes for sign modes, added-node
 * position, node run states, auto-complete rules and future-node handling. Placeholders give a
 * field a concrete value in place of null; for example, an open time range runs from
 * EMPTY_MIN_TIME to EMPTY_MAX_TIME. Codes in one family must stay distinct. For example, the
 * AUTO_COMPLETE_FLAG values run from 0 to 5, so a new one needs an unused number. The codes are
 * boxed Integers, so compare them with equals; a null never matches any of them.
 */
package com.renrelin.mp.flow.api.constants;

import java.util.Date;

/**
 * Every value is public static final and is set once when the class initializes. The String and
 * Integer values cannot change, but the two Date placeholders are ordinary mutable Date objects
 * shared by all callers, so no caller may use their setters. The mail markers come in approve and
 * reject pairs that share TASK_MAIL_APPROVAL_COMMENT_START. Both subject prefixes repeat the
 * literal text of TASK_APPROVAL_MAIL_NOTICE_EVENT_CODE instead of referencing it, so an edit to
 * one does not reach the others.
 */
public class FlowConstant {

	/**
	 * Private, so no instance can be created from outside; every member is static and is used
	 * through the class name.
	 */
	private FlowConstant() {
	}

	/**
	 * 空Id占位符
	 */
	public static final Long EMPTY_ID_VALUE = 0L;

	/**
	 * 空版本号占位符
	 */
	public static final Integer EMPTY_VERSION_VALUE = -1;

	/**
	 * 空开始时间占位符(1970-01-01 08:00:00)
	 */
	public static final Date EMPTY_MIN_TIME = new Date(0);

	/**
	 * 空结束时间占位符(9999-12-31 08:00:00)
	 */
	public static final Date EMPTY_MAX_TIME = new Date(253402214400000L);

	/**
	 * 代理操作规则前缀 - 分布式锁Key
	 */
	public static final String LOCK_KEY_PREFIX_DELEGATION_RULE = "DELEGATION_RULE_";

	/**
	 * 催办消息业务code
	 */
	public static final String URGE_MSG_EVENT_CODE = "FLOW_URGE";

	/**
	 * 审批邮件邮件通知业务code
	 */
	public static final String TASK_APPROVAL_MAIL_NOTICE_EVENT_CODE = "TASK_APPROVAL_MAIL_NOTICE";

	/**
	 * 审批邮件信息通知模板code
	 */
	public static final String APPROVAL_MAIL_NOTICE_MODEL = "APPROVAL_MAIL_NOTICE_MODEL";

	/**
	 * 通知类型业务code
	 */
	public static final String NOTICE_MSG_EVENT_CODE = "FLOW_NOTICE";

	/**
	 * Approve邮件回复开头
	 **/
	public static final String TASK_APPROVE_SUBJECT_PREFIX = "[Notification:TASK_APPROVAL_MAIL_NOTICE]Approve-";

	/**
	 * Reject邮件回复开头
	 **/
	public static final String TASK_REJECT_SUBJECT_PREFIX = "[Notification:TASK_APPROVAL_MAIL_NOTICE]Reject-";

	/**
	 * 邮件审批评论开头
	 **/
	public static final String TASK_MAIL_APPROVAL_COMMENT_START = "Comment:";

	/**
	 * 邮件审批Approve评论结尾
	 **/
	public static final String TASK_MAIL_APPROVAL_COMMENT_APPROVE_END = "Approved.";

	/**
	 * 邮件审批Reject评论结尾
	 **/
	public static final String TASK_MAIL_APPROVAL_COMMENT_REJECT_END = "Rejected.";

	/**
	 * 通知消息模板变量-流程实例
	 */
	public static final String NOTICE_MSG_VAR_FLOW_INSTANCE = "flowInstance";

	/**
	 * 通知消息模板变量-流程任务
	 */
	public static final String NOTICE_MSG_VAR_FLOW_TASK = "flowTask";

	/**
	 * 通知消息模板变量-事件时间
	 */
	public static final String NOTICE_MSG_VAR_EVENT_TIME_STAMP = "eventTime";

	/**
	 * 通知消息模板变量-动作用户ID
	 */
	public static final String NOTICE_MSG_VAR_ACTION_USER_ID = "actionUserId";

	/**
	 * 通知消息模板变量-动作用户名称
	 */
	public static final String NOTICE_MSG_VAR_ACTION_USER_NAME = "actionUserName";

	/**
	 * 通知消息模板变量-流程实例code
	 */
	public static final String NOTICE_MSG_VAR_FLOW_INSTANCE_CODE = "fc_instance_code";

	/**
	 * 签署方式-普通签
	 */
	public static final Integer SIGN_TYPE_NORMAL = 0;

	/**
	 * 签署方式-普通会签
	 */
	public static final Integer SIGN_TYPE_COUNTERSIGN = 1;

	/**
	 * 签署方式-依次会签
	 */
	public static final Integer SIGN_TYPE_SINGER_SIGN = 2;

	/**
	 * 默认单据地址在 节点单据地址集合中的 Key
	 */
	public static final String NODE_FORM_URL_DEFAULT_KEY = "__default";

	/**
	 * 临时任务代码前缀
	 */
	public static final String DYNAMIC_TASK_KEY_PREFIX = "dynamicTask";

	/**
	 * 临时流程代码前缀
	 */
	public static final String DYNAMIC_FLOW_KEY_PREFIX = "dynamicFlow";

	/**
	 * 动态添加节点类型:前端节点
	 */
	public static final Integer ADD_NODE_TYPE_PREV = 0;

	/**
	 * 动态添加节点类型:后端节点
	 */
	public static final Integer ADD_NODE_TYPE_NEXT = 1;

	/**
	 * 动态运行实例步骤
	 * 节点运行中现节点
	 */
	public static final Integer DESIGN_NODE_RUN_STATUS_RUNNING = 1;

	/**
	 * 动态运行实例步骤
	 * 节点运行完事的节点
	 */
	public static final Integer DESIGN_NODE_RUN_STATUS_RUN_FIN = 2;

	/**
	 * 动态运行实例步骤
	 * 未开始的节点
	 */
	public static final Integer DESIGN_NODE_RUN_STATUS_RUN_FUTURE = 3;

	/**
	 * 动态运行实例步骤
	 * 发起人节点，发起人待提交状态
	 */
	public static final Integer DESIGN_NODE_RUN_STATUS_WAIT_STARTER = 4;

	/**
	 * 是否自动跳过:不跳过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_NO = 0;

	/**
	 * 是否自动跳过:将首工作节点通过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_FIRST_NODE = 1;

	/**
	 * 是否自动跳过:前序节点处理人相同时通过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_SAME_PREV_ASSIGNEE = 2;

	/**
	 * 是否自动跳过:当前处理人在之前同一流程实例已处理时通过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_SAME_ASSIGNEE_BEFORE = 3;

	/**
	 * 是否自动跳过:当前处理人在之后同一流程实例已处理时通过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_SAME_ASSIGNEE_AFTER = 4;
	/**
	 * 是否自动跳过:存在相同的任务组时通过
	 */
	public static final Integer AUTO_COMPLETE_FLAG_DUE = 5;

	/**
	 * 是否为未来节点
	 */
	public static final Integer FUTURE_FLAG_FINISH = 0;

	/**
	 * 是否为未来节点
	 */
	public static final Integer FUTURE_FLAG_CURRENT = 1;

	/**
	 * 是否为未来节点
	 */
	public static final Integer FUTURE_FLAG_FUTURE = 2;

	/**
	 * 未来节点人计算失败后处理方式
	 */
	public static final Integer FUTURE_CAL_FAIL_HANDLE_STOP = 0;

	/**
	 * 未来节点人计算失败后处理方式
	 */
	public static final Integer FUTURE_CAL_FAIL_HANDLE_RANDOM = 1;

	/**
	 * 发起人节点保存的人的Key
	 * 放在该流程中就是发起人, 但不放在发起人的节点中
	 */
	public static final String VAR_NAME_START_USER_ID = "_START_USER_ID";

}
