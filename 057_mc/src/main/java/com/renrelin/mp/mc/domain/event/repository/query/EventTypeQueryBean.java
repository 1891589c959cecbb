/*
 * Holds the filter values for searching the mc_event_type table. The constructor copies them from
 * an EventTypeQueryReqDto, and EventTypeQueryService then passes the bean to the repository for
 * both the page query and the count. Each field carries an annotation from the data-access layer
 * that describes how it maps to a column. The two date fields share the alias last_modified_time,
 * so together they bound one range on that column.
 */
package com.renrelin.mp.mc.domain.event.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeQueryReqDto;

import java.util.Date;

@Predicate(tableName = "mc_event_type", dynamic = true)
public class EventTypeQueryBean {

    @Contains
    private String code;

    @Contains
    private String name;

    /**
     * Unlike code and name, domain carries no match annotation, so it gets whatever default
     * handling the data-access layer gives an unannotated field.
     */
    private String domain;

    @GreaterThanEqual
    @Alias(name = "last_modified_time")
    private Date lastModifiedTimeStart;

    @LessThanEqual
    @Alias(name = "last_modified_time")
    private Date lastModifiedTimeEnd;

    /**
     * Starts at 0 and is not copied from the request, so every bean built by the constructor
     * filters on deleted = 0 unless setDeleted changes it afterwards.
     */
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * Dereferences queryReqDto at once, so a null request throws NullPointerException. Any value
     * the DTO leaves null stays null here.
     */
    public EventTypeQueryBean(EventTypeQueryReqDto queryReqDto) {
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.domain = queryReqDto.getDomain();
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

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Date getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(Date lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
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
