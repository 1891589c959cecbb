/*
 * Holds the filter values for searching variables, copied from a VariableQueryReqDto. A join
 * script left-joins mc_variable_event_type on variable_id, so rows can be filtered by a linked
 * event type. Every column alias carries its table prefix (v. or vet.), which ties each field to
 * one side of the join. VariableQueryService builds one bean per request and uses it for both the
 * page fetch and the count.
 */
package com.renrelin.mp.mc.domain.event.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.event.dto.req.VariableQueryReqDto;

import java.util.List;

@Predicate(tableName = "mc_variable", dynamic = true)
@Join(script = "mc_variable v left join mc_variable_event_type vet on v.id=vet.variable_id")
public class VariableQueryBean {

    @Contains
    @Alias(name = "v.code")
    private String code;

    @Contains
    @Alias(name = "v.name")
    private String name;

    @Alias(name = "v.status")
    private String status;

    /**
     * Both time bounds are Strings here, unlike the Date bounds in EventTypeQueryBean. Both alias
     * v.last_modified_time, so they form the two ends of one range on that column.
     */
    @GreaterThanEqual
    @Alias(name = "v.last_modified_time")
    private String lastModifiedTimeStart;

    @LessThanEqual
    @Alias(name = "v.last_modified_time")
    private String lastModifiedTimeEnd;

    @Alias(name = "vet.event_type_id")
    private Long eventTypeId;

    @Alias(name = "vet.event_type_id")
    @In
    private List<Long> eventTypeIdIn;

    /**
     * Starts at 0 and is never taken from the request. The v. prefix applies the filter to the
     * variable table rather than the link table.
     */
    @Alias(name = "v.deleted")
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("v.last_modified_time", "DESC");

    /**
     * Copies seven values from the DTO without checking them. A null DTO throws
     * NullPointerException, and null values stay null.
     */
    public VariableQueryBean(VariableQueryReqDto queryReqDto) {
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.status = queryReqDto.getStatus();
        this.lastModifiedTimeStart = queryReqDto.getLastModifiedTimeStart();
        this.lastModifiedTimeEnd = queryReqDto.getLastModifiedTimeEnd();
        this.eventTypeId = queryReqDto.getEventTypeId();
        this.eventTypeIdIn = queryReqDto.getEventTypeIdIn();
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

    public List<Long> getEventTypeIdIn() {
        return eventTypeIdIn;
    }

    public void setEventTypeIdIn(List<Long> eventTypeIdIn) {
        this.eventTypeIdIn = eventTypeIdIn;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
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
