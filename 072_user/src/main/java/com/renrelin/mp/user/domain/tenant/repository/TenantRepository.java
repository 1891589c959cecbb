/*
 * MyBatis mapper for tenant rows: a status update and enabled-tenant lists in inline SQL, plus
 * paged searches, counts and code-name lookups declared by signature. searchByTenantUser reads
 * through the member-to-tenant join that TenantUserQuery describes.
 */
package com.renrelin.mp.user.domain.tenant.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.ResultBeanAlias;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantQuery;
import com.renrelin.mp.user.domain.tenant.repository.query.TenantUserQuery;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantRepository extends GenericMapper<Tenant, Long> {

    /**
     * Writes the new status into the row with the given id and touches no other column.
     */
    @Update("update user_tenant set status=#{status} where id=#{id}")
    void updateTenantStatus(@Param("id") long id, @Param("status") TenantStatus status);

    List<Tenant> searchTenant(TenantQuery query, PageParam page);

    @ResultBeanAlias("tenant")
    List<Tenant> searchByTenantUser(TenantUserQuery query);

    long countTenant(TenantQuery query);

    long countByCodeName(@Param("codeName") String codeName);

    List<Tenant> findByCodeName(@Param("codeName") String codeName);

    /**
     * Keeps only rows whose status is the literal 'ENABLED'; this SQL tests no deleted column.
     */
    @Select("select * from user_tenant where status='ENABLED'")
    List<Tenant> listEnabledTenant();

    /**
     * EXISTS returns each tenant at most once, even when the user has several member rows for it,
     * and leaves out tenants that are not enabled.
     */
    @Select("select t.* from user_tenant t " +
            "where t.status='ENABLED' " +
            "and exists(select 1 from user_tenant_user_member m where m.tenant_id=t.id and m.user_id=#{userId})")
    List<Tenant> listEnabledTenantForUser(@Param("userId") long userId);

    List<Tenant> findByIdIn(@Param("id") Collection<Long> tenantIds);

}
