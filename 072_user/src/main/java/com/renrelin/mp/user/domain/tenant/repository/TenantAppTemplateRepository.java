/*
 * MyBatis mapper for tenant-to-app-template rows, with lookups by tenant, paged and unpaged
 * searches driven by a TenantAppTemplateFullInfoQuery, and an SQL update that recounts a cached
 * instance total. searchFullInfo and countFullInfo take the same query type, so one filter object
 * can serve both a page of results and its total.
 */
package com.renrelin.mp.user.domain.tenant.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplate;
import com.renrelin.mp.user.domain.tenant.entity.TenantAppTemplateFullInfo;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantAppTemplateFullInfoQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantAppTemplateRepository extends GenericMapper<TenantAppTemplate, Long> {

    List<TenantAppTemplate> findByTenantIdAndAppTemplateIdIn(
            @Param("tenantId") Long tenantId,
            @Param("appTemplateId") Collection<Long> appTemplateIds);

    List<TenantAppTemplate> findByTenantId(@Param("tenantId") Long tenantId);

    @ResultBeanAlias("tt")
    List<TenantAppTemplateFullInfo> searchFullInfoNoPage(TenantAppTemplateFullInfoQuery query);

    @ResultBeanAlias("tt")
    List<TenantAppTemplateFullInfo> searchFullInfo(TenantAppTemplateFullInfoQuery query, PageParam page);

    long countFullInfo(TenantAppTemplateFullInfoQuery query);

    /**
     * Sets instance_num to a fresh count of user_app_instance rows for the same tenant and
     * template, so three instances for tenant 5, template 9 give 3; if no row has that pair,
     * nothing changes.
     */
    @Update("update user_tenant_app_template set instance_num=" +
            "(select count(*) from user_app_instance i where i.tenant_id=#{tenantId} and i.app_template_id=#{appTemplateId}) " +
            "where tenant_id=#{tenantId} and app_template_id=#{appTemplateId}")
    void refreshInstanceNum(@Param("tenantId") long tenantId, @Param("appTemplateId") long appTemplateId);
}
