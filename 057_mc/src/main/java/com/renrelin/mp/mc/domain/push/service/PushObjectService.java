/*
 * Writes push objects for a push. Deleting by push id clears every entry in the remote
 * "PushObject" cache that PushObjectQueryService fills.
 */
package com.renrelin.mp.mc.domain.push.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.PushObject;
import com.renrelin.mp.mc.domain.push.repository.PushObjectRepository;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class PushObjectService {

    @Autowired
    private final PushObjectRepository repository;

    public PushObjectService(final PushObjectRepository pushObjectRepository) {
        this.repository = pushObjectRepository;
    }

    /**
     * A null or empty list returns early and makes no repository call.
     */
    public void batchInsert(List<PushObject> manualPushObjectList) {
        if (CollectionUtils.isEmpty(manualPushObjectList))
            return;
        repository.batchInsert(manualPushObjectList);
    }

    /**
     * Evicts all "PushObject" cache entries, because cached lists are keyed by generated keys and
     * not by this id alone.
     */
    @MultiLevelEvict(value = "PushObject", posType = PosType.REMOTE, allEntries = true)
    public void deleteByPushId(Long id) {
        repository.deleteByPushId(id);
    }

}
