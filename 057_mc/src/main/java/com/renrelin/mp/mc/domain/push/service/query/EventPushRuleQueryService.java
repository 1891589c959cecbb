/*
 * Looks up event push rules by push id, by several push ids or by event id. Only the event-id
 * lookup is cached remotely.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.mc.domain.push.entity.EventPushRule;
import com.renrelin.mp.mc.domain.push.repository.EventPushRuleRepository;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class EventPushRuleQueryService {

    private final EventPushRuleRepository repository;

    public EventPushRuleQueryService(final EventPushRuleRepository eventPushRuleRepository) {
        this.repository = eventPushRuleRepository;
    }


    /**
     * A null push id returns an empty list without a repository call.
     */
    public List<EventPushRule> listByPushId(Long pushId) {
        if (null == pushId) {
            return Collections.emptyList();
        }
        return repository.findByPushId(pushId);
    }

    /**
     * A null or empty list short-circuits to an empty result. This lookup is not cached.
     */
    public List<EventPushRule> listByPushIds(List<Long> pushIds) {
        if (CollectionUtils.isEmpty(pushIds)) {
            return Collections.emptyList();
        }
        return repository.findByPushIdIn(pushIds);
    }

    /**
     * Cached with a ttl of 300 under keys from cacheObjectKeyGenerator. A null event id returns an
     * empty list.
     */
    @MultiLevelCacheable(value = "EventPushRule", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public List<EventPushRule> listByEventId(Long eventId) {
        if (null == eventId) {
            return Collections.emptyList();
        }
        return repository.findByEventId(eventId);
    }
}
