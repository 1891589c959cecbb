package com.renrelin.mp.mc.domain.event.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.event.dto.req.EventTypeQueryReqDto;
import com.renrelin.mp.mc.domain.event.entity.EventType;
import com.renrelin.mp.mc.domain.event.repository.EventTypeRepository;
import com.renrelin.mp.mc.domain.event.repository.query.EventTypeQueryBean;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;

@AllArgsConstructor
public class EventTypeQueryService {

    private final EventTypeRepository repository;

    /**
     * Fetches the requested page and then counts all matches with the same bean. The total is
     * therefore independent of the page size.
     */
    public Page<EventType> page(EventTypeQueryReqDto queryDto) {
        EventTypeQueryBean queryBean = new EventTypeQueryBean(queryDto);
        List<EventType> list = repository.searchPageByQueryBean(queryBean, queryDto);
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    public EventType detail(Long id) {
        return repository.findOne(id);
    }

    /**
     * A null or empty id list returns an immutable empty list without a repository call.
     */
    public List<EventType> listByIds(List<Long> ids) {
        if(CollectionUtils.isEmpty(ids))
            return Collections.emptyList();
        return repository.findByIdIn(ids);
    }

}
