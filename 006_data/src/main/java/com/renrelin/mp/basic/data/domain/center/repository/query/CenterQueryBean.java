/*
 * Holds the filter and ordering for queries on the bd_center table, read by CenterRepository's
 * count and paged search. Paged requests come in through buildQueryBean, which copies a
 * CenterQueryDto into the bean and picks the sort order. CenterService's uniqueness checks build
 * beans directly instead, setting only code or name, plus idNot when a row must be left out.
 */
package com.renrelin.mp.basic.data.domain.center.repository.query;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.Not;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

@Predicate(tableName = "bd_center", dynamic = true)
public class CenterQueryBean {

    /**
     * On a rename check this holds the center's own id so that row does not count as a clash with
     * itself.
     */
    @Not
    @Alias(name = "id")
    private Long idNot;

    @Contains
    @Alias(name = "name")
    private String nameLike;

    private String name;

    @Contains
    @Alias(name = "code")
    private String codeLike;

    private String code;

    private BasicStatus status;

    /**
     * There is no default here, unlike CenterDomainQueryBean. buildQueryBean always sets it, but
     * beans created directly by CenterService's checks leave it null.
     */
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * BeanUtils.copyProperties copies every same-named readable property of the dto onto this
     * bean, so the dto's field names decide which filters apply. Ordering is set afterwards,
     * replacing anything copied. If orderField is null or "", Spring's hasLength is false and the
     * order falls back to last_modified_time DESC. A value such as " " has length, so it goes to
     * fromOrderPageParam.
     */
    public static CenterQueryBean buildQueryBean(CenterQueryDto queryDto) {
        CenterQueryBean queryBean = new CenterQueryBean();
        BeanUtils.copyProperties(queryDto, queryBean);
        if (!StringUtils.hasLength(queryDto.getOrderField())) {
            queryBean.setOrderFragment(new OrderFragment("last_modified_time", "DESC"));
        } else {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(queryDto));
        }
        return queryBean;
    }

    public Long getIdNot() {
        return idNot;
    }

    public void setIdNot(Long idNot) {
        this.idNot = idNot;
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

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
