/*
 * Reads manual push records for paged lists, single detail and id batches, all straight from the
 * repository with no caching.
 */
package com.renrelin.mp.mc.domain.push.service.query;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.dto.req.ManualPushQueryReqDto;
import com.renrelin.mp.mc.domain.push.entity.ManualPush;
import com.renrelin.mp.mc.domain.push.repository.ManualPushRepository;
import com.renrelin.mp.mc.domain.push.repository.query.ManualPushQueryBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ManualPushQueryService {

    private final ManualPushRepository repository;

    public ManualPushQueryService(final ManualPushRepository manualPushRepository) {
        this.repository = manualPushRepository;
    }

    /**
     * The rows come from a paged query over the bean and the DTO. The total comes from a separate
     * count over the bean alone, so it covers all pages.
     */
    public Page<ManualPush> page(ManualPushQueryReqDto queryDto) {
        ManualPushQueryBean queryBean = new ManualPushQueryBean(queryDto);

        List<ManualPush> list = repository.searchPageByQueryBean(queryBean,queryDto);
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    /**
     * Gives back findOne's result directly, without checking whether a record exists.
     */
    public ManualPush detail(Long id) {
        return repository.findOne(id);
    }

    /**
     * Null or empty ids yield an empty list without a query.
     */
    public List<ManualPush> listByIds(List<Long> ids) {
        if(CollectionUtils.isEmpty(ids)){
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }

}
