/*
 * Implements IChannelExternalApi for external channel records by delegating to an injected
 * ChannelExternalClient and unwrapping results with getData(). Both desensitized variants are
 * refused with UnsupportedOperationException, whose messages point callers to detail and page.
 * listByIds returns early on empty input before any client call.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.basic.data.feign.client.ChannelExternalClient;
import com.renrelin.mp.bc.common.api.Page;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * 外部渠道信息的相关接口具体实现
 * </p>
 *
 */
public class ChannelExternalFeignService implements IChannelExternalApi {
    
    private final ChannelExternalClient channelExternalClient;

    public ChannelExternalFeignService(ChannelExternalClient channelExternalClient) {
        this.channelExternalClient = channelExternalClient;
    }

    @Override
    public Long create(ChannelExternalCreateReqDto createReqDto) {
        return channelExternalClient.create(createReqDto).getData();
    }

    @Override
    public Long modify(ChannelExternalModifyReqDto modifyReqDto) {
        return channelExternalClient.modify(modifyReqDto).getData();
    }

    @Override
    public Page<ChannelExternalRespDto> page(ChannelExternalQueryReqDto queryReqDto) {
        return channelExternalClient.page(queryReqDto).getData();
    }

    @Override
    public ChannelExternalRespDto detail(Long id) {
        return channelExternalClient.detail(id).getData();
    }

    @Override
    public ChannelExternalRespDto detailDesensitization(Long id) {
        // Refused outright; the message tells the caller to use detail, which returns the same
        // ChannelExternalRespDto type from the client.
        throw new UnsupportedOperationException("请使用detail接口");
    }

    @Override
    public void delete(Long id) {
        channelExternalClient.delete(id);
    }

    @Override
    public List<ChannelExternalRespDto> listByCodes(Long tenantId, List<String> codes) {
        // Unlike listByIds, this passes a tenant id along with the codes and has no empty-list
        // shortcut, so an empty codes list still reaches the client.
        return channelExternalClient.listByCodes(tenantId, codes).getData();
    }

    @Override
    public List<ChannelExternalRespDto> queryChannel(String purpose, String channelType) {
        return channelExternalClient.queryChannel(purpose, channelType).getData();
    }

    @Override
    public List<ChannelExternalRespDto> listByIds(List<Long> ids) {
        // CollectionUtils.isEmpty treats null and an empty list alike, so both return an empty
        // list without a client call. For example, ids = [] yields [] locally, while ids = [5, 7]
        // goes to the client.
        if (CollectionUtils.isEmpty(ids)) {
            // Collections.emptyList() is immutable, so a caller that tries to add to this result
            // gets UnsupportedOperationException.
            return Collections.emptyList();
        }
        return channelExternalClient.listByIds(ids).getData();
    }

    @Override
    public Page<ChannelExternalRespDto> pageDesensitization(ChannelExternalQueryReqDto queryReqDto) {
        throw new UnsupportedOperationException("请使用page接口");
    }
}
