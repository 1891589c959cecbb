/*
 * Data access for configuration metadata rows. Besides generic persistence it offers query-bean
 * search (full list, paged and counted) and lookups by id set, parent id, ancestor path text,
 * configuration key, and function group plus key.
 */
package com.renrelin.mp.bbc.configuration.domain.repository;

import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadata;
import com.renrelin.mp.bbc.configuration.domain.repository.query.ConfigurationMetadataQueryBean;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

@IgnoreTenantFilter
public interface ConfigurationMetadataRepository extends GenericMapper<ConfigurationMetadata, Long> {
    List<ConfigurationMetadata> search(ConfigurationMetadataQueryBean queryBean);

    /**
     * Paged form of search. Pair it with countByQueryBean on the same bean to get the total across
     * pages.
     */
    List<ConfigurationMetadata> searchPage(ConfigurationMetadataQueryBean queryBean, PageParam pageParam);

    long countByQueryBean(ConfigurationMetadataQueryBean queryBean);

    List<ConfigurationMetadata> findByIdIn(@Param("id")Collection<Long> configMetadataIds);

    List<ConfigurationMetadata> findByAllParentIdContains(@Param("allParentId")String allParentId);

    List<ConfigurationMetadata> findByParentId(@Param("parentId")Long parentId);

    ConfigurationMetadata findByConfigurationKey(String configKey);

    /**
     * Returns a count rather than a row, so a caller can test whether a key already exists within
     * one function group: greater than zero means taken.
     */
    int countByFunctionGroupIdAndConfigurationKey(@Param("functionGroupId") Long functionGroupId, @Param("configurationKey") String configurationKey);
}
