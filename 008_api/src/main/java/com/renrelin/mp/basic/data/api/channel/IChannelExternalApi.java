/*
 * Contract for external channels. Create and modify each return an id, page and detail read
 * channels, and delete removes one by id. Three list lookups find channels by purpose with a list
 * of codes, by code and name fragments, or by a list of ids. Two further reads mirror detail and
 * page with the same parameter and result types and are named as desensitized variants.
 */
package com.renrelin.mp.basic.data.api.channel;

import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

public interface IChannelExternalApi {
    /**
     * 新增
     */
    Long create(ChannelExternalCreateReqDto dto);

    /**
     * 修改
     */
    Long modify(ChannelExternalModifyReqDto dto);

    /**
     * 分页
     */
    Page<ChannelExternalRespDto> page(ChannelExternalQueryReqDto dto);

    /**
     * 查询详情
     */
    ChannelExternalRespDto detail(Long id);

    /**
     * Takes the same id and returns the same response type as detail.
     */
    ChannelExternalRespDto detailDesensitization(Long id);

    /**
     * 删除
     */
    void delete(Long id);

    /**
     * 根据渠道code查询
     *
     * @param purpose 渠道用途
     * @param codes   渠道编码
     */
    List<ChannelExternalRespDto> listByCodes(Long purpose, List<String> codes);

    /**
     * 根据渠道名称、code模糊查询
     */
    List<ChannelExternalRespDto> queryChannel(String code, String name);

    /**
     * 根据渠道id查询
     */
    List<ChannelExternalRespDto> listByIds(List<Long> infoList);

    /**
     * Takes the same query object as page and returns the same page type.
     */
    Page<ChannelExternalRespDto> pageDesensitization(ChannelExternalQueryReqDto dto);
}
