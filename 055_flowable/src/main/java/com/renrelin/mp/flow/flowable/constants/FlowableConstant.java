/*
 * Holds the string keys shared by the Flowable layer. They come in two groups: process variable
 * names starting with VAR_NAME_, and command-context attribute names starting with
 * CONTEXT_ATTR_NAME_. There is also a cancel-reason value and a one-element immutable set naming
 * the inner variable that may be sent. Every key begins with an underscore. A value only pairs up
 * when the code that writes it and the code that reads it use the same constant, as
 * CustomParallelMultiInstanceBehavior does when it reads CONTEXT_ATTR_NAME_NO_ASYNC_JOB.
 */
package com.renrelin.mp.flow.flowable.constants;

import java.util.Set;

/**
 * Only static final constants live here, so there is no instance state and no initialisation order
 * to respect.
 */
public class FlowableConstant {
    /**
     * The private constructor stops code outside the class from creating instances, so the fields
     * are reached only as static members.
     */
    private FlowableConstant() {
    }

    /**
     * 流程实例id
     */
    public static final String VAR_NAME_FLOW_INSTANCE_ID = "_FLOW_INSTANCE_ID";
    /**
     * 业务主键
     */
    public static final String VAR_NAME_BUSINESS_KEY = "_BUSINESS_KEY";
    /**
     * 流程id
     */
    public static final String VAR_NAME_FLOW_PROJECT_ID = "_FLOW_PROJECT_ID";

    /**
     * 流程最初版本
     */
    public static final String VAR_NAME_FLOW_PROJECT_FIRST_VERSION_ID = "_FLOW_PROJECT_FIRST_VERSION_ID";
    /**
     * 流程code
     */
    public static final String VAR_NAME_FLOW_PROJECT_CODE = "_FLOW_PROJECT_CODE";
    /**
     * 流程代办id
     */
    public static final String VAR_NAME_FLOW_TASK_ID = "_FLOW_TASK_ID";

    /**
     * 流程节点id前缀
     */
    public static final String VAR_NAME_FLOW_NODE_ID_PREFIX = "_FLOW_NODE_ID_";

    /**
     * 流程审批意见
     */
    public static final String VAR_NAME_TASK_OPINION = "_TASK_OPINION";

    /**
     * 发起时间
     */
    public static final String VAR_NAME_FLOW_INSTANCE_START_TIME = "_FLOW_INSTANCE_START_TIME";
    /**
     * 发起用户id
     */
    public static final String VAR_NAME_START_USER_ID = "_START_USER_ID";
    /**
     * 是否自动完成了task usertask
     */
    public static final String VAR_NAME_TASK_AUTO_COMPLETE_FLAG = "_TASK_AUTO_COMPLETE_FLAG";

    /**
     * 委托时匹配到的委托规则id
     */
    public static final String VAR_NAME_DELEGATION_RULE_ID = "_DELEGATION_RULE_ID";
    /**
     * 表单url
     * json
     */
    public static final String VAR_NAME_FORM_URL_MAP = "_FORM_URL_MAP";

    /**
     * 流程信息
     */
    public static final String VAR_NAME_FLOW_INFO_VARIABLES = "_FLOW_INFO_VARIABLES";

    /**
     * "_FLOW_INFO_VARIABLES"
     */
    public static final Set<String> ALLOW_SEND_INNER_VARIABLES = Set.of(VAR_NAME_FLOW_INFO_VARIABLES);

    // 流程实例中止原因
    public static final String PROCESS_INSTANCE_CANCEL_REASON = "CANCEL";

    //---------------------executionContext中的Attribute--------------
    /**
     * 驳回等信息
     */
    public static final String CONTEXT_ATTR_NAME_REJECT_INFO = "_REJECT_INFO";

    /**
     * 为true时不创建异步job
     */
    public static final String CONTEXT_ATTR_NAME_NO_ASYNC_JOB = "_NO_ASYNC_JOB";
    /**
     * 新任务属性名前缀
     */
    public static final String CONTEXT_ATTR_NAME_NEW_TASK_PREFIX = "_NEW_TASK_";
    /**
     * 发起流程时指定的需要进行关联的主流程taskId
     */
    public static final String CONTEXT_ATTR_NAME_MAIN_FLOW_TASK_ID = "_MAIN_FLOW_TASK_ID";

    /**
     * 重新发起上下文
     */
    public static final String CONTEXT_ATTR_NAME_RESUBMIT_CONTEXT = "_RESUBMIT_CONTEXT";

    /**
     * 附加的信息
     */
    public static final String CONTEXT_ATTR_NAME_EXTRA_INFO = "_EXTRA_INFO";

    /**
     * Command-context attribute key named for a CC user id list. The constant holds only the key
     * string; any list stored under it is written and read by code that uses this name.
     */
    public static final String CONTEXT_ATTR_NAME_CC_USER_ID_LIST = "_CC_USER_ID_LIST";

    /**
     * 自定义命令参数
     */
    public static final String CONTEXT_ATTR_NAME_CUSTOM_CMD_PARAMS = "_CUSTOM_CMD_PARAMS";
}
