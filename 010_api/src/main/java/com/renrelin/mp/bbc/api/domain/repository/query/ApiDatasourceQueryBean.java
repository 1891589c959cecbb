/*
 * Turns a datasource page request into filter criteria that the dal layer reads from field
 * annotations. Each non-null field becomes one condition on bbc_api_datasource. Because the
 * predicate is dynamic, null fields drop out. fromApiDatasourcePageDto copies the request's
 * criteria and fixes the sort order, so every query built through it sorts the same way.
 */
package com.renrelin.mp.bbc.api.domain.repository.query;

import com.renrelin.mp.bbc.api.api.dto.ApiDatasourcePageDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.List;

import org.springframework.util.CollectionUtils;

/**
 * Filter for bbc_api_datasource. Null fields do not filter; name, code and path match by
 * containment, the others exactly.
 */
@Predicate(tableName = "bbc_api_datasource", dynamic = true)
public class ApiDatasourceQueryBean {

    /**
     * Matched with IN against the id column. The builder leaves this null for an empty id list, so
     * no id restriction applies then.
     */
    @In
    @Alias(name = "id")
    private List<Long> idIn;

    /**
     * Matches rows whose name contains the value; for example, order matches createOrder.
     */
    @Contains
    @Alias(name = "name")
    private String nameLike;

    @Contains
    @Alias(name = "code")
    private String codeLike;

    @Contains
    @Alias(name = "path")
    private String pathLike;

    /**
     * Unannotated fields such as this one filter by exact match on the column of the same name.
     */
    private String method;

    private Long exSystemId;

    private String service;

    private ApiSource source;

    private ApiType type;

    private ShelfStatus status;

    private String tag;

    /**
     * Controls ordering, not filtering. The builder sets it to last_modified_time DESC.
     */
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * Builds the filter of a page or list query, newest change first. An empty id list does not
     * filter.
     */
    public static ApiDatasourceQueryBean fromApiDatasourcePageDto(ApiDatasourcePageDto dto) {
        ApiDatasourceQueryBean queryBean = new ApiDatasourceQueryBean();
        // Copies the list only when it is non-empty. Null and empty both leave idIn unset, so
        // neither restricts by id.
        if (!CollectionUtils.isEmpty(dto.getIds())) {
            queryBean.setIdIn(dto.getIds());
        }
        // The remaining criteria are copied unchanged, nulls included, and each null leaves its
        // column unfiltered.
        queryBean.setNameLike(dto.getName());
        queryBean.setCodeLike(dto.getCode());
        queryBean.setPathLike(dto.getPath());
        queryBean.setMethod(dto.getMethod());
        queryBean.setExSystemId(dto.getExSystemId());
        queryBean.setService(dto.getService());
        queryBean.setSource(dto.getSource());
        queryBean.setType(dto.getType());
        queryBean.setStatus(dto.getStatus());
        queryBean.setTag(dto.getTag());
        // Sorts newest modification first. Rows sharing the same last_modified_time get no further
        // sort key from this fragment.
        queryBean.setOrderFragment(new OrderFragment("last_modified_time", "DESC"));
        return queryBean;
    }

    public List<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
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

    public String getPathLike() {
        return pathLike;
    }

    public void setPathLike(String pathLike) {
        this.pathLike = pathLike;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Long getExSystemId() {
        return exSystemId;
    }

    public void setExSystemId(Long exSystemId) {
        this.exSystemId = exSystemId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public ApiSource getSource() {
        return source;
    }

    public void setSource(ApiSource source) {
        this.source = source;
    }

    public ApiType getType() {
        return type;
    }

    public void setType(ApiType type) {
        this.type = type;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
