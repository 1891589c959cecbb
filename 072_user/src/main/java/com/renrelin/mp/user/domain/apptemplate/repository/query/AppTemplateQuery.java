/*
 * Holds the filter values and sort order for app template searches: fromAppTemplatePageDto copies
 * the code name, name and status from a page DTO and resolves an ordering. The service passes the
 * result to the template repository's search and count calls. The two text filters carry
 * @Contains, status carries no match annotation, and orderFragment is the field marked for
 * ordering.
 */
package com.renrelin.mp.user.domain.apptemplate.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplatePageDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class AppTemplateQuery {

    /**
     * Fallback sort, used when the page DTO yields no ordering: oldest created templates first.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    @Contains
    private String codeName;

    @Contains
    private String name;

    private AppTemplateStatus status;

    @OrderByField
    private OrderFragment orderFragment;


    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(AppTemplateStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static AppTemplateQuery fromAppTemplatePageDto(AppTemplatePageDto dto) {
        AppTemplateQuery query = new AppTemplateQuery();

        query.setCodeName(dto.getCodeName());
        query.setName(dto.getName());
        query.setStatus(dto.getStatus());
        // defaultIfNull keeps the DTO's ordering when fromOrderPageParam returns one and otherwise
        // substitutes created_time ASC, so a query built here always has a non-null orderFragment;
        // a query built with the no-arg constructor, as listAllEnabled does, leaves it null.
        query.setOrderFragment(
                ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto), DEFAULT_ORDER_FRAGMENT)
        );

        return query;
    }
}
