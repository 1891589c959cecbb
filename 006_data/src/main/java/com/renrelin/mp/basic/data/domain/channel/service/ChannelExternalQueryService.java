/*
 * Read-only lookups of external channels, each passed to ChannelExternalRepository, with guards
 * that return null or an empty list for blank or empty input instead of querying.
 */
package com.renrelin.mp.basic.data.domain.channel.service;

import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelExternal;
import com.renrelin.mp.basic.data.domain.channel.repository.ChannelExternalRepository;
import com.renrelin.mp.basic.data.domain.channel.repository.query.ChannelExternalQueryBean;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 渠道主数据查询
 *
 */
public class ChannelExternalQueryService {

    private final ChannelExternalRepository repository;

    public ChannelExternalQueryService(ChannelExternalRepository repository) {
        this.repository = repository;
    }

    /**
     * One query fetches the page rows and a second count, built from the same query bean, supplies
     * the total.
     */
    public Page<ChannelExternal> page(ChannelExternalQueryReqDto queryDto) {
        ChannelExternalQueryBean queryBean = new ChannelExternalQueryBean(queryDto);
        List<ChannelExternal> list = repository.searchPageByQueryBean(queryBean, queryDto);
        long total = repository.countByQueryBean(queryBean);
        return new Page<>(queryDto.getCurrent(), queryDto.getPageSize(), total, list);
    }

    public ChannelExternal detail(Long channelId) {
        return repository.findOne(channelId);
    }

    /**
     * A blank code, including one made only of whitespace, returns null without a query.
     */
    public ChannelExternal queryByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        return repository.findByCode(code);
    }

    public List<ChannelExternal> listByIds(List<Long> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }
        return repository.findByIdIn(ids);
    }

    /**
     * With no tenant id the search uses only purpose and channel type; otherwise it is also
     * limited to that tenant.
     */
    public List<ChannelExternal> queryChannel(String purpose, String channelType, Long tenantId) {
        if (tenantId == null) {
            return repository.findByPurposeAndChannelType(purpose, channelType);
        }
        return repository.findByPurposeAndChannelTypeAndTenantId(purpose, channelType, tenantId);
    }

}
