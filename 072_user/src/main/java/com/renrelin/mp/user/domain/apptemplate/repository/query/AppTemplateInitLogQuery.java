/*
 * Turns an AppTemplateInitLogPageDto into search conditions: a contains match on creator name,
 * three bounds on created_time and an ordering. The fields have no setters, so fromPageDto is the
 * only method that fills them from outside. It falls back to newest-first ordering when the page
 * DTO gives none.
 */
package com.renrelin.mp.user.domain.apptemplate.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.LessThan;
import com.renrelin.mp.bc.dal.annotation.query.LessThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitLogPageDto;

import java.util.Date;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class AppTemplateInitLogQuery {

    /**
     * 未指定排序时, 最新的日志在前
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "DESC");

    @Contains
    private String createdUserName;

    @Alias(name = "created_time")
    @GreaterThanEqual
    private Date createdTimeGe;

    @Alias(name = "created_time")
    @LessThanEqual
    private Date createdTimeLe;

    @Alias(name = "created_time")
    @LessThan
    private Date createdTimeLt;

    @OrderByField
    private OrderFragment orderFragment;

    public String getCreatedUserName() {
        return createdUserName;
    }

    public Date getCreatedTimeGe() {
        return createdTimeGe;
    }

    public Date getCreatedTimeLe() {
        return createdTimeLe;
    }

    public Date getCreatedTimeLt() {
        return createdTimeLt;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public static AppTemplateInitLogQuery fromPageDto(AppTemplateInitLogPageDto dto) {
        AppTemplateInitLogQuery query = new AppTemplateInitLogQuery();
        query.createdUserName = dto.getCreatedUserName();
        query.createdTimeGe = dto.getCreatedTimeGe();
        query.createdTimeLe = dto.getCreatedTimeLe();
        query.createdTimeLt = dto.getCreatedTimeLt();
        // When fromOrderPageParam returns null, DEFAULT_ORDER_FRAGMENT is used, giving
        // created_time DESC. That one static fragment is shared by every query that falls back to
        // it.
        query.orderFragment = ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto), DEFAULT_ORDER_FRAGMENT);
        return query;
    }
}
