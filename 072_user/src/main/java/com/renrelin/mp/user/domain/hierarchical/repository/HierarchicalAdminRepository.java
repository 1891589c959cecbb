/*
 * Mapper for hierarchical admins. It offers lookups and counts by user and tenant, and searches
 * that join admin rows with user data into HierarchicalAdminWithUser results, paged or not. Tenant
 * filtering is off, so any tenant limit comes from the parameters or the query.
 */
package com.renrelin.mp.user.domain.hierarchical.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAdmin;
import com.renrelin.mp.user.domain.hierarchical.repository.query.HierarchicalAdminWithUserQuery;
import com.renrelin.mp.user.domain.hierarchical.repository.result.HierarchicalAdminWithUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface HierarchicalAdminRepository extends GenericMapper<HierarchicalAdmin, Long> {

    long countByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    HierarchicalAdmin findByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    /**
     * Takes the same query type as both searches, so it can give the total that matches a paged
     * searchWithUser call.
     */
    long countWithUser(HierarchicalAdminWithUserQuery query);

    /**
     * Paged and unpaged searches carry the same alias a and return the same result type.
     */
    @ResultBeanAlias("a")
    List<HierarchicalAdminWithUser> searchWithUser(HierarchicalAdminWithUserQuery query, PageParam page);
    
    @ResultBeanAlias("a")
    List<HierarchicalAdminWithUser> searchWithUserNoPage(HierarchicalAdminWithUserQuery query);
}
