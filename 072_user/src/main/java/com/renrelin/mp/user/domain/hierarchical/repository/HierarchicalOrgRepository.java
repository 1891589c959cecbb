/*
 * Mapper for HierarchicalOrg rows tied to an admin, counting, deleting and listing them by
 * adminId, with tenant filtering switched off.
 */
package com.renrelin.mp.user.domain.hierarchical.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreTenantFilter;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalOrg;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@IgnoreTenantFilter
@Repository
public interface HierarchicalOrgRepository extends GenericMapper<HierarchicalOrg, Long> {

    long countByAdminId(@Param("adminId") Long adminId);

    /**
     * Removes all org rows for the admin and returns no count.
     */
    void deletedByAdminId(@Param("adminId") Long adminId);

    List<HierarchicalOrg> findByAdminId(@Param("adminId") Long adminId);

}
