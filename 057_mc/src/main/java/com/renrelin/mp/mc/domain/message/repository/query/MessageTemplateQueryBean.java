/*
 * Builds the criteria for a dynamic @Predicate on mc_message_template from a
 * MessageTemplateQueryReqDto and the current ServiceContext. The constructor copies eight request
 * values and then reads the request tenant id. The bean must therefore be built where the context
 * already holds that tenant. The id is captured once, so later context changes do not reach an
 * existing bean. deleted and orderFragment keep their initial 0 and last_modified_time DESC unless
 * a setter replaces them.
 */
package com.renrelin.mp.mc.domain.message.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.mc.api.message.dto.req.MessageTemplateQueryReqDto;

/**
 * 消息模板分页查询条件, 只查请求租户未删除的记录, 按更新时间倒序
 */
@Predicate(tableName = "mc_message_template", dynamic = true)
public class MessageTemplateQueryBean {

    @Contains
    private String code;

    @Contains
    private String name;

    private Long eventTypeId;

    private String channelType;

    private Long channelId;

    private String status;

    /**
     * Both bounds alias last_modified_time, marked GreaterThanEqual and LessThanEqual
     * respectively, and stay the Strings the request sent.
     */
    @GreaterThanEqual
    @Alias(name = "last_modified_time")
    private String lastModifiedTimeStart;

    @LessThanEqual
    @Alias(name = "last_modified_time")
    private String lastModifiedTimeEnd;

    /**
     * Not taken from the request dto. It comes from the service context in the constructor, and
     * only setTenantId can change it afterwards.
     */
    private Long tenantId;

    /**
     * Starts at 0 and is never touched by the constructor.
     */
    private Integer deleted = 0;

    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * A null queryReqDto throws NullPointerException before the tenant id is read.
     */
    public MessageTemplateQueryBean(MessageTemplateQueryReqDto queryReqDto) {
        this.code = queryReqDto.getCode();
        this.name = queryReqDto.getName();
        this.eventTypeId = queryReqDto.getEventTypeId();
        this.channelType = queryReqDto.getChannelType();
        this.channelId = queryReqDto.getChannelId();
        this.status = queryReqDto.getStatus();
        this.lastModifiedTimeStart = queryReqDto.getLastModifiedTimeStart();
        this.lastModifiedTimeEnd = queryReqDto.getLastModifiedTimeEnd();
        // 仓库不做租户过滤, 按请求租户查询
        this.tenantId = ServiceContext.getContext().getRequestTenantId();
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

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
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

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
