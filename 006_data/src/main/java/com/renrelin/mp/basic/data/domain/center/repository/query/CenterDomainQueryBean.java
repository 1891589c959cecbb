/*
 * Holds the filter and ordering for queries on the bd_center_domain table, read by
 * CenterDomainRepository's count and search methods. The services fill only the fields a given
 * lookup needs. The paged listing sets the "Like" fields, centerId and status. The uniqueness
 * checks set the exact code or name, plus idNot when an existing row must be left out.
 */
package com.renrelin.mp.basic.data.domain.center.repository.query;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.Not;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

@Predicate(tableName = "bd_center_domain", dynamic = true)
public class CenterDomainQueryBean {

    /**
     * On update this is set to the row's own id so that row is left out of the name count. On
     * create it stays null.
     */
    @Not
    @Alias(name = "id")
    private Long idNot;

    private String code;

    private String name;

    @Contains
    @Alias(name = "name")
    private String nameLike;

    @Contains
    @Alias(name = "code")
    private String codeLike;

    private BasicStatus status;

    private Long centerId;

    /**
     * It is set at construction, so every bean, including the one built by
     * CenterDomainService.page, sorts by last_modified_time descending unless setOrderFragment
     * replaces it.
     */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Long getIdNot() {
        return idNot;
    }

    public void setIdNot(Long idNot) {
        this.idNot = idNot;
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

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
