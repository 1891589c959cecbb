/*
 * Reads channel areas through ChannelAreaRepository, returning an empty list or null for blank or
 * empty input before any query runs, and builds paged results from a search plus a separate count.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelAreaQueryReqDto;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelArea;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelAreaRepository;
import com.renrelin.mp.basic.data.domain.channel.repository.query.ChannelAreaQueryBean;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChannelAreaQueryService {
    private final ChannelAreaRepository channelAreaRepository;

    public ChannelAreaQueryService(ChannelAreaRepository channelAreaRepository) {
        this.channelAreaRepository = channelAreaRepository;
    }

    public ChannelArea queryById(Long id) {
        return channelAreaRepository.findOne(id);
    }
    /**
     * Only the area code is checked for blank; the channel code is passed through as given.
     */
    public ChannelArea queryByCode(String channelCode, String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return channelAreaRepository.findByChannelCodeAndCode(channelCode, code);
    }

    /**
     * A null or empty id list returns an empty list without querying.
     */
    public List<ChannelArea> listByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return channelAreaRepository.findByIdIn(ids);
    }

    /**
     * Children come back ordered by sortNum ascending, the order that ChannelAreaService.sort
     * writes.
     */
    public List<ChannelArea> listByParendId(Long parentId) {
        if (parentId == null) {
            return Collections.emptyList();
        }
        return channelAreaRepository.findByParentIdOrderBySortNumAsc(parentId);
    }
    /**
     * Unlike listByParendId, this batch lookup does not ask for a sort order.
     */
    public List<ChannelArea> listByParentIdIn(List<Long> parentIds) {
        if (CollectionUtils.isEmpty(parentIds)) {
            return Collections.emptyList();
        }
        return channelAreaRepository.findByParentIdIn(parentIds);
    }

    /**
     * The request DTO also serves as the PageParam. The total is counted with the same query bean,
     * so list and total share one filter but run as two statements.
     */
    public Page<ChannelArea> page(ChannelAreaQueryReqDto queryDto) {
        ChannelAreaQueryBean queryBean = new ChannelAreaQueryBean(queryDto);
        List<ChannelArea> list = channelAreaRepository.searchPageByQueryBean(queryBean, queryDto);
        long total = channelAreaRepository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    public ChannelArea queryRootByChannelCode(String channelCode) {
        // Each channel's root area is looked up by the fixed code "86".
        return channelAreaRepository.findByChannelCodeAndCode(channelCode, "86");
    }
}
