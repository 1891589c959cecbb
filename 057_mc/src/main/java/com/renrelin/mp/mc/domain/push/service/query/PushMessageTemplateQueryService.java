/*
 * Cached reads of push message templates by one or several push ids. The cache named
 * "PushMessageTemplate" is wholly cleared when PushMessageTemplateService deletes templates by
 * push id.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.PushMessageTemplate;
import com.renrelin.mp.mc.domain.push.repository.PushMessageTemplateRepository;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PushMessageTemplateQueryService {

    private final PushMessageTemplateRepository repository;

    public PushMessageTemplateQueryService(final PushMessageTemplateRepository pushMessageTemplateRepository) {
        this.repository = pushMessageTemplateRepository;
    }

    /**
     * The push id goes to the repository without a null check. The result is cached remotely with
     * a ttl of 300.
     */
    @MultiLevelCacheable(value="PushMessageTemplate",keyGenerator ="cacheObjectKeyGenerator",posType = PosType.REMOTE,ttl = 300)
    public List<PushMessageTemplate> listByPushId(Long pushId){
        return repository.findByPushId(pushId);
    }

    /**
     * An empty or null id list returns an empty list. Otherwise the result is cached under a key
     * from cacheObjectKeyGenerator.
     */
    @MultiLevelCacheable(value="PushMessageTemplate",keyGenerator ="cacheObjectKeyGenerator",posType = PosType.REMOTE,ttl = 300)
    public List<PushMessageTemplate> listByPushIds(List<Long> pushIds){
        if (CollectionUtils.isEmpty(pushIds)) {
            return Collections.emptyList();
        }
        return repository.findByPushIdIn(pushIds);
    }
}
