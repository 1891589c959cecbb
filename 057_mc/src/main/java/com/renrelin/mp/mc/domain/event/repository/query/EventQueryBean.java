/*
 * Collects the filters, the deleted value and the ordering for a dynamic @Predicate on mc_event,
 * built from an EventQueryReqDto. The constructor copies seven request values and never assigns
 * deleted or orderFragment. Those two keep their initial 0 and last_modified_time DESC unless a
 * setter replaces them. A single eventTypeId and a list eventTypeIdIn are carried side by side,
 * and the two time bounds are passed on as Strings exactly as the request gave them.
 */
package com.renrelin.mp.mc.domain.event.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.event.dto.req.EventQueryReqDto;

import java.util.List;

/**
 * 事件分页查询条件, 只查未删除的记录, 按更新时间倒序
 */
@Predicate(tableName = "mc_event", dynamic = true)
public class EventQueryBean {

    @Contains
    private String code;

    @Contains
    private String name;

    /**
     * Copied from the request separately from eventTypeIdIn, so a request can supply both at once.
     */
    private Long eventTypeId;

    /**
     * Aliased to event_type_id and filled from the request's getEventTypeIds list. The list is
     * kept by reference, not copied.
     */
    @In
    @Alias(name = "event_type_id")
    private List<Long> eventTypeIdIn;

    private String status;

    /**
     * Start and end both alias last_modified_time, one marked GreaterThanEqual and the other
     * LessThanEqual, so together they bound that one column from both sides.
     */
    @GreaterThanEqual
    @Alias(name = "last_modified_time")
    private String lastModifiedTimeStart;

    @LessThanEqual
    @Alias(name = "last_modified_time")
    private String lastModifiedTimeEnd;

    /**
     * Fixed at 0 here and never touched by the constructor. Only setDeleted changes it.
     */
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * A null queryReqDto throws NullPointerException on the first getter call.
     */
    public EventQueryBean(EventQueryReqDto queryReqDto) {
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.eventTypeId = queryReqDto.getEventTypeId();
        this.eventTypeIdIn = queryReqDto.getEventTypeIds();
        this.status = queryReqDto.getStatus();
        this.lastModifiedTimeStart = queryReqDto.getLastModifiedTimeStart();
        this.lastModifiedTimeEnd = queryReqDto.getLastModifiedTimeEnd();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public List<Long> getEventTypeIdIn() {
        return eventTypeIdIn;
    }

    public void setEventTypeIdIn(List<Long> eventTypeIdIn) {
        this.eventTypeIdIn = eventTypeIdIn;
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

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
