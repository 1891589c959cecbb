/*
 * Mapper for an admin's granted menu resources. It counts, lists and deletes them either for one
 * admin and app instance pair, or for one admin across all app instances.
 */
package com.renrelin.mp.user.domain.hierarchical.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.domain.hierarchical.entity.HierarchicalMenuResource;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface HierarchicalMenuResourceRepository extends GenericMapper<HierarchicalMenuResource, Long> {

    long countByAdminIdAndAppInstanceId(@Param("adminId") Long adminId, @Param("appInstanceId") Long appInstanceId);

    /**
     * Removes one app instance's grants for the admin; deleteByAdminId removes them across every
     * instance.
     */
    void deleteByAdminIdAndAppInstanceId(@Param("adminId") Long adminId, @Param("appInstanceId") Long appInstanceId);

    List<HierarchicalMenuResource> findByAdminIdAndAppInstanceId(@Param("adminId") Long adminId, @Param("appInstanceId") Long appInstanceId);

    long countByAdminId(@Param("adminId") Long adminId);

    void deleteByAdminId(@Param("adminId") Long adminId);
}
