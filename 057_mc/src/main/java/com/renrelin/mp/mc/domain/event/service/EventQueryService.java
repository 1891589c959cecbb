/*
 * Handles the read side of events through EventRepository: a filtered page, lookup by id, lookup
 * by a list of ids, and lookup by code. page builds one EventQueryBean, fetches the rows with it,
 * counts with the same bean, and wraps both in a Page with the request's current page and page
 * size.
 */
package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.EventQueryReqDto;
import com.renrelin.mp.mc.domain.event.entity.Event;
import com.renrelin.mp.mc.domain.event.repository.EventRepository;
import com.renrelin.mp.mc.domain.event.repository.query.EventQueryBean;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@AllArgsConstructor
public class EventQueryService {

    private final EventRepository repository;

    public Page<Event> page(EventQueryReqDto queryDto) {
        EventQueryBean queryBean = new EventQueryBean(queryDto);
        List<Event> list = repository.searchPageByQueryBean(queryBean, queryDto);
        // Reusing the same bean keeps the total on the same filters as the listed rows. These are
        // two separate repository calls, though, so rows changed in between can make them
        // disagree.
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    public Event detail(Long id) {
        return repository.findOne(id);
    }

    public List<Event> listByIds(List<Long> ids) {
        // Null or empty input returns an immutable empty list without querying the repository.
        if(CollectionUtils.isEmpty(ids))
            return Collections.emptyList();
        return repository.findByIdIn(ids);
    }

    /**
     * Results go into the Event cache with a remote position type and a ttl of 300, keyed by the
     * named key generator. A blank code returns null before the repository is queried.
     */
    @MultiLevelCacheable(value = "Event", keyGenerator = "cacheObjectKeyGenerator", posType = PosType.REMOTE, ttl = 300)
    public Event findByCode(String code) {
        if(StringUtils.isBlank(code))
            return null;
        return repository.findByCode(code);
    }
}
