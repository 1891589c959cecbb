/*
 * Maintains mutex groups and their items through the two repositories, and checks collections of
 * entity ids against them. Writes that can change which groups apply clear the role cache of the
 * group's app instance. Enable and disable always clear it, while modify, delete and item reset
 * clear it only when the group is ENABLED. getMutexEntityIdSets folds stored items into one id set
 * per group, and the findFirstMutex and findAllMutex checks test candidate ids against those sets,
 * so callers load the sets first and pass them in.
 */
package com.renrelin.mp.user.domain.mutexgroup.service;

import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.user.api.constants.UserErrorCode;
import com.renrelin.mp.user.api.mutexgroup.dto.MutexGroupPageDto;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexGroupStatus;
import com.renrelin.mp.user.api.mutexgroup.enums.MutexLevel;
import com.renrelin.mp.user.domain.appinstance.repository.AppInstanceCacheRepository;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroup;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroupItem;
import com.renrelin.mp.user.domain.mutexgroup.entity.MutexGroupWithItems;
import com.renrelin.mp.user.domain.mutexgroup.repository.MutexGroupItemRepository;
import com.renrelin.mp.user.domain.mutexgroup.repository.MutexGroupRepository;
import com.renrelin.mp.user.domain.mutexgroup.repository.query.MutexGroupQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MutexGroupService{
    /**
     * A conflict needs two ids from the same group, so collections smaller than this are answered
     * as conflict-free without scanning.
     */
    private static final int MIN_ITEM_SIZE = 2;
    private final MutexGroupRepository mutexGroupRepository;
    private final MutexGroupItemRepository mutexGroupItemRepository;
    private final AppInstanceCacheRepository appInstanceCacheRepository;

    public MutexGroupService(MutexGroupRepository mutexGroupRepository,
                             MutexGroupItemRepository mutexGroupItemRepository,
                             AppInstanceCacheRepository appInstanceCacheRepository){
        this.mutexGroupRepository = mutexGroupRepository;
        this.mutexGroupItemRepository = mutexGroupItemRepository;
        this.appInstanceCacheRepository = appInstanceCacheRepository;
    }

    /**
     * Code names are unique within one app instance; a duplicate throws
     * MUTEX_GROUP_CODE_ALREADY_EXISTED before anything is saved.
     */
    public void createMutexGroup(MutexGroup mutexGroup){
        //先检查codeName在资源池下是否有重复
        long resultCount = mutexGroupRepository.countByCodeNameAndAppInstanceId(mutexGroup.getCodeName(),
                mutexGroup.getAppInstanceId());

        if (resultCount > 0) {
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_CODE_ALREADY_EXISTED);
        }

        mutexGroupRepository.save(mutexGroup);

        appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
    }

    /**
     * The status on the passed entity decides whether the cache is cleared, so it must be
     * non-null.
     */
    public void modifyMutexGroup(MutexGroup mutexGroup){
        mutexGroupRepository.updateById(mutexGroup, mutexGroup.getId());

        if(mutexGroup.getStatus().equals(MutexGroupStatus.ENABLED)) {
            appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
        }
    }

    public MutexGroup getMutexGroup(long id){
        return mutexGroupRepository.findOne(id);
    }

    /**
     * Returns null rather than throwing when the id is unknown.
     */
    public MutexGroupWithItems getMutexGroupWithItems(long id){
        MutexGroup mutexGroup = mutexGroupRepository.findOne(id);
        if(mutexGroup == null) {
            return null;
        }
        List<MutexGroupItem> items = mutexGroupItemRepository.findByGroupId(id);
        return MutexGroupWithItems.fromMutexGroup(mutexGroup, items);
    }

    /**
     * The cache is cleared without checking the previous status, because the change alters which
     * groups are active.
     */
    public void enableMutexGroup(long id) {
        MutexGroup mutexGroup = mutexGroupRepository.findOne(id);
        if(mutexGroup == null){
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }

        mutexGroupRepository.updateMutexGroupStatus(id, MutexGroupStatus.ENABLED);

        appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
    }

    public void disableMutexGroup(long id) {
        MutexGroup mutexGroup = mutexGroupRepository.findOne(id);
        if(mutexGroup == null){
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }

        mutexGroupRepository.updateMutexGroupStatus(id, MutexGroupStatus.DISABLED);

        appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
    }

    /**
     * Items are removed before the group itself. The status checked afterwards comes from the
     * record loaded before deletion, so only removing an enabled group clears the cache.
     */
    public void deleteMutexGroup(long id) {
        MutexGroup mutexGroup = mutexGroupRepository.findOne(id);
        if(mutexGroup == null){
            throw new BaseI18nException(UserErrorCode.MUTEX_GROUP_ID_NOT_EXISTED);
        }

        mutexGroupItemRepository.deleteByGroupId(id);
        mutexGroupRepository.delete(id);

        if(mutexGroup.getStatus().equals(MutexGroupStatus.ENABLED)) {
            appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
        }
    }

    /**
     * The items are replaced as a whole: the old ones are deleted first, then the new ones are
     * inserted. An empty collection leaves the group with no items and skips the batch insert. The
     * collection must be non-null.
     */
    public void resetMutexGroupItems(MutexGroup mutexGroup, Collection<MutexGroupItem> mutexGroupItems) {
        mutexGroupItemRepository.deleteByGroupId(mutexGroup.getId());

        if(!mutexGroupItems.isEmpty()) {
            mutexGroupItemRepository.batchInsert(mutexGroupItems);
        }

        if(mutexGroup.getStatus().equals(MutexGroupStatus.ENABLED)) {
            appInstanceCacheRepository.cleanRoleCache(mutexGroup.getAppInstanceId());
        }
    }

    /**
     * The DTO also serves as the page parameter. Items for the whole page are fetched in one query
     * and grouped by group id. A group with no items gets null from itemMap.get, and the page
     * order of the groups is kept.
     */
    public List<MutexGroupWithItems> pageQueryMutexGroupWithItems(MutexGroupPageDto dto) {
        List<MutexGroup> mutexGroups = mutexGroupRepository.searchMutexGroup(MutexGroupQuery.fromMutexGroupPageDto(dto), dto);
        if (mutexGroups.isEmpty()) {
            return Collections.emptyList();
        }

        Map<Long, List<MutexGroupItem>> itemMap = mutexGroupItemRepository
                .findByGroupIdIn(mutexGroups.stream().map(Entity::getId).collect(Collectors.toList())).stream()
                .collect(Collectors.groupingBy(MutexGroupItem::getGroupId));

        return mutexGroups.stream()
                .map(mutexGroup -> MutexGroupWithItems.fromMutexGroup(mutexGroup, itemMap.get(mutexGroup.getId())))
                .collect(Collectors.toList());
    }

    public long countMutexGroup(MutexGroupQuery query){
        return mutexGroupRepository.countMutexGroup(query);
    }

    /**
     * applicationId is used as the app instance id, and the tenant is passed as null.
     */
    public List<Set<Long>> getMutexEntityIdSets(long applicationId, MutexLevel mutexLevel) {
        return getMutexEntityIdSets(applicationId, Collections.singleton(mutexLevel));
    }

    public List<Set<Long>> getMutexEntityIdSets(long applicationId, Collection<MutexLevel> mutexLevels) {
        return getMutexEntityIdSets(Long.valueOf(applicationId), null, mutexLevels);
    }

    /**
     * Folds rows into one set per group by starting a new set whenever the group id changes. For
     * example, rows (g1,5), (g1,7), (g2,5) give [{5,7},{5}]. If the rows of one group were not
     * adjacent, that group would split into several sets.
     */
    public List<Set<Long>> getMutexEntityIdSets(Long appInstanceId, Long tenantId, Collection<MutexLevel> mutexLevels) {
        List<MutexGroupItem> items = mutexGroupItemRepository
                .findItemsForMutexEntityIdSets(appInstanceId, tenantId, mutexLevels);
        Long oldGroupId = null;
        Set<Long> lastSet = null;
        List<Set<Long>> result = new ArrayList<>();

        // 依赖于语句的 order by，减少内存占用
        for (MutexGroupItem item : items) {
            // oldGroupId starts as null, so the first row always opens a set and lastSet is never
            // null when it is used.
            if (!item.getGroupId().equals(oldGroupId)) {
                oldGroupId = item.getGroupId();
                lastSet = new HashSet<>();
                result.add(lastSet);
            }

            lastSet.add(item.getEntityId());
        }

        return result;
    }

    /**
     * Returns the first two ids, taken in entityIds order, that sit in the same group, or an empty
     * array when there is no such pair. For example, sets [{1,2},{3,4}] and ids [4,3,1]: the first
     * set matches only 1, and the second matches 4 then 3, giving [4,3].
     */
    public Long[] findFirstMutex(Collection<Long> entityIds, List<Set<Long>> mutexEntityIdSets) {
        if (entityIds == null || entityIds.size() < MIN_ITEM_SIZE) {
            return new Long[]{};
        }

        for (Set<Long> mutexEntityIdSet : mutexEntityIdSets) { // 遍历所有互斥组
            Long lastFindId = null;

            for (Long entityId : entityIds) { // 遍历n种需要查询的id
                if (mutexEntityIdSet.contains(entityId)) { // 如果某组有某id
                    if (lastFindId == null) {
                        lastFindId = entityId;
                    } else {
                        return new Long[]{lastFindId, entityId}; // 找到这种id，同时已经找到了之前一种id
                    }
                }
            }
        }

        return new Long[]{};
    }

    /**
     * Returns the first existing id that shares a group with newEntityId, skipping newEntityId
     * itself, or null when none does or the existing collection is null or empty.
     */
    public Long findFirstMutex(Long newEntityId, Collection<Long> existedEntityIds,
                               List<Set<Long>> mutexEntityIdSets) {
        if (existedEntityIds == null || existedEntityIds.isEmpty()) {
            return null;
        }

        for (Set<Long> mutexEntityIdSet : mutexEntityIdSets) { // 遍历所有互斥组
            if (mutexEntityIdSet.contains(newEntityId)) {
                for (Long entityId : existedEntityIds) { // 遍历已存在的id
                    if (!entityId.equals(newEntityId) && mutexEntityIdSet.contains(entityId)) {
                        return entityId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns every given id that shares some group with at least one other given id. For example,
     * sets [{1,2,3},{4,5}] and ids {1,3,4}: the first set keeps {1,3}, which has two ids and is
     * added; the second keeps only {4} and is skipped, so the result is {1,3}.
     */
    public Set<Long> findAllMutex(Collection<Long> entityIds,
                                  List<Set<Long>> mutexEntityIdSets) {
        if (entityIds == null || entityIds.size() < MIN_ITEM_SIZE) {
            return Collections.emptySet();
        }

        Set<Long> mutexSet = new HashSet<>();

        for (Set<Long> mutexEntityIdSet : mutexEntityIdSets) {
            // The intersection is taken on a copy so that retainAll leaves the caller's sets
            // unchanged.
            Set<Long> copySet = new HashSet<>(mutexEntityIdSet);
            copySet.retainAll(entityIds);
            if (copySet.size() > 1) {
                mutexSet.addAll(copySet);
            }
        }

        return mutexSet;
    }
}
