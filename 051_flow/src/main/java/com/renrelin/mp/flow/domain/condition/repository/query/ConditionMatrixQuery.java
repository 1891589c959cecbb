/*
 * Builds the dynamic filter that countConditionMatrix and searchConditionMatrix take.
 * fromConditionMatrixPageDto copies code, name and status straight from the page request, nulls
 * included, and picks the request's sort or else descending id.
 */
package com.renrelin.mp.flow.domain.condition.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixPageDto;
import com.renrelin.mp.flow.api.condition.enums.ConditionMatrixStatus;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class ConditionMatrixQuery {
    /**
     * The fallback sort puts the highest id first, the opposite of the ascending default in the
     * main value query.
     */
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("id", "DESC");
    @Contains
    private String matrixCode;
    @Contains
    private String matrixName;
    private ConditionMatrixStatus status;
    @OrderByField
    private OrderFragment orderFragment;

    public String getMatrixCode() {
        return matrixCode;
    }

    public void setMatrixCode(String matrixCode) {
        this.matrixCode = matrixCode;
    }

    public String getMatrixName() {
        return matrixName;
    }

    public void setMatrixName(String matrixName) {
        this.matrixName = matrixName;
    }

    public ConditionMatrixStatus getStatus() {
        return status;
    }

    public void setStatus(ConditionMatrixStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Copies every filter without checks, so null or empty strings from the request reach the
     * query unchanged; a null dto throws NullPointerException at the first getter.
     */
    public static ConditionMatrixQuery fromConditionMatrixPageDto(ConditionMatrixPageDto conditionMatrixPageDto) {
        ConditionMatrixQuery conditionMatrixQuery = new ConditionMatrixQuery();
        conditionMatrixQuery.setMatrixCode(conditionMatrixPageDto.getMatrixCode());
        conditionMatrixQuery.setMatrixName(conditionMatrixPageDto.getMatrixName());
        conditionMatrixQuery.setStatus(conditionMatrixPageDto.getStatus());
        // For example, a request with no sort yields id DESC, while one whose fromOrderPageParam
        // result is non-null keeps that order.
        conditionMatrixQuery.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(conditionMatrixPageDto), DEFAULT_ORDER_FRAGMENT));
        return conditionMatrixQuery;
    }
}
