/*
 * Holds filter values for bd_function_provider_definition and builds them from a
 * FunctionProviderDefinitionQueryDto. buildQueryBean copies same-named properties from the dto
 * with Spring's BeanUtils. It then sets the ordering in both branches: the dto's own order when
 * its order field has text, else a shared default on last_modified_time. The plain name field sits
 * beside nameContain and providerKeyContain, which carry @Contains onto the name and provider_key
 * columns. providerKeyIn carries @In onto provider_key.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionQueryDto;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import java.util.Collection;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

@Predicate(tableName = "bd_function_provider_definition",dynamic = true)
public class FunctionProviderDefinitionQueryBean {
    @Alias(name = "provider_key")
    @In
    private Collection<String> providerKeyIn;
    private String name;
    @Contains
    @Alias(name = "name")
    private String nameContain;
    @Contains
    @Alias(name = "provider_key")
    private String providerKeyContain;
    private BasicStatus status;
    private Long tenantId;
    /**
     * Stays 0 only when the dto has no matching deleted property.
     */
    private Integer deleted = 0;
    /**
     * Shared by every bean that falls back to it; the direction is written in lower case as
     * "desc".
     */
    private static final OrderFragment DEFAULT_ORDER = new OrderFragment("last_modified_time", "desc");
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * The dto must not be null, since copyProperties rejects a null source.
     */
    public static FunctionProviderDefinitionQueryBean buildQueryBean(FunctionProviderDefinitionQueryDto dto) {
        FunctionProviderDefinitionQueryBean functionProviderDefinitionQueryBean = new FunctionProviderDefinitionQueryBean();
        // Copies each property whose name and type match, null values included, so a matching
        // deleted property replaces the 0; any orderFragment copied here is overwritten just
        // below.
        BeanUtils.copyProperties(dto, functionProviderDefinitionQueryBean);
        // hasLength is false for null and for "", so both take the default; a value of " " has
        // length 1 and goes to fromOrderPageParam.
        if (StringUtils.hasLength(dto.getOrderField())) {
            functionProviderDefinitionQueryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        } else {
            functionProviderDefinitionQueryBean.setOrderFragment(DEFAULT_ORDER);
        }
        return functionProviderDefinitionQueryBean;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getNameContain() {
        return nameContain;
    }

    public void setNameContain(String nameContain) {
        this.nameContain = nameContain;
    }

    public String getProviderKeyContain() {
        return providerKeyContain;
    }

    public void setProviderKeyContain(String providerKeyContain) {
        this.providerKeyContain = providerKeyContain;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public Collection<String> getProviderKeyIn() {
        return providerKeyIn;
    }

    public void setProviderKeyIn(Collection<String> providerKeyIn) {
        this.providerKeyIn = providerKeyIn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
