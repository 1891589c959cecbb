/*
 * Builds the search criteria for flow instances joined with their project, model and category,
 * plus an optional ext row. Each field binds one filter either to a column alias of that join or
 * to an exists subquery over task or cc rows. Three static factories fill these fields from page
 * request dtos. The Due and Page factories share initByFlowInstanceDuePageDto, while the MyHandled
 * factory copies its own set of fields. Every factory first calls the inherited initByExtDto and
 * sets sort order through calOrderFragment, which screens requested sort names and rewrites them
 * into column names. The MyHandled path then turns a numeric due status into due-time bounds.
 */
package com.renrelin.mp.flow.domain.instance.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.NotIn;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.query.SubQuery;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceDuePageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtPageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceMyHandledPageDto;
import com.renrelin.mp.flow.api.instance.dto.FlowInstancePageDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import io.seata.common.util.CollectionUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Join(script = "fc_flow_instance i join fc_flow_project p on i.flow_project_id=p.id " +
        "join fc_flow_model m on m.id=p.flow_model_id " +
        "join fc_flow_category c on c.id=m.flow_category_id " +
        "left join fc_flow_instance_ext ext on ext.flow_instance_id=i.id")
@Predicate(dynamic = true)
public class FlowInstanceWithCategoryQuery extends FlowInstanceExtQuery {
    /**
     * Used whenever the request names no usable sort field, so results come newest-started first.
     */
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT =
            new OrderFragment("i.start_time", "DESC");
    /**
     * Maps request sort names, in both camelCase and snake_case, to columns on the project or
     * category tables. Names missing from this map are treated as instance columns and prefixed
     * with i.
     */
    private static final Map<String, String> ORDER_FIELD_MAP = new HashMap<>();
    /**
     * A sort name must start with a letter or underscore and contain only letters, digits and
     * underscores, so "start_time" passes while "i.start_time" or "start time" fails and is
     * dropped.
     */
    private static final Pattern ORDER_FIELD_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9_]*$");
    static {
        ORDER_FIELD_MAP.put("flowCategoryName", "c.name");
        ORDER_FIELD_MAP.put("flow_category_name", "c.name");
        ORDER_FIELD_MAP.put("flowCategoryId", "c.id");
        ORDER_FIELD_MAP.put("flow_category_id", "c.id");
        ORDER_FIELD_MAP.put("formUrl", "p.form_url");
        ORDER_FIELD_MAP.put("form_url", "p.form_url");
        ORDER_FIELD_MAP.put("editFormUrl", "p.edit_form_url");
        ORDER_FIELD_MAP.put("edit_form_url", "p.edit_form_url");
        ORDER_FIELD_MAP.put("formType", "p.form_type");
        ORDER_FIELD_MAP.put("form_type", "p.form_type");
    }

    /**
     * Substring match on the starter's name, as opposed to startUserId and startUserIdIn, which
     * match ids exactly.
     */
    @Contains
    @Alias(name = "i.start_user_name")
    private String startUserName;

    @Alias(name = "i.start_user_id")
    private Long startUserId;

    @In
    @Alias(name = "i.start_user_id")
    private Collection<Long> startUserIdIn;

    @Alias(name = "i.id")
    private Long id;

    @Alias(name = "i.instance_code")
    @Contains
    private String instanceCodeLike;

    @Alias(name = "i.instance_code")
    private String instanceCode;

    @Alias(name = "i.app_instance_id")
    private Long appInstanceId;

    /**
     * Matches a single category id. flowCategoryIdIn below filters the same column against a
     * collection.
     */
    @Alias(name = "c.id")
    private Long flowCategoryId;

    @In
    @Alias(name = "c.id")
    private Collection<Long> flowCategoryIdIn;

    @Contains
    @Alias(name = "c.name")
    private String flowCategoryName;

    @Contains
    @Alias(name = "i.instance_name")
    private String instanceName;

    /**
     * Three filters share i.status: one value, an allowed list, and an excluded list.
     */
    @Alias(name = "i.status")
    private FlowInstanceStatus status;

    @In
    @Alias(name = "i.status")
    private List<FlowInstanceStatus> statusIn;

    @NotIn
    @Alias(name = "i.status")
    private List<FlowInstanceStatus> statusNotIn;

    /**
     * Together with maxStartTime this bounds start_time from both sides. The end_time and due_time
     * pairs below follow the same pattern.
     */
    @GreaterThanEqual
    @Alias(name = "i.start_time")
    private Date minStartTime;

    @LessThanEqual
    @Alias(name = "i.start_time")
    private Date maxStartTime;

    @GreaterThanEqual
    @Alias(name = "i.end_time")
    private Date minEndTime;

    @LessThanEqual
    @Alias(name = "i.end_time")
    private Date maxEndTime;

    @GreaterThanEqual
    @Alias(name = "i.due_time")
    private Date minDueTime;

    @LessThanEqual
    @Alias(name = "i.due_time")
    private Date maxDueTime;

    @Alias(name = "p.id")
    private Long flowProjectId;

    /**
     * Filters on the project's first_version_id column rather than its own id.
     */
    @Alias(name = "p.first_version_id")
    private Long firstVersionId;

    @Alias(name = "p.code_name")
    private String flowProjectCode;

    @Alias(name = "i.business_key")
    private Long businessKey;

    /**
     * Keeps instances that have at least one task, not in DELETED status, whose action user is the
     * given id. The value is bound into the subquery through #{existedActionUserId}.
     */
    @SubQuery("exists(select 1 from fc_flow_task t where t.flow_instance_id=i.id and t.action_user_id=#{existedActionUserId} " +
            "and t.status!='DELETED')")
    private Long existedActionUserId;

    /**
     * Keeps instances that have a cc row for the given user id.
     */
    @SubQuery("exists(select 1 from fc_flow_cc cc where cc.flow_instance_id = i.id and cc.user_id=#{existedCcUserId})")
    private Long existedCcUserId;

    /**
     * The value is used directly with LIKE, so callers wrap it in % before storing it. Only tasks
     * in the four listed active statuses count.
     */
    @SubQuery("exists(select 1 from fc_flow_task t where t.flow_instance_id=i.id and t.task_name like #{currentTaskNameLike} " +
            "and t.status in ('RUNNING','SUSPENDED','WAIT_STARTER_FILL','WAIT_STARTER_FILL_SAME_NODE'))")
    private String currentTaskNameLike;

    /**
     * Same as currentTaskNameLike, but matches the assignee name on active tasks.
     */
    @SubQuery("exists(select 1 from fc_flow_task t where t.flow_instance_id=i.id and t.assignee_user_name like #{currentTaskAssigneeNameLike} " +
            "and t.status in ('RUNNING','SUSPENDED','WAIT_STARTER_FILL','WAIT_STARTER_FILL_SAME_NODE'))")
    private String currentTaskAssigneeNameLike;

    /**
     * Sort order for the query, always set by calOrderFragment to either the screened request
     * fragments or the default.
     */
    @OrderByField
    private List<OrderFragment> orderFragment;

    public List<FlowInstanceStatus> getStatusNotIn() {
        return statusNotIn;
    }

    public void setStatusNotIn(List<FlowInstanceStatus> statusNotIn) {
        this.statusNotIn = statusNotIn;
    }

    public String getInstanceCode() { return instanceCode; }

    public void setInstanceCode(String instanceCode) { this.instanceCode = instanceCode; }

    public String getInstanceCodeLike() { return instanceCodeLike; }

    public void setInstanceCodeLike(String instanceCode) { this.instanceCodeLike = instanceCode; }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public Collection<Long> getStartUserIdIn() {
        return startUserIdIn;
    }

    public void setStartUserIdIn(Collection<Long> startUserIdIn) {
        this.startUserIdIn = startUserIdIn;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public Collection<Long> getFlowCategoryIdIn() { return flowCategoryIdIn; }

    public void setFlowCategoryIdIn(Collection<Long> flowCategoryIdIn) {
        this.flowCategoryIdIn = flowCategoryIdIn;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public FlowInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(FlowInstanceStatus status) {
        this.status = status;
    }

    public List<FlowInstanceStatus> getStatusIn() { return statusIn; }

    public void setStatusIn(List<FlowInstanceStatus> statusIn) {
        this.statusIn = statusIn;
    }

    public Date getMinStartTime() {
        return minStartTime;
    }

    public void setMinStartTime(Date minStartTime) {
        this.minStartTime = minStartTime;
    }

    public Date getMaxStartTime() {
        return maxStartTime;
    }

    public void setMaxStartTime(Date maxStartTime) {
        this.maxStartTime = maxStartTime;
    }

    public Date getMinEndTime() {
        return minEndTime;
    }

    public void setMinEndTime(Date minEndTime) {
        this.minEndTime = minEndTime;
    }

    public Date getMaxEndTime() {
        return maxEndTime;
    }

    public void setMaxEndTime(Date maxEndTime) {
        this.maxEndTime = maxEndTime;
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

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public Long getFirstVersionId() {
        return firstVersionId;
    }

    public void setFirstVersionId(Long firstVersionId) {
        this.firstVersionId = firstVersionId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getCurrentTaskNameLike() {
        return currentTaskNameLike;
    }

    public void setCurrentTaskNameLike(String currentTaskNameLike) {
        this.currentTaskNameLike = currentTaskNameLike;
    }

    public String getCurrentTaskAssigneeNameLike() {
        return currentTaskAssigneeNameLike;
    }

    public void setCurrentTaskAssigneeNameLike(String currentTaskAssigneeNameLike) {
        this.currentTaskAssigneeNameLike = currentTaskAssigneeNameLike;
    }

    public Long getExistedActionUserId() {
        return existedActionUserId;
    }

    public void setExistedActionUserId(Long existedActionUserId) {
        this.existedActionUserId = existedActionUserId;
    }

    public List<OrderFragment> getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(List<OrderFragment> orderFragment) {
        this.orderFragment = orderFragment;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getExistedCcUserId() {
        return existedCcUserId;
    }

    public void setExistedCcUserId(Long existedCcUserId) {
        this.existedCcUserId = existedCcUserId;
    }

    /**
     * Copies the shared due/page filters. FlowInstancePageDto is passed here too, so it must be a
     * subtype of FlowInstanceDuePageDto. maxDueTime, status and end-time bounds are not set here;
     * the factories set them afterwards.
     */
    private void initByFlowInstanceDuePageDto(FlowInstanceDuePageDto dto) {
        this.initByExtDto(dto);
        this.setStartUserName(dto.getStartUserName());
        this.setId(dto.getId());
        this.setFlowCategoryId(dto.getFlowCategoryId());
        this.setFlowCategoryIdIn(dto.getFlowCategoryIdIn());
        this.setFlowCategoryName(dto.getFlowCategoryName());
        this.setInstanceName(dto.getInstanceName());
        this.setMinStartTime(dto.getMinStartTime());
        this.setMaxStartTime(dto.getMaxStartTime());
        this.setFlowProjectId(dto.getProjectId());
        this.setFlowProjectCode(dto.getFlowProjectCode());
        // The query's first-version filter takes the dto's first project id.
        this.setFirstVersionId(dto.getFirstProjectId());
        this.setStartUserId(dto.getStartUserId());
        this.setStartUserIdIn(dto.getStartUserIdIn());
        this.setAppInstanceId(dto.getAppInstanceId());
        this.setInstanceCodeLike(dto.getInstanceCodeLike());
        this.setInstanceCode(dto.getInstanceCode());
        this.setBusinessKey(dto.getBusinessKey());
        // Blank input leaves the field null. Otherwise it is wrapped for a substring LIKE, so
        // "review" becomes "%review%".
        if (StringUtils.isNotBlank(dto.getCurrentTaskNameLike())) {
            this.setCurrentTaskNameLike("%" + dto.getCurrentTaskNameLike() + "%");
        }
        if (StringUtils.isNotBlank(dto.getCurrentTaskAssigneeNameLike())) {
            this.setCurrentTaskAssigneeNameLike("%" + dto.getCurrentTaskAssigneeNameLike() + "%");
        }
        this.calOrderFragment(dto);
    }

    /**
     * Falls back to the default when the dto is null or has neither a sort field nor a sort list.
     * Otherwise it turns the dto's sort params into fragments, drops names that fail
     * isOrderableField, and falls back again if none survive.
     */
    private void calOrderFragment(FlowInstanceExtPageDto dto) {
        if (null == dto || (StringUtils.isBlank(dto.getOrderField()) &&
                CollectionUtils.isEmpty(dto.getOrderList()))) {
            this.setOrderFragment(List.of(DEFAULT_ORDER_FRAGMENT));
            return;
        }
        List<OrderFragment> orderFragmentList = OrderFragment.fromOrderPageParams(dto).stream()
                .filter(paramOrderFragment -> isOrderableField(paramOrderFragment.getFieldName()))
                .collect(Collectors.toList());
        if (orderFragmentList.isEmpty()) {
            this.setOrderFragment(List.of(DEFAULT_ORDER_FRAGMENT));
            return;
        }
        // Names beginning with ext are checked first and go to the inherited ext handler, so they
        // never reach the map. Mapped names become project or category columns, for example
        // "formUrl" becomes "p.form_url". Any other name gets the instance prefix, so "start_time"
        // becomes "i.start_time".
        orderFragmentList.forEach(paramOrderFragment -> {
            if (paramOrderFragment.getFieldName().startsWith("ext")) {
                handleExtFieldsOrderFragment(paramOrderFragment);
            } else if (ORDER_FIELD_MAP.containsKey(paramOrderFragment.getFieldName())) {
                paramOrderFragment.setFieldName(ORDER_FIELD_MAP.get(paramOrderFragment.getFieldName()));
            } else {
                paramOrderFragment.setFieldName("i." + paramOrderFragment.getFieldName());
            }
        });
        this.setOrderFragment(orderFragmentList);
    }

    /**
     * Accepts any name beginning with ext, any mapped name, or any plain identifier matching
     * ORDER_FIELD_PATTERN.
     */
    private static boolean isOrderableField(String fieldName) {
        return fieldName.startsWith("ext") || ORDER_FIELD_MAP.containsKey(fieldName)
                || ORDER_FIELD_PATTERN.matcher(fieldName).matches();
    }

    /**
     * Restricts results to running or suspended instances whose due time is no later than the
     * moment this query is built, replacing any status list or due bound from the dto.
     */
    public static FlowInstanceWithCategoryQuery fromFlowInstanceDuePageDto(FlowInstanceDuePageDto dto) {
        FlowInstanceWithCategoryQuery flowInstanceWithCategoryQuery = new FlowInstanceWithCategoryQuery();
        flowInstanceWithCategoryQuery.initByFlowInstanceDuePageDto(dto);
        flowInstanceWithCategoryQuery.setStatusIn(List.of(FlowInstanceStatus.RUNNING, FlowInstanceStatus.SUSPENDED));
        flowInstanceWithCategoryQuery.setMaxDueTime(new Date());
        return flowInstanceWithCategoryQuery;
    }

    /**
     * Adds a single status and a minimum end time on top of the shared due/page filters.
     */
    public static FlowInstanceWithCategoryQuery fromFlowInstancePageDto(FlowInstancePageDto dto) {
        FlowInstanceWithCategoryQuery flowInstanceWithCategoryQuery = new FlowInstanceWithCategoryQuery();
        flowInstanceWithCategoryQuery.initByFlowInstanceDuePageDto(dto);
        flowInstanceWithCategoryQuery.setStatus(dto.getStatus());
        flowInstanceWithCategoryQuery.setMinEndTime(dto.getMinEndTime());
        flowInstanceWithCategoryQuery.setMaxStartTime(dto.getMaxStartTime());
        return flowInstanceWithCategoryQuery;
    }

    public static FlowInstanceWithCategoryQuery fromFlowInstanceMyHandledPageDto(FlowInstanceMyHandledPageDto dto) {
        FlowInstanceWithCategoryQuery query = new FlowInstanceWithCategoryQuery();
        query.initByExtDto(dto);
        query.setId(dto.getId());
        query.setInstanceName(dto.getInstanceNameLike());
        query.setStartUserName(dto.getStartUserNameLike());
        query.setStatus(dto.getStatus());
        query.setFlowCategoryId(dto.getFlowCategoryId());
        query.setFlowCategoryIdIn(dto.getFlowCategoryIdIn());
        query.setMinStartTime(dto.getMinStartTime());
        query.setMaxStartTime(dto.getMaxStartTime());
        query.setMinEndTime(dto.getMinEndTime());
        query.setMaxEndTime(dto.getMaxEndTime());
        query.setBusinessKey(dto.getBusinessKey());
        query.setMinDueTime(dto.getMinDueTime());
        query.setMaxDueTime(dto.getMaxDueTime());
        query.calOrderFragment(dto);
        query.setInstanceCodeLike(dto.getInstanceCodeLike());
        query.setInstanceCode(dto.getInstanceCode());
        // Same % wrapping and blank handling as in initByFlowInstanceDuePageDto.
        if (StringUtils.isNotBlank(dto.getCurrentTaskNameLike())) {
            query.setCurrentTaskNameLike("%" + dto.getCurrentTaskNameLike() + "%");
        }
        if (StringUtils.isNotBlank(dto.getCurrentTaskAssigneeNameLike())) {
            query.setCurrentTaskAssigneeNameLike("%" + dto.getCurrentTaskAssigneeNameLike() + "%");
        }
        // Must run after the dto's min and max due times are copied, because it adjusts those
        // bounds rather than replacing them outright.
        query.convertInstanceDueStatus(dto.getInstanceDueStatus());
        return query;
    }

    /**
     * A null status leaves the due bounds untouched, which also keeps the switch from unboxing
     * null. Values other than 1, 2 and 3 fall through with no change.
     */
    private void convertInstanceDueStatus(Integer instanceDueStatus) {
        if (instanceDueStatus == null) {
            return;
        }
        Date now = new Date();
        switch (instanceDueStatus) {
            case 1:
                // Lowers the upper bound to now only when it is missing or later than now. A
                // caller's bound of tomorrow becomes now, while a bound of yesterday stays.
                if (this.getMaxDueTime() == null || this.getMaxDueTime().after(now)) {
                    // 对应条件：预期完成日期 <= 最大时间 && 预期完成日期 <= now
                    this.setMaxDueTime(now);
                }
                break;
            case 2:
                // 对应条件：预期完成日期 >= now，未指定上限时排除最大时间
                if (this.getMaxDueTime() == null || FlowConstant.EMPTY_MAX_TIME.equals(this.getMaxDueTime())) {
                    // A missing upper bound, or one equal to FlowConstant.EMPTY_MAX_TIME, is set
                    // to one second before that constant.
                    this.setMaxDueTime(DateUtils.addSeconds(FlowConstant.EMPTY_MAX_TIME, -1));
                }
                // Raises the lower bound to now only when it is missing or earlier than now, so a
                // later bound from the caller is kept.
                if (this.getMinDueTime() == null || this.getMinDueTime().before(now)) {
                    this.setMinDueTime(now);
                }
                break;
            case 3:
                // Overrides any caller-supplied lower bound with FlowConstant.EMPTY_MAX_TIME,
                // leaving the upper bound as given.
                this.setMinDueTime(FlowConstant.EMPTY_MAX_TIME);
                break;
        }
    }
}
