package com.renrelin.mp.flow.domain.task.repository.query;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.Not;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.task.dto.FlowTaskDuePageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskHandledPageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskInfoListDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskInfoPageDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTodoPageDto;
import com.renrelin.mp.flow.api.task.dto.MdmFlowTaskInfoPageDto;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.domain.instance.repository.query.FlowInstanceExtQuery;

import io.seata.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

@Join(
        script = "fc_flow_task t "
                + "join fc_flow_instance i on i.id = t.flow_instance_id "
                + "join fc_flow_project p on p.id = i.flow_project_id "
                + "join fc_flow_model m on m.id = p.flow_model_id "
                + "join fc_flow_category c on c.id = m.flow_category_id "
                + "left join fc_flow_instance_ext ext on ext.flow_instance_id=i.id "
)
@Predicate(dynamic = true)
public class FlowTaskQuery extends FlowInstanceExtQuery {

    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("t.start_time", "DESC");

    /**
     * Maps client sort names to qualified columns, filled once in the static block and only read
     * afterwards. calOrderFragment checks it after the "ext" prefix test and before the
     * plain-identifier fallback, so an entry here wins over the "t." prefixing.
     */
    private static final Map<String, String> ORDER_FIELD_MAP = new HashMap<>();

    /**
     * A letter or underscore followed by letters, digits or underscores. "due_time" matches, while
     * "t.due_time", "a b" and "1col" do not. Only names that match get the "t." prefix.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    static {
        // Each field is registered under both its camelCase and its snake_case spelling, so either
        // form from a client resolves to the same column. For example, "businessKey" and
        // "business_key" both become i.business_key.
        ORDER_FIELD_MAP.put("businessKey", "i.business_key");
        ORDER_FIELD_MAP.put("business_key", "i.business_key");

        ORDER_FIELD_MAP.put("flowInstanceId", "i.id");
        ORDER_FIELD_MAP.put("flow_instance_id", "i.id");

        ORDER_FIELD_MAP.put("taskName", "t.task_name");
        ORDER_FIELD_MAP.put("task_name", "t.task_name");

        ORDER_FIELD_MAP.put("instanceName", "i.instance_name");
        ORDER_FIELD_MAP.put("instance_name", "i.instance_name");

        ORDER_FIELD_MAP.put("instanceStartTime", "i.start_time");
        ORDER_FIELD_MAP.put("instance_start_time", "i.start_time");

        ORDER_FIELD_MAP.put("startUserId", "i.start_user_id");
        ORDER_FIELD_MAP.put("start_user_id", "i.start_user_id");

        ORDER_FIELD_MAP.put("startUserName", "i.start_user_name");
        ORDER_FIELD_MAP.put("start_user_name", "i.start_user_name");

        ORDER_FIELD_MAP.put("flowInstanceStatus", "i.status");
        ORDER_FIELD_MAP.put("flow_instance_status", "i.status");

        ORDER_FIELD_MAP.put("categoryId", "c.id");
        ORDER_FIELD_MAP.put("category_id", "c.id");

        ORDER_FIELD_MAP.put("categoryName", "c.name");
        ORDER_FIELD_MAP.put("category_name", "c.name");

        ORDER_FIELD_MAP.put("flowProjectCode", "p.code_name");
        ORDER_FIELD_MAP.put("flow_project_code", "p.code_name");

        ORDER_FIELD_MAP.put("editFormUrl", "t.edit_form_url");
        ORDER_FIELD_MAP.put("edit_form_url", "t.edit_form_url");

        ORDER_FIELD_MAP.put("formType", "t.form_type");
        ORDER_FIELD_MAP.put("form_type", "t.form_type");

        ORDER_FIELD_MAP.put("bizDataFlowStatus", "i.biz_data_flow_status");
        ORDER_FIELD_MAP.put("biz_data_flow_status", "i.biz_data_flow_status");
    }

    @Alias(name = "i.instance_code")
    private String instanceCode;

    @Alias(name = "i.instance_code")
    @Contains
    private String instanceCodeLike;

    /**
     * The task row's own primary key. taskId further down filters on the separate t.task_id
     * column.
     */
    @Alias(name = "t.id")
    private Long id;

    /**
     * Reads the code stored on the instance row. The flowProjectCode sort key instead maps to
     * p.code_name on the joined project.
     */
    @Alias(name = "i.flow_project_code")
    private String flowProjectCode;

