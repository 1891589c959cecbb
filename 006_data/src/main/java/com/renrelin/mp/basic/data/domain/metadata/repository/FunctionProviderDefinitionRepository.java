/*
 * MyBatis mapper for function provider definitions, with list, count and paged queries by query
 * bean and count or lookup by provider key or class name. Only searchListByQueryBean carries
 * @IgnoreTenantFilter; the interface itself does not.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository;

import com.renrelin.mp.basic.data.domain.metadata.entity.FunctionProviderDefinition;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.FunctionProviderDefinitionQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  仓储类
 * </p>
 */
public interface FunctionProviderDefinitionRepository extends GenericMapper<FunctionProviderDefinition, Long> {

    @IgnoreTenantFilter
    List<FunctionProviderDefinition> searchListByQueryBean(FunctionProviderDefinitionQueryBean queryBean);

    long countByQueryBean(FunctionProviderDefinitionQueryBean bean);

    List<FunctionProviderDefinition> searchPageByQueryBean(FunctionProviderDefinitionQueryBean queryBean, PageParam pageParam);

    /**
     * Takes the same key value that findByProviderKey loads by.
     */
    long countByProviderKey(@Param("providerKey") String providerKey);

    long countByProviderClassName(@Param("providerClassName") String providerKey);

    /**
     * Returns one object, so more than one matching row makes MyBatis fail the call.
     */
    FunctionProviderDefinition findByProviderKey(@Param("providerKey") String key);
}
