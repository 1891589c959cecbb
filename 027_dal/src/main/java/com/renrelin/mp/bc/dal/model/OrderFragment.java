/*
 * Turns the sort settings of an OrderPageParam into field-name and direction pairs for ordering
 * queries. fromOrderPageParam builds one fragment and prefers the param's own orderField over its
 * orderList. It passes the field name through Strings.underscoreName and limits the direction to
 * ASC or DESC through normalizeDirection. fromOrderPageParams applies the same precedence to
 * produce a list, calling fromOrderPageParam for each orderList entry.
 */
package com.renrelin.mp.bc.dal.model;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 排序片段(字段名与排序方向).
 */
public class OrderFragment {

    private String direction;

    private String fieldName;

    /**
     * 构造函数.
     * @param fieldName    字段名
     * @param direction    排序方向
     */
    public OrderFragment(String fieldName, String direction) {
        this.fieldName = fieldName;
        this.direction = direction;
    }

    public OrderFragment() {
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * 从分页参数生成单个排序片段, 未指定排序字段时取排序列表的第一项.
     * @param orderPageParam    分页参数
     * @return  排序片段, 无排序时为null
     */
    public static OrderFragment fromOrderPageParam(OrderPageParam orderPageParam) {

        // A non-blank orderField wins, and orderList is then ignored; a null orderPageParam throws
        // here because it is dereferenced at once.
        if (StringUtils.isNotBlank(orderPageParam.getOrderField())) {
            OrderFragment orderFragment = new OrderFragment();
            orderFragment.setFieldName(Strings.underscoreName(orderPageParam.getOrderField()));
            orderFragment.setDirection(normalizeDirection(orderPageParam.getOrderDirection()));
            return orderFragment;
        }
        if (CollectionUtils.isNotEmpty(orderPageParam.getOrderList())) {
            // Only the first list entry is used, and it is resolved recursively, so an entry with
            // a blank field falls through to its own orderList in turn.
            return fromOrderPageParam(orderPageParam.getOrderList().get(0));
        }
        return null;
    }

    /**
     * 规范排序方向, 仅支持ASC与DESC, 未指定时为ASC.
     * @param direction    排序方向
     * @return  ASC或DESC
     */
    private static String normalizeDirection(String direction) {
        // Only a trimmed, case-insensitive match of DESC gives DESC; null, blank or any other
        // text, such as "down", gives ASC, so the result is always one of two literals.
        return "DESC".equalsIgnoreCase(StringUtils.trim(direction)) ? "DESC" : "ASC";
    }

    /**
     * 从分页参数生成排序片段列表.
     * @param orderPageParam    分页参数
     * @return  排序片段列表, 无排序时为null
     */
    public static List<OrderFragment> fromOrderPageParams(OrderPageParam orderPageParam) {

        if (StringUtils.isNotBlank(orderPageParam.getOrderField())) {
            OrderFragment orderFragment = fromOrderPageParam(orderPageParam);
            if (null != orderFragment) {
                // The result is a one-element immutable list, and any orderList on the same param
                // is not consulted.
                return List.of(orderFragment);
            }
        }
        if (CollectionUtils.isNotEmpty(orderPageParam.getOrderList())) {
            List<OrderFragment> list = new ArrayList<>();
            // Entries that yield no fragment are skipped, so a list made only of such entries
            // returns an empty list rather than null.
            for (OrderPageParam orderItem : orderPageParam.getOrderList()) {
                OrderFragment orderFragment = fromOrderPageParam(orderItem);
                if (null != orderFragment) {
                    list.add(orderFragment);
                }
            }
            return list;
        }
        // The method returns null, not an empty list, when neither a field nor a list is present,
        // so callers must handle both outcomes.
        return null;
    }

}
