/*
 * Paging request that adds sort options to the page number and size inherited from PageParam. A
 * caller can give one field and direction, or a list of the same type for several sort keys;
 * Jakarta Bean Validation patterns limit the text values.
 */
package com.renrelin.mp.bc.common.api;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Pattern;

import java.util.List;

public class OrderPageParam extends PageParam {

    @Pattern(regexp = "^[A-Za-z0-9]*$")
    @Schema(title = "排序字段")
    private String orderField;

    /**
     * Accepts exactly ASC or DESC in upper case, or an empty string.
     */
    @Pattern(regexp = "^((ASC)|(DESC))?$")
    @Schema(title = "顺序, 升序:ASC, 降序:DESC")
    private String orderDirection;

    /**
     * Each element is an OrderPageParam, so it carries its own field and direction as well as
     * inherited paging fields.
     */
    @Schema(title = "多个排列条件，orderField有值时不生效")
    private List<OrderPageParam> orderList;


    public List<OrderPageParam> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderPageParam> orderList) {
        this.orderList = orderList;
    }

    public String getOrderField() {
        return orderField;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public String getOrderDirection() {
        return orderDirection;
    }

    public void setOrderDirection(String orderDirection) {
        this.orderDirection = orderDirection;
    }
}
