/*
 * Implements CenterApi for data centers and their domains by routing each call to one of two
 * injected clients. CenterClient handles center listing, paging, lookup, create, modify, enable,
 * disable, delete, detail and data source types. CenterDomainClient handles domain paging and
 * enabling or disabling. Methods that return a value unwrap the client's result with getData();
 * void methods ignore it. The two clients, set once in the constructor, are the only state.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.center.CenterApi;
import com.renrelin.mp.basic.data.api.center.DataSourceType;
import com.renrelin.mp.basic.data.api.center.dto.CenterCreateDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterDomainQueryDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterModifyDto;
import com.renrelin.mp.basic.data.api.center.dto.CenterQueryDto;
import com.renrelin.mp.basic.data.api.center.vo.CenterDetailVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterDomainVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterSimpleVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVo;
import com.renrelin.mp.basic.data.api.center.vo.CenterVoWithPassword;
import com.renrelin.mp.basic.data.feign.client.CenterClient;
import com.renrelin.mp.basic.data.feign.client.CenterDomainClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 数据中心的相关api
 *
 */
public class CenterService implements CenterApi {

    private final CenterClient centerClient;

    /**
     * Used only by pageCenterDomain, enableCenterDomain and disableCenterDomain; every other
     * method goes to centerClient.
     */
    private final CenterDomainClient centerDomainClient;

    public CenterService(CenterClient centerClient, CenterDomainClient centerDomainClient) {
        this.centerClient = centerClient;
        this.centerDomainClient = centerDomainClient;
    }

    @Override
    public List<CenterVo> listCenter(BasicStatus status) {
        return centerClient.list(status).getData();
    }

    @Override
    public Page<CenterDomainVo> pageCenterDomain(@Valid CenterDomainQueryDto dto) {
        return centerDomainClient.page(dto).getData();
    }

    @Override
    public Page<CenterSimpleVo> pageCenter(CenterQueryDto dto) {
        return centerClient.pageCenter(dto).getData();
    }

    @Override
    public CenterVo queryById(Long id) {
        return centerClient.queryById(id).getData();
    }

    @Override
    public CenterVoWithPassword getByCodeWithPassword(String code) {
        // Looks the center up by code instead of by id, and returns the CenterVoWithPassword type
        // rather than the CenterVo that queryById gives.
        return centerClient.getByCodeWithPassword(code).getData();
    }

    @Override
    public long create(@Valid CenterCreateDto dto) {
        // Primitive long return: the created id must be present in the result, or unboxing a null
        // Long throws.
        return centerClient.create(dto).getData();
    }

    @Override
    public void modify(@Valid CenterModifyDto dto) {
        // The client takes the id as its own argument, so it is read from the dto and passed
        // alongside the dto itself. A dto whose id is null is forwarded with a null id.
        centerClient.modify(dto.getId(), dto);
    }

    @Override
    public void enable(long centerId) {
        centerClient.enable(centerId);
    }

    @Override
    public void disable(long centerId) {
        centerClient.disable(centerId);
    }

    @Override
    public void delete(long centerId) {
        centerClient.delete(centerId);
    }

    @Override
    public CenterDetailVo detail(long centerId) {
        return centerClient.detail(centerId).getData();
    }

    @Override
    public void enableCenterDomain(long centerDomainId) {
        centerDomainClient.enable(centerDomainId);
    }

    @Override
    public void disableCenterDomain(long centerDomainId) {
        centerDomainClient.disable(centerDomainId);
    }

    @Override
    public List<DataSourceType> listAllDataSourceType() {
        return centerClient.listAllDataSourceType().getData();
    }
}