    @Alias(name = "i.flow_project_id")
    private Long flowProjectId;

    @Alias(name = "i.start_user_id")
    private Long startUserId;

    @Contains
    @Alias(name = "i.instance_name")
    private String instanceName;

    @Contains
    @Alias(name = "t.task_name")
    private String taskName;

    @Not
    @Alias(name = "t.node_key")
    private String notNodeKey;


    @GreaterThanEqual
    @Alias(name = "i.start_time")
    private Date minInstanceStartTime;

    @LessThanEqual
    @Alias(name = "i.start_time")
    private Date maxInstanceStartTime;

    @GreaterThanEqual
    @Alias(name = "t.start_time")
    private Date minTaskStartTime;

    @LessThanEqual
    @Alias(name = "t.start_time")
    private Date maxTaskStartTime;

    @GreaterThanEqual
    @Alias(name = "t.last_start_time")
    private Date minTaskLastStartTime;

    @LessThanEqual
    @Alias(name = "t.last_start_time")
    private Date maxTaskLastStartTime;

    @GreaterThanEqual
    @Alias(name = "t.end_time")
    private Date minTaskEndTime;

    @LessThanEqual
    @Alias(name = "t.end_time")
    private Date maxTaskEndTime;

    @GreaterThanEqual
    @Alias(name = "t.due_time")
    private Date minDueTime;

    @LessThanEqual
    @Alias(name = "t.due_time")
    private Date maxDueTime;

    @Alias(name = "t.flow_instance_id")
    private Long flowInstanceId;

    /**
     * A single-assignee equality. assigneeUserIdIn below matches against a collection on the same
     * column, and the due-page path copies both.
     */
    @Alias(name = "t.assignee_user_id")
    private Long assigneeUserId;

    @In
    @Alias(name = "t.assignee_user_id")
    private Collection<Long> assigneeUserIdIn;

    @Alias(name = "t.owner_user_id")
    private Long ownerUserId;

    @Alias(name = "t.action_user_id")
    private Long actionUserId;

    /**
     * Matches a task in which the user is assignee, owner or action user. Because the three tests
     * are ORed inside one sub-query, a task with the user in any one role is enough.
     */
    @SubQuery("t.assignee_user_id=#{userId} or t.owner_user_id=#{userId} or t.action_user_id=#{userId}")
    private Long userId;
    //分配人/委托或转办表示主动审批人 审批人取值兼容 分配人 委托人
    @SubQuery("t.assignee_user_id=#{approveUserId} or (t.allow_owner_approve=1 and t.owner_user_id=#{approveUserId})")
    private Long approveUserId;

    @Alias(name = "i.business_key")
    private Long businessKey;

    @Alias(name = "t.node_key")
    private String nodeKey;

    @In
    @Alias(name = "t.status")
    private List<FlowTaskStatus> status;

    @NotIn
    @Alias(name = "t.status")
    private List<FlowTaskStatus> notStatus;

    @In
    @Alias(name = "i.status")
    private List<FlowInstanceStatus> flowInstanceStatus;

    @In
    @Alias(name = "t.delete_reason")
    private List<FlowTaskDeleteReason> deleteReason;

    @Alias(name = "t.app_instance_id")
    private Long appInstanceId;

    /**
     * List form of flowProjectCode on the same i.flow_project_code column. It is set from the
     * due-page DTO and set again by the Mdm factory.
     */
    @Alias(name = "i.flow_project_code")
    @In
    private List<String> flowProjectCodes;

    @Alias(name = "c.id")
    private Long categoryId;

    @Alias(name = "t.task_id")
    private String taskId;

    /**
     * Collection form of categoryId on the same c.id column. Only the due-page initialiser copies
     * it.
     */
    @In
    @Alias(name = "c.id")
    private Collection<Long> categoryIdIn;

    /**
     * A task counts as overdue if it ended at or after its due time, or if it has not ended and is
     * already due by the captured moment. A task with end_time equal to the empty-min date counts
     * as not ended. The &gt; and &lt; entities stand for > and <.
     */
    @SubQuery("t.end_time &gt;= t.due_time or (t.end_time = #{taskAlreadyDue.emptyMinDate} and t.due_time &lt;= #{taskAlreadyDue.value})")
    private EmptyDateParam taskAlreadyDue;

