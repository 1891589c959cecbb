/*
 * Data access for the entities belonging to a mutex group, keyed by group id. The service uses it
 * to load items for one group or a page of groups, to replace a group's items, and to read the raw
 * rows it folds into per-group entity id sets.
 */
package com.renrelin.mp.user.domain.mutexgroup.repository;

import com.renrelin.mp.bc.dal.GenericMapper;
import com.renrelin.mp.bc.dal.annotation.IgnoreMethod;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroupItem;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MutexGroupItemRepository extends GenericMapper<MutexGroupItem, Long> {
    List<MutexGroupItem> findByGroupId(@Param("groupId") Long groupId);

    List<MutexGroupItem> findByGroupIdIn(@Param("groupId") Collection<Long> groupId);

    /**
     * The service groups these rows by watching for a change of group id, so rows of the same
     * group must come back adjacent. tenantId arrives null from the service overloads that take
     * only an app instance id.
     */
    @IgnoreMethod
    List<MutexGroupItem> findItemsForMutexEntityIdSets(@Param("appInstanceId") Long appInstanceId,
                                                       @Param("tenantId") Long tenantId,
                                                       @Param("mutexLevels") Collection<MutexLevel> mutexLevels);

    void deleteByGroupId(@Param("groupId") Long id);
}
