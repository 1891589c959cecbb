/*
 * Mapper for tenant membership rows: it deletes a user's memberships in all tenants or in one, and
 * counts the user's rows for one tenant.
 */
package com.renrelin.mp.user.domain.tenant.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.tenant.entity.TenantUserMember;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface TenantUserMemberRepository extends GenericMapper<TenantUserMember, Long> {

    void deleteByUserId(@Param("userId") Long userId);

    void deleteByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

    long countByUserIdAndTenantId(@Param("userId") Long userId, @Param("tenantId") Long tenantId);

}
