/*
 * Serves paged searches, single lookups and cached multi-id lookups of event pushes. Paging takes
 * one list query and one count query over the same query bean.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;
import com.renrelin.mp.mc.domain.push.entity.EventPush;
import com.renrelin.mp.mc.domain.push.repository.EventPushRepository;
import com.renrelin.mp.mc.domain.push.repository.query.EventPushQueryBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class EventPushQueryService {

    private final EventPushRepository repository;

    public EventPushQueryService(final EventPushRepository eventPushRepository) {
        this.repository = eventPushRepository;
    }

    /**
     * The list query also receives the DTO for its page position, while the count uses only the
     * bean. For example, current 2 and pageSize 10 over 25 matches gives a page of 5 rows with
     * total 25.
     */
    public Page<EventPush> page(EventPushQueryReqDto queryDto) {
        EventPushQueryBean queryBean = new EventPushQueryBean(queryDto);
        List<EventPush> list = repository.searchByQueryBean(queryBean, queryDto);

        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    /**
     * Returns what findOne gives for the id, with no existence check.
     */
    public EventPush detail(Long id) {
        return repository.findOne(id);
    }

    /**
     * Cached remotely with a ttl of 300. A null or empty id list gives an empty list before the
     * cache-backed query runs.
     */
    @MultiLevelCacheable(value = "EventPush", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public List<EventPush> listByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }
}
