/*
 * Builds the dynamic filter that countMainValue and searchMainValue take.
 * fromConditionMatrixValuePageDto copies the matrix id from the page request. When a user id is
 * present, it also sets that user and replaces mainValue's default of true with null. The sort
 * comes from the request, or falls back to ascending id.
 */
package com.renrelin.mp.flow.domain.condition.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValuePageDto;

import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class ConditionMatrixMainValueQuery {
    /**
     * Used only when the request yields no sort, giving ascending id order.
     */
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("id", "ASC");
    private Long matrixId;
    /**
     * Starts as true, so a query built without a user id carries mainValue true; the factory sets
     * it to null when a user id is given.
     */
    private Boolean mainValue = true;
    private Long userId;
    @OrderByField
    private OrderFragment orderFragment;

    public Long getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(Long matrixId) {
        this.matrixId = matrixId;
    }

    public Boolean getMainValue() {
        return mainValue;
    }

    public void setMainValue(Boolean mainValue) {
        this.mainValue = mainValue;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * A null dto throws NullPointerException at the first getter call.
     */
    public static ConditionMatrixMainValueQuery fromConditionMatrixValuePageDto(ConditionMatrixValuePageDto conditionMatrixPageDto) {
        ConditionMatrixMainValueQuery conditionMatrixQuery = new ConditionMatrixMainValueQuery();
        conditionMatrixQuery.setMatrixId(conditionMatrixPageDto.getMatrixId());
        if (Objects.nonNull(conditionMatrixPageDto.getUserId())) {
            conditionMatrixQuery.setUserId(conditionMatrixPageDto.getUserId());
            // For example, a request with matrix 3 and user 5 yields matrixId 3, userId 5 and
            // mainValue null, while one with matrix 3 and no user yields matrixId 3 and mainValue
            // true.
            conditionMatrixQuery.setMainValue(null);
        }
        // defaultIfNull keeps the order the request gives and substitutes id ASC only when
        // fromOrderPageParam returns null.
        conditionMatrixQuery.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(conditionMatrixPageDto), DEFAULT_ORDER_FRAGMENT));
        return conditionMatrixQuery;
    }
}
