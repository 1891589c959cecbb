/*
 * Cached reads of push objects by one or several push ids. PushObjectService.deleteByPushId clears
 * the "PushObject" cache these methods fill.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.PushObject;
import com.renrelin.mp.mc.domain.push.repository.PushObjectRepository;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PushObjectQueryService {

    private final PushObjectRepository repository;

    public PushObjectQueryService(final PushObjectRepository pushObjectRepository) {
        this.repository = pushObjectRepository;
    }

    /**
     * The push id reaches the repository unchecked, and the result is kept in the remote cache
     * with a ttl of 300.
     */
    @MultiLevelCacheable(value="PushObject",keyGenerator ="cacheObjectKeyGenerator",posType = PosType.REMOTE,ttl = 300)
    public List<PushObject> listByPushId(Long pushId){
        return repository.findByPushId(pushId);
    }

    /**
     * Null or empty ids give an empty list. Other lists are looked up together and cached.
     */
    @MultiLevelCacheable(value="PushObject",keyGenerator ="cacheObjectKeyGenerator",posType = PosType.REMOTE,ttl = 300)
    public List<PushObject> listByPushIds(List<Long> pushIds){
        if (CollectionUtils.isEmpty(pushIds)) {
            return Collections.emptyList();
        }
        return repository.findByPushIdIn(pushIds);
    }
}
