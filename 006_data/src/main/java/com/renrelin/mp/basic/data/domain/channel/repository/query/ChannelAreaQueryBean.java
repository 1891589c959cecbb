/*
 * Holds the filters for searching bd_channel_area. Channel code, parent id and type match exactly,
 * while name and code are marked @Contains for fuzzy matching. Ordering defaults to sort_num
 * ascending when the bean is created. The dto constructor copies the five filters and leaves that
 * order in place, so siblings come back by their sort number unless a caller replaces the
 * fragment.
 */
package com.renrelin.mp.basic.data.domain.channel.repository.query;

import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaQueryReqDto;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * 渠道行政区划查询
 */
@Predicate(dynamic = true, tableName = "bd_channel_area")
public class ChannelAreaQueryBean {

    /**
     * 渠道编码
     */
    private String channelCode;

    /**
     * 父id
     */
    private Long parentId;

    /**
     * 类型
     */
    private AreaTypeEnum type;

    /**
     * 名称（模糊）
     */
    @Contains
    private String name;

    /**
     * 编码（模糊）
     */
    @Contains
    private String code;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("sort_num", "ASC");

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public AreaTypeEnum getType() {
        return type;
    }

    public void setType(AreaTypeEnum type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    /**
     * Replacing the fragment drops the sort_num ascending default; a caller that sets null loses
     * the default order.
     */
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }


    public ChannelAreaQueryBean() {
    }

    /**
     * Copies the five filters one by one. The order fragment is not touched, so it keeps its
     * field-initializer default of sort_num ascending.
     */
    public ChannelAreaQueryBean(ChannelAreaQueryReqDto queryReqDto) {
        this.channelCode = queryReqDto.getChannelCode();
        this.parentId = queryReqDto.getParentId();
        this.type = queryReqDto.getType();
        this.name = queryReqDto.getName();
        this.code = queryReqDto.getCode();
    }

}
