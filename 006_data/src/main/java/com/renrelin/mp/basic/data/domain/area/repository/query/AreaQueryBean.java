/*
 * Holds the query conditions for bd_area searches. Each annotated field becomes a condition:
 * containment on name and code, an IN list on code, and an order clause. AreaQueryService builds
 * it either from a query request or empty with only codes set.
 */
package com.renrelin.mp.basic.data.domain.area.repository.query;

import com.renrelin.mp.basic.data.api.area.dto.AreaQueryReqDto;
import com.renrelin.mp.basic.data.api.area.enums.AreaTypeEnum;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collection;

@Predicate(dynamic = true, tableName = "bd_area")
public class AreaQueryBean {
    private Long parentId;

    private AreaTypeEnum type;

    /**
     * Name and code match on containment, so a partial code such as "11" also matches longer codes
     * that contain it.
     */
    @Contains
    private String name;

    @Contains
    private String code;

    /**
     * The field is aliased to the code column, so this collection becomes a code IN list.
     */
    @In
    @Alias(name = "code")
    private Collection<String> codes;
    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("sort_num", "ASC");

    /**
     * Copies parent, type, name and code from the request. Codes are not copied, so request-based
     * searches never use the IN list.
     */
    public AreaQueryBean(AreaQueryReqDto areaQueryReqDto) {
        this.parentId = areaQueryReqDto.getParentId();
        this.type = areaQueryReqDto.getType();
        this.name = areaQueryReqDto.getName();
        this.code = areaQueryReqDto.getCode();
    }

    /**
     * Used when only the codes are set afterwards, as listByCodes does.
     */
    public AreaQueryBean() {

    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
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

    public Collection<String> getCodes() {
        return codes;
    }

    public void setCodes(Collection<String> codes) {
        this.codes = codes;
    }
}