    /**
     * Matches tasks that have a due time below the empty-max date and that ended, or will end,
     * before it. Either the task has a real end time above the empty-min date, or it is still open
     * with a due time after the captured moment. For an open task whose due time is already past,
     * the last OR fails, so the task belongs to taskAlreadyDue instead.
     */
    @SubQuery("t.due_time &lt; #{taskNotDue.emptyMaxDate} and t.end_time &lt; t.due_time and (t.end_time &gt; #{taskNotDue.emptyMinDate} or t.due_time &gt; #{taskNotDue.value})")
    private EmptyDateParam taskNotDue;

    @OrderByField
    private List<OrderFragment> orderFragment;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getInstanceCodeLike() {
        return instanceCodeLike;
    }

    public void setInstanceCodeLike(String instanceCodeLike) {
        this.instanceCodeLike = instanceCodeLike;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getAssigneeUserId() {
        return assigneeUserId;
    }

    public void setAssigneeUserId(Long assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    public Collection<Long> getAssigneeUserIdIn() {
        return assigneeUserIdIn;
    }

    public void setAssigneeUserIdIn(Collection<Long> assigneeUserIdIn) {
        this.assigneeUserIdIn = assigneeUserIdIn;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public Long getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(Long actionUserId) {
        this.actionUserId = actionUserId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public List<FlowTaskStatus> getStatus() {
        return status;
    }

    public void setStatus(List<FlowTaskStatus> status) {
        this.status = status;
    }

    public List<FlowTaskStatus> getNotStatus() {
        return notStatus;
    }

    public void setNotStatus(List<FlowTaskStatus> notStatus) {
        this.notStatus = notStatus;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public Date getMinInstanceStartTime() {
        return minInstanceStartTime;
    }

    public void setMinInstanceStartTime(Date minInstanceStartTime) {
        this.minInstanceStartTime = minInstanceStartTime;
    }

    public Date getMaxInstanceStartTime() {
        return maxInstanceStartTime;
    }

    public void setMaxInstanceStartTime(Date maxInstanceStartTime) {
        this.maxInstanceStartTime = maxInstanceStartTime;
    }

    public Date getMinTaskStartTime() {
        return minTaskStartTime;
    }

    public void setMinTaskStartTime(Date minTaskStartTime) {
        this.minTaskStartTime = minTaskStartTime;
    }

    public Date getMaxTaskStartTime() {
        return maxTaskStartTime;
    }

    public void setMaxTaskStartTime(Date maxTaskStartTime) {
        this.maxTaskStartTime = maxTaskStartTime;
    }

    public Date getMinTaskLastStartTime() {
        return minTaskLastStartTime;
    }

    public void setMinTaskLastStartTime(Date minTaskLastStartTime) {
        this.minTaskLastStartTime = minTaskLastStartTime;
    }

    public Date getMaxTaskLastStartTime() {
        return maxTaskLastStartTime;
    }

    public void setMaxTaskLastStartTime(Date maxTaskLastStartTime) {
        this.maxTaskLastStartTime = maxTaskLastStartTime;
    }

    /**
     * A substring filter on the starter's name. The DTO getter names call it a "like" search, and
     * the Mdm factory overwrites it from a separate getter.
     */
    @Contains
    @Alias(name = "i.start_user_name")
    private String startUserName;

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Date getMinDueTime() {
        return minDueTime;
    }

    public void setMinDueTime(Date minDueTime) {
        this.minDueTime = minDueTime;
    }

    public Date getMaxDueTime() {
        return maxDueTime;
    }

    public void setMaxDueTime(Date maxDueTime) {
        this.maxDueTime = maxDueTime;
    }

    public Date getMinTaskEndTime() {
        return minTaskEndTime;
    }

    public void setMinTaskEndTime(Date minTaskEndTime) {
        this.minTaskEndTime = minTaskEndTime;
    }

    public Date getMaxTaskEndTime() {
        return maxTaskEndTime;
    }

    public void setMaxTaskEndTime(Date maxTaskEndTime) {
        this.maxTaskEndTime = maxTaskEndTime;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public List<FlowInstanceStatus> getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(List<FlowInstanceStatus> flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
    }

    public List<FlowTaskDeleteReason> getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(List<FlowTaskDeleteReason> deleteReason) {
        this.deleteReason = deleteReason;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Collection<Long> getCategoryIdIn() {
        return categoryIdIn;
    }

    public void setCategoryIdIn(Collection<Long> categoryIdIn) {
        this.categoryIdIn = categoryIdIn;
    }


    public List<OrderFragment> getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(List<OrderFragment> orderFragment) {
        this.orderFragment = orderFragment;
    }

    public String getNotNodeKey() {
        return notNodeKey;
    }

    public void setNotNodeKey(String notNodeKey) {
        this.notNodeKey = notNodeKey;
    }

    public List<String> getFlowProjectCodes() {
        return flowProjectCodes;
    }

    public void setFlowProjectCodes(List<String> flowProjectCodes) {
        this.flowProjectCodes = flowProjectCodes;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public EmptyDateParam getTaskAlreadyDue() {
        return taskAlreadyDue;
    }

    public void setTaskAlreadyDue(EmptyDateParam taskAlreadyDue) {
        this.taskAlreadyDue = taskAlreadyDue;
    }

    public EmptyDateParam getTaskNotDue() {
        return taskNotDue;
    }

    public void setTaskNotDue(EmptyDateParam taskNotDue) {
        this.taskNotDue = taskNotDue;
    }


    /**
     * 根据到期任务Dto初始化参数
     */
    private void initByFlowTaskDuePageDto(FlowTaskDuePageDto dto) {
        // Extension filters come first, so the task fields and ordering set below are applied
        // after them.
        initByExtDto(dto);
        this.setFlowProjectCode(dto.getFlowProjectCode());
        this.setFlowProjectId(dto.getFlowProjectId());
        this.setFlowInstanceId(dto.getFlowInstanceId());
        this.setAssigneeUserId(dto.getAssigneeUserId());
        this.setAssigneeUserIdIn(dto.getAssigneeUserIdIn());
        this.setOwnerUserId(dto.getOwnerUserId());
        this.setUserId(dto.getUserId());
        this.setApproveUserId(dto.getApproveUserId());
        this.setBusinessKey(dto.getBusinessKey());
        this.setNodeKey(dto.getNodeKey());
        this.setFlowProjectCodes(dto.getFlowProjectCodes());
        this.setCategoryId(dto.getCategoryId());
        this.setCategoryIdIn(dto.getCategoryIdIn());

        this.setMinTaskStartTime(dto.getMinTaskStartTime());
        this.setMaxTaskStartTime(dto.getMaxTaskStartTime());
        this.setMinTaskLastStartTime(dto.getMinTaskLastStartTime());
        this.setMaxTaskLastStartTime(dto.getMaxTaskLastStartTime());
        this.setTaskName(dto.getTaskName());
        this.setInstanceName(dto.getInstanceName());

        // The DTO says "starter" while this query uses "startUser"; both name the i.start_user_id
        // and i.start_user_name columns.
        this.setStartUserId(dto.getStarterUserId());
        this.setStartUserName(dto.getStarterUserNameLike());
        this.setMinInstanceStartTime(dto.getMinInstanceStartTime());
        this.setMaxInstanceStartTime(dto.getMaxInstanceStartTime());
        this.setMinDueTime(dto.getMinDueTime());
        this.setMaxDueTime(dto.getMaxDueTime());
        this.setMinTaskEndTime(dto.getMinTaskEndTime());
        this.setMaxTaskEndTime(dto.getMaxTaskEndTime());
        // The DTO is passed on as the OrderPageParam itself, so its orderField and orderList both
        // count. The result falls back to t.start_time DESC.
        calOrderFragment(dto);
    }


    /**
     * 根据任务Dto初始化参数
     */
    public static FlowTaskQuery fromFlowTaskInfoListDto(FlowTaskInfoListDto dto) {
        // Builds a query from the list DTO without the due-page initialiser. Only the fields
        // copied here are set, so filters such as assigneeUserIdIn, categoryIdIn and the task time
        // bounds stay null.
        FlowTaskQuery flowTaskQuery = new FlowTaskQuery();

        flowTaskQuery.setFlowProjectCode(dto.getFlowProjectCode());
        flowTaskQuery.setFlowProjectId(dto.getFlowProjectId());
        flowTaskQuery.setFlowInstanceId(dto.getFlowInstanceId());
        flowTaskQuery.setAssigneeUserId(dto.getAssigneeUserId());
        flowTaskQuery.setOwnerUserId(dto.getOwnerUserId());
        flowTaskQuery.setActionUserId(dto.getActionUserId());
        flowTaskQuery.setUserId(dto.getUserId());
        flowTaskQuery.setApproveUserId(dto.getApproveUserId());
        flowTaskQuery.setBusinessKey(dto.getBusinessKey());
        flowTaskQuery.setNodeKey(dto.getNodeKey());
        flowTaskQuery.setStatus(dto.getStatus());
        flowTaskQuery.setFlowInstanceStatus(dto.getFlowInstanceStatus());
        flowTaskQuery.setDeleteReason(dto.getDeleteReason());
        flowTaskQuery.setCategoryId(dto.getCategoryId());
        flowTaskQuery.setStartUserId(dto.getStarterUserId());
        flowTaskQuery.setStartUserName(dto.getStarterUserNameLike());

        flowTaskQuery.setMinInstanceStartTime(dto.getMinInstanceStartTime());
        flowTaskQuery.setMaxInstanceStartTime(dto.getMaxInstanceStartTime());

        //ext
        flowTaskQuery.initByExtDto(dto);

        // 处理排序字段
        OrderPageParam orderPageParam = new OrderPageParam();
        // Only the single orderField and direction are moved into a fresh OrderPageParam, so any
        // order list the DTO has does not reach calOrderFragment.
        orderPageParam.setOrderField(dto.getOrderField());
        orderPageParam.setOrderDirection(dto.getOrderDirection());
        flowTaskQuery.calOrderFragment(orderPageParam);

        return flowTaskQuery;
    }

    /**
     * Builds the due-task query. The fixed status list and the due-time cap below replace whatever
     * the DTO gave for those two filters.
     */
    public static FlowTaskQuery fromFlowTaskDuePageDto(FlowTaskDuePageDto dto) {
        FlowTaskQuery flowTaskQuery = new FlowTaskQuery();
        flowTaskQuery.initByFlowTaskDuePageDto(dto);

        // The four open-type statuses replace any status filter, because the due-page initialiser
        // does not copy status at all.
        flowTaskQuery.setStatus(List.of(FlowTaskStatus.RUNNING, FlowTaskStatus.SUSPENDED, FlowTaskStatus.WAIT_STARTER_FILL,FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE));
        //到期时间小于现在
        flowTaskQuery.setMaxDueTime(new Date());
        // maxDueTime was set to the current moment just above, overwriting the DTO's own
        // maxDueTime, so only tasks due at or before now are returned.
        return flowTaskQuery;
    }

    /**
     * Reuses the due-page initialiser and then adds the action user, the status list and the
     * delete reasons. Unlike the due factory, no default status or due cap is applied, so a null
     * status list leaves status unfiltered.
     */
    public static FlowTaskQuery fromFlowTaskInfoPageDto(FlowTaskInfoPageDto dto) {
        FlowTaskQuery flowTaskQuery = new FlowTaskQuery();
        flowTaskQuery.initByFlowTaskDuePageDto(dto);
        // These three fields are not copied by the due-page initialiser, so they are set here
        // after it has run.
        flowTaskQuery.setActionUserId(dto.getActionUserId());
        flowTaskQuery.setStatus(dto.getStatus());
        flowTaskQuery.setDeleteReason(dto.getDeleteReason());
        return flowTaskQuery;
    }

    /**
     * Builds the info-page query first and then overwrites fields from the Mdm DTO. A null from
     * any of these getters clears the value the first pass may have set.
     */
    public static FlowTaskQuery fromMdmFlowTaskInfoPageDto(MdmFlowTaskInfoPageDto dto) {
        FlowTaskQuery query = fromFlowTaskInfoPageDto(dto);
        query.setId(dto.getId());
        // Starter id and name come from getStartUserId and getStartUserName here, replacing the
        // getStarterUserId and getStarterUserNameLike values set by the initialiser.
        query.setStartUserId(dto.getStartUserId());
        query.setStartUserName(dto.getStartUserName());
        query.setNotNodeKey(dto.getNotNodeKey());
        query.setAppInstanceId(dto.getAppInstanceId());
        query.setFlowProjectCodes(dto.getFlowProjectCodes());
        query.setCategoryId(dto.getCategoryId());
        return query;
    }


    public static FlowTaskQuery fromFlowTaskTodoPageDto(FlowTaskTodoPageDto dto) {
        FlowTaskQuery taskQuery = new FlowTaskQuery();
        taskQuery.initByFlowTaskTodoPageDto(dto);
        return taskQuery;
    }

    public static FlowTaskQuery fromFlowTaskDraftPageDto(FlowTaskTodoPageDto dto, Long loginUserId) {
        FlowTaskQuery taskQuery = new FlowTaskQuery();
        boolean needDefaultStatus = taskQuery.initByFlowTaskTodoPageDto(dto);
        // Replacing the default with DRAFT only happens when the default was applied. An explicit
        // status or notStatus from the DTO is kept unchanged.
        if (needDefaultStatus) {
            taskQuery.setStatus(List.of(FlowTaskStatus.DRAFT));
        }
        // Set unconditionally after the initialiser, so approveUserId is always the logged-in user
        // and the task must be assigned to them or owned by them with owner approval allowed.
        taskQuery.setApproveUserId(loginUserId);
        return taskQuery;
    }


    /**
     * 待办任务，已办任务 查询参数构造
     *
     * @return 是否使用默认状态
     */
    private boolean initByFlowTaskTodoPageDto(FlowTaskTodoPageDto dto) {
        this.initByExtDto(dto);
        this.setId(dto.getId());
        this.setFlowInstanceId(dto.getFlowInstanceId());
        this.setInstanceName(dto.getInstanceName());
        this.setBusinessKey(dto.getBusinessKey());

        this.setTaskName(dto.getTaskNameLike());
        this.setStartUserId(dto.getStarterUserId());
        this.setStartUserName(dto.getStarterUserNameLike());
        this.setMinTaskStartTime(dto.getMinStartTime());
        this.setMaxTaskStartTime(dto.getMaxStartTime());
        this.setMinTaskLastStartTime(dto.getMinLastStartTime());
        this.setMaxTaskLastStartTime(dto.getMaxLastStartTime());

        this.setMinDueTime(dto.getMinDueTime());
        this.setMaxDueTime(dto.getMaxDueTime());
        this.setMinInstanceStartTime(dto.getMinInstanceStartTime());
        this.setMaxInstanceStartTime(dto.getMaxInstanceStartTime());
        this.setCategoryId(dto.getCategoryId());


        // Starts true and is cleared by a non-empty status or notStatus list. A null list and an
        // empty list count the same, as no filter.
        boolean needDefaultStatus = true;
        if (null != dto.getStatus() && !dto.getStatus().isEmpty()) {
            this.setStatus(dto.getStatus());
            needDefaultStatus = false;
        }
        if (null != dto.getNotStatus() && !dto.getNotStatus().isEmpty()) {
            this.setNotStatus(dto.getNotStatus());
            needDefaultStatus = false;
        }

        // The default inclusion is set only when both lists are absent. If a caller sets notStatus
        // alone, status stays null.
        if (needDefaultStatus) {
            this.setStatus(List.of(FlowTaskStatus.RUNNING, FlowTaskStatus.SUSPENDED));
        }
        this.setInstanceCodeLike(dto.getInstanceCodeLike());
        this.setInstanceCode(dto.getInstanceCode());
        // An empty instance-status list is skipped here rather than copied as an empty IN filter.
        if (null != dto.getFlowInstanceStatus() && !dto.getFlowInstanceStatus().isEmpty()) {
            this.setFlowInstanceStatus(dto.getFlowInstanceStatus());
        }

        // Runs after minDueTime was copied from the DTO, so due status 3 overwrites that lower
        // bound.
        convertTaskDueStatus(dto.getTaskDueStatus());

        // Used only as a test for whether the DTO asks for any ordering. The fragment itself is
        // not kept.
        OrderFragment paramOrderFragment = OrderFragment.fromOrderPageParam(dto);

        // 默认排序 草稿优先，按开始时间排序
        if (null == paramOrderFragment) {
            this.setOrderFragment(List.of(new OrderFragment("case when t.status = 'DRAFT' then 0 when t.status = 'RUNNING' then 1 end", "asc"), DEFAULT_ORDER_FRAGMENT));
        } else {
            // With a requested sort, the translated list replaces the two-key default, and
            // t.start_time DESC is the fallback when every name is dropped.
            calOrderFragment(dto);
        }
        // The handled factory still overwrites the ordering chosen here with its own end-time
        // default.
        return needDefaultStatus;
    }

    /**
     * Maps the due-status code to a filter: 1 is overdue, 2 is not overdue, 3 is no deadline. A
     * null code or any other value adds nothing.
     */
    private void convertTaskDueStatus(Integer taskDueStatus) {
        if (null == taskDueStatus) {
            return;
        }

        // One captured moment shared by whichever sub-query gets set, so "now" is the same for
        // both the due check and the end check.
        EmptyDateParam dateParam = new EmptyDateParam(new Date());
        switch (taskDueStatus) {
            case 1:
                // 已超期 结束时间大于到期时间；或 未结束 且 到期时间小于现在
                this.setTaskAlreadyDue(dateParam);
                break;
            case 2:
                // 未超期 结束时间小于到期时间（已结束）；或 未结束 且 到期时间大于现在
                this.setTaskNotDue(dateParam);
                break;
            case 3:
                // 无期限
                this.setMinDueTime(FlowConstant.EMPTY_MAX_TIME);
                break;
            default:
                break;
        }
    }

    /**
     * Ordering with the standard fallback of newest task start first.
     */
    private void calOrderFragment(OrderPageParam orderPageParam) {
        calOrderFragment(orderPageParam, DEFAULT_ORDER_FRAGMENT);
    }

    /**
     * 排序字段重新定义
     */
    private void calOrderFragment(OrderPageParam orderPageParam, OrderFragment defaultOrderFragment) {
        // Translation runs only when there is a param with a non-blank orderField or a non-empty
        // orderList. Otherwise the given default is set as the sole fragment.
        if (null != orderPageParam && (!StringUtils.isBlank(orderPageParam.getOrderField()) || !CollectionUtils.isEmpty(orderPageParam.getOrderList()))) {
            List<OrderFragment> orderFragmentList = new ArrayList<>();
            // Each requested fragment goes through the first rule it matches, in order. "extX"
            // goes to the inherited ext handler, "taskName" becomes t.task_name, "due_time"
            // becomes t.due_time, and "t.due_time" is dropped.
            for (OrderFragment paramOrderFragment : OrderFragment.fromOrderPageParams(orderPageParam)) {
                String fieldName = paramOrderFragment.getFieldName();
                // The prefix test comes before the map lookup, so any name starting with "ext" is
                // handed to handleExtFieldsOrderFragment and kept without checking the map or the
                // pattern.
                if (fieldName.startsWith("ext")) {
                    handleExtFieldsOrderFragment(paramOrderFragment);
                } else if (ORDER_FIELD_MAP.containsKey(fieldName)) {
                    paramOrderFragment.setFieldName(ORDER_FIELD_MAP.get(fieldName));
                } else if (isColumnName(fieldName)) {
                    paramOrderFragment.setFieldName("t." + fieldName);
                } else {
                    // Names that are neither mapped nor plain identifiers are skipped, so they
                    // never reach the ORDER BY.
                    continue;
                }
                orderFragmentList.add(paramOrderFragment);
            }
            // If every requested name was dropped, the default fragment is used, so the list is
            // never left empty.
            if (orderFragmentList.isEmpty()) {
                this.setOrderFragment(List.of(defaultOrderFragment));
            } else {
                this.setOrderFragment(orderFragmentList);
            }
        } else {
            this.setOrderFragment(List.of(defaultOrderFragment));
        }
    }

    /**
     * Returns false for null instead of throwing, and true only when the whole string matches the
     * identifier pattern.
     */
    private static boolean isColumnName(String fieldName) {
        return fieldName != null && COLUMN_NAME_PATTERN.matcher(fieldName).matches();
    }

    public static FlowTaskQuery fromFlowTaskHandledPageDto(FlowTaskHandledPageDto dto) {
        FlowTaskQuery taskQuery = new FlowTaskQuery();
        boolean needDefaultStatus = taskQuery.initByFlowTaskTodoPageDto(dto);
        if (needDefaultStatus) {
            // Without an explicit status filter, handled tasks are every status except DELETED,
            // RUNNING, SUSPENDED and WAIT_STARTER_FILL_SAME_NODE. The RUNNING/SUSPENDED inclusion
            // set by the initialiser is cleared so the two filters do not conflict.
            taskQuery.setNotStatus(List.of(FlowTaskStatus.DELETED, FlowTaskStatus.RUNNING, FlowTaskStatus.SUSPENDED, FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE));
            taskQuery.setStatus(null);
        }
        taskQuery.setMaxTaskEndTime(dto.getMaxEndTime());
        taskQuery.setMinTaskEndTime(dto.getMinEndTime());
        // Overwrites the initialiser's ordering. With no requested sort, or only dropped names,
        // handled tasks sort by t.end_time DESC.
        taskQuery.calOrderFragment(dto, new OrderFragment("t.end_time", "DESC"));
        return taskQuery;
    }

}
