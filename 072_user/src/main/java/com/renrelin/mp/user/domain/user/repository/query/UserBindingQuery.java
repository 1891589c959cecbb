/*
 * Dynamic conditions for user bindings, built from UserBindingQueryDto by fromUserBindingQueryDto.
 * Each column has a single-value field and a list field mapped to an in condition on the same
 * column, and both are copied, so both can be set at once. The class has no setters, so the
 * factory settles list normalisation and default ordering before the query reaches
 * UserBindingRepository's search and count methods.
 */
package com.renrelin.mp.user.domain.user.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 用户绑定关系查询条件, 空的列表条件不生效
 */
@Predicate(dynamic = true)
public class UserBindingQuery {

    private Long userId;
    @In
    @Alias(name = "user_id")
    private List<Long> userIdIn;
    private String type;
    @In
    @Alias(name = "type")
    private List<String> typeIn;
    private String appId;
    @In
    @Alias(name = "app_id")
    private List<String> appIdIn;
    private String targetId;
    @In
    @Alias(name = "target_id")
    private List<String> targetIdIn;
    @OrderByField
    private OrderFragment orderFragment;

    public static UserBindingQuery fromUserBindingQueryDto(UserBindingQueryDto dto) {
        UserBindingQuery query = new UserBindingQuery();
        query.userId = dto.getUserId();
        // CollectionUtils.isEmpty is true for both null and an empty list, so either reaches the
        // query as null. The same applies to typeIn, appIdIn and targetIdIn.
        query.userIdIn = CollectionUtils.isEmpty(dto.getUserIdIn()) ? null : dto.getUserIdIn();
        query.type = dto.getType();
        query.typeIn = CollectionUtils.isEmpty(dto.getTypeIn()) ? null : dto.getTypeIn();
        query.appId = dto.getAppId();
        query.appIdIn = CollectionUtils.isEmpty(dto.getAppIdIn()) ? null : dto.getAppIdIn();
        query.targetId = dto.getTargetId();
        query.targetIdIn = CollectionUtils.isEmpty(dto.getTargetIdIn()) ? null : dto.getTargetIdIn();
        // When the DTO gives no order, bindings come oldest first by created_time.
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        query.orderFragment = orderFragment == null ? new OrderFragment("created_time", "ASC") : orderFragment;
        return query;
    }

    public Long getUserId() {
        return userId;
    }

    public List<Long> getUserIdIn() {
        return userIdIn;
    }

    public String getType() {
        return type;
    }

    public List<String> getTypeIn() {
        return typeIn;
    }

    public String getAppId() {
        return appId;
    }

    public List<String> getAppIdIn() {
        return appIdIn;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<String> getTargetIdIn() {
        return targetIdIn;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }
}
