/*
 * Collects filters for searching event push components across three tables: the push, its rules
 * and the events those rules point to, joined as declared in @Join. Each field's @Alias names a
 * column under one of the join aliases ep, epr or e, and @Contains, @GreaterThanEqual and
 * @LessThanEqual choose the comparison. EventPushRepository.searchByQueryBean and countByQueryBean
 * both take this bean, so a page of results and its total come from the same filters. Tenant and
 * deleted flag are set by the bean itself, not by the request.
 */
package com.renrelin.mp.mc.domain.push.repository.query;

import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;

/**
 * Both joins are left joins, so a push with no rule, or a rule whose event row is missing, still
 * produces a joined row with null epr and e columns.
 */
@Predicate(tableName = "mc_event_push", dynamic = true)
@Join(script = "mc_event_push ep left join mc_event_push_rule epr on ep.id=epr.push_id left join mc_event e on epr.event_id=e.id")
public class EventPushQueryBean {

    @Contains
    @Alias(name = "ep.name")
    private String name;

    /**
     * Event type and domain live on the rule table, so these filters reach a push through any one
     * of its rules.
     */
    @Alias(name = "epr.event_type_id")
    private Long eventTypeId;

    @Alias(name = "epr.domain")
    private String domain;

    /**
     * Event code is read from the event row joined through epr.event_id.
     */
    @Alias(name = "e.code")
    private String eventCode;

    @Contains
    @Alias(name = "e.name")
    private String eventName;

    /**
     * 防骚扰
     */
    @Alias(name = "ep.harassment_enable")
    private String harassmentEnable;


    /**
     * 状态
     */
    @Alias(name = "ep.status")
    private String status;

    /**
     * Start and end share ep.last_modified_time, giving an inclusive range; both are Strings
     * copied unchanged from the DTO.
     */
    @GreaterThanEqual
    @Alias(name = "ep.last_modified_time")
    private String lastModifiedTimeStart;

    @LessThanEqual
    @Alias(name = "ep.last_modified_time")
    private String lastModifiedTimeEnd;

    /**
     * 租户id
     */
    @Alias(name = "ep.tenant_id")
    private Long tenantId;

    /**
     * Starts at 0 and the constructor never touches it, so the bean filters on ep.deleted = 0
     * unless setDeleted changes it.
     */
    @Alias(name = "ep.deleted")
    private Integer deleted = 0;

    /**
     * Qualified with ep so the sort column names the push table within the join; default order is
     * newest modification first.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("ep.last_modified_time", "DESC");

    /**
     * Copies every filter from the DTO except the tenant id, taken from the request's
     * ServiceContext; deleted and orderFragment keep their defaults. A null DTO throws
     * NullPointerException.
     */
    public EventPushQueryBean(EventPushQueryReqDto queryReqDto) {
        this.name = queryReqDto.getName();
        this.eventTypeId = queryReqDto.getEventTypeId();
        this.domain = queryReqDto.getDomain();
        this.eventCode = queryReqDto.getEventCode();
        this.eventName = queryReqDto.getEventName();
        this.harassmentEnable = queryReqDto.getHarassmentEnable();
        this.status = queryReqDto.getStatus();
        this.lastModifiedTimeStart = queryReqDto.getLastModifiedTimeStart();
        this.lastModifiedTimeEnd = queryReqDto.getLastModifiedTimeEnd();
        this.tenantId = ServiceContext.getContext().getRequestTenantId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(String lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public String getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(String lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }

    public Long getTenantId() {
        return tenantId;
    }

    /**
     * Overrides the tenant read from ServiceContext in the constructor.
     */
    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replaces the default ep.last_modified_time DESC order; the default names its column by join
     * alias, as a replacement fragment can too.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
