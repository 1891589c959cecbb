/*
 * Mapper for links between admins and app instances, keyed by adminId, with counts, listing and
 * bulk delete per admin. Unlike the admin and org mappers, it does not carry IgnoreTenantFilter.
 */
package com.renrelin.mp.user.domain.hierarchical.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalAppInstance;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface HierarchicalAppInstanceRepository extends GenericMapper<HierarchicalAppInstance, Long> {

    long countByAdminIdAndAppInstanceId(@Param("adminId") Long adminId, @Param("appInstanceId") Long appInstanceId);

    List<HierarchicalAppInstance> findByAdminId(@Param("adminId") Long adminId);

    long countByAdminId(@Param("adminId") Long adminId);

    /**
     * The long result is the row count the delete reports.
     */
    long deleteByAdminId(@Param("adminId") Long adminId);
}
