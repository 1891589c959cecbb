/*
 * Handles external channel records by running checks before delegating to ChannelExternalService
 * for writes and to ChannelExternalQueryService for most reads, converting entities with
 * toRespDto. Create and modify reject a code already held by another record; a code match is found
 * by code alone, with no tenant argument. The desensitized variants reuse detail and page and then
 * mask every top-level value of the configInfo JSON in the returned DTOs. Tenant scoping is passed
 * explicitly to listByCodes and taken from the request context in queryChannel.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.util.DesensitizedUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalCreateReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalModifyReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.basic.data.domain.channel.entity.ChannelExternal;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelExternalQueryService;
import com.renrelin.mp.basic.data.domain.channel.service.ChannelExternalService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class ChannelExternalApplicationService implements IChannelExternalApi {

    private final ChannelExternalService channelExternalService;

    private final ChannelExternalQueryService channelExternalQueryService;

    public ChannelExternalApplicationService(ChannelExternalService channelExternalService,
                                             ChannelExternalQueryService channelExternalQueryService) {
        this.channelExternalService = channelExternalService;
        this.channelExternalQueryService = channelExternalQueryService;
    }

    /**
     * 新增
     *
     * @param createReqDto 请求参数
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long create(ChannelExternalCreateReqDto createReqDto) {
        //判空
        if (createReqDto == null) {
            // A null request is reported as OBJECT_NOT_EXIST, and no lookup is made.
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        //校验编码是否存在
        ChannelExternal channelExternal = channelExternalQueryService.queryByCode(createReqDto.getCode());
        // Any stored record whose code equals the requested one blocks the create, since the new
        // record has no id to exclude.
        if (channelExternal != null && channelExternal.getCode().equals(createReqDto.getCode())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, createReqDto.getCode());
        }
        //复制新增字段
        ChannelExternal channel = new ChannelExternal();
        // The new entity gets only what the request carries; the service create returns the id.
        BeanUtils.copyProperties(channel, createReqDto);
        return channelExternalService.create(channel);
    }

    /**
     * 修改
     *
     * @param modifyReqDto 请求参数
     */
    @Override
    public Long modify(ChannelExternalModifyReqDto modifyReqDto) {
        //修改判空
        if (modifyReqDto == null) {
            throw new BaseI18nException(BasicDataApiResultCode.OBJECT_NOT_EXIST);
        }
        //校验code重复
        ChannelExternal channelExternal = channelExternalQueryService.queryByCode(modifyReqDto.getCode());
        // The id comparison lets a record keep its own code; only a different record holding the
        // same code is rejected.
        if (channelExternal != null && channelExternal.getCode().equals(modifyReqDto.getCode()) && !channelExternal.getId().equals(modifyReqDto.getId())) {
            throw new BaseI18nException(BasicDataApiResultCode.CODE_REPEAT, modifyReqDto.getCode());
        }
        //复制的是被修改了的字段
        ChannelExternal update = new ChannelExternal();
        BeanUtils.copyProperties(update, modifyReqDto);
        // The id is set after the copy so the update carries the request's id whatever the copy
        // transferred.
        update.setId(modifyReqDto.getId());
        return channelExternalService.modify(update);
    }

    /**
     * 分页
     *
     * @param queryReqDto 分页
     */
    @Override
    public Page<ChannelExternalRespDto> page(ChannelExternalQueryReqDto queryReqDto) {
        Page<ChannelExternal> page = channelExternalQueryService.page(queryReqDto);
        // Converts the entity list first; the paging metadata is copied onto the response next,
        // and then the converted list is set over it.
        List<ChannelExternalRespDto> channelExternalRespDtos = page.getDatas().stream().map(ChannelExternal::toRespDto).collect(Collectors.toList());
        Page<ChannelExternalRespDto> response = new Page<>();
        com.renrelin.mp.bc.common.utils.BeanUtils.copyProperties(response, page);
        response.setDatas(channelExternalRespDtos);
        return response;
    }

    /**
     * 详情
     *
     * @param id 外部渠道id
     */
    @Override
    public ChannelExternalRespDto detail(Long id) {
        // Uses the query service's detail lookup; a missing id gives null, which
        // detailDesensitization passes through.
        ChannelExternal channelExternal = channelExternalQueryService.detail(id);
        if (null == channelExternal) {
            return null;
        }
        return channelExternal.toRespDto();
    }

    /**
     * 删除
     *
     * @param id 外部渠道id
     */
    @Override
    public void delete(Long id) {
        // Passes the id straight to the domain service; nothing in this method checks that the
        // record exists.
        channelExternalService.delete(id);
    }

    /**
     * 根据CODE查询外部渠道
     *
     * @param tenantId 租户ID
     * @param codes    渠道CODE
     */
    @Override
    public List<ChannelExternalRespDto> listByCodes(Long tenantId, List<String> codes) {
        // This lookup goes through the write-side service with an explicit tenant id, unlike the
        // other list methods.
        List<ChannelExternal> channelExternals = channelExternalService.listByCodes(tenantId, codes);
        return channelExternals.stream().map(ChannelExternal::toRespDto).collect(Collectors.toList());
    }

    @Override
    public List<ChannelExternalRespDto> queryChannel(String purpose, String channelType) {
        // The tenant comes from the current request context rather than from a parameter.
        List<ChannelExternal> channelExternals = channelExternalQueryService.queryChannel(purpose, channelType, ServiceContext.getContext().getRequestTenantId());
        return channelExternals.stream().map(ChannelExternal::toRespDto).collect(Collectors.toList());
    }

    @Override
    public List<ChannelExternalRespDto> listByIds(List<Long> ids) {
        List<ChannelExternal> channelExternals = channelExternalQueryService.listByIds(ids);
        return channelExternals.stream().map(ChannelExternal::toRespDto).collect(Collectors.toList());
    }

    /**
     * The detail with every value of its configuration masked, so third-party secrets do not leave
     * the server.
     */
    @Override
    public ChannelExternalRespDto detailDesensitization(Long id) {
        // Builds on detail, so the unmasked DTO exists first and is masked before it is returned.
        ChannelExternalRespDto respDto = detail(id);
        return null == respDto ? null : desensitize(respDto);
    }

    /**
     * The page with every value of each configuration masked.
     */
    @Override
    public Page<ChannelExternalRespDto> pageDesensitization(ChannelExternalQueryReqDto queryReqDto) {
        Page<ChannelExternalRespDto> page = page(queryReqDto);
        // Masks the DTOs of the built page in place; the page object itself is returned unchanged
        // otherwise.
        page.getDatas().forEach(this::desensitize);
        return page;
    }

    private ChannelExternalRespDto desensitize(ChannelExternalRespDto respDto) {
        // A blank configInfo is left as is; a non-blank one must parse as a JSON object.
        if (StringUtils.isNotBlank(respDto.getConfigInfo())) {
            JSONObject config = JSON.parseObject(respDto.getConfigInfo());
            // Each top-level value is turned into a string and masked with stars of equal length,
            // so {"key":"abc12","port":123} becomes {"key":"*****","port":"***"}; a nested object
            // is masked as its own JSON text, and null values stay null.
            config.replaceAll((key, value) -> null == value ? null : DesensitizedUtil.password(String.valueOf(value)));
            respDto.setConfigInfo(config.toJSONString());
        }
        return respDto;
    }
}
