/*
 * Data access for mutex group records. The service uses it for the per-app-instance code name
 * uniqueness check, paged search and count driven by a MutexGroupQuery, and status changes.
 */
package com.renrelin.mp.user.domain.mutexgroup.repository;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexGroupStatus;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroup;
import com.renrelin.mp.user.domain.mutexgroup.repository.query.MutexGroupQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository
public interface MutexGroupRepository extends GenericMapper<MutexGroup, Long> {
    /**
     * A result above zero makes createMutexGroup reject the new group as a duplicate code name.
     */
    long countByCodeNameAndAppInstanceId(@Param("codeName") String codeName, @Param("appInstanceId") Long appInstanceId);

    List<MutexGroup> searchMutexGroup(MutexGroupQuery query, PageParam page);

    long countMutexGroup(MutexGroupQuery query);

    /**
     * Writes only the status column, leaving name, level and audit fields untouched.
     */
    @Update("update user_mutex_group set status=#{status} where id=#{id}")
    void updateMutexGroupStatus(@Param("id") long id, @Param("status") MutexGroupStatus status);
}
