/*
 * Implements the frontend component API by forwarding to FrontendComponentClient, with parallel
 * sets of calls for components and for their categories. Each method makes one client call.
 * Queries and creates return the payload from getData(), while modify, enable, disable and delete
 * read nothing back. Both modify methods pass the DTO's own id as a separate first argument along
 * with the DTO.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.frontendcomponent.FrontendComponentApi;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCategoryPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentCreateDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentModifyDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.dto.FrontendComponentPageDto;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentCategoryVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentListVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentPageVo;
import com.renrelin.mp.basic.data.api.frontendcomponent.vo.FrontendComponentVo;
import com.renrelin.mp.basic.data.feign.client.FrontendComponentClient;
import com.renrelin.mp.bc.common.api.Page;

import java.util.List;

public class FrontendComponentFeignService implements FrontendComponentApi {
    /**
     * The single client behind both categories and components; set once in the constructor.
     */
    private final FrontendComponentClient frontendComponentClient;

    public FrontendComponentFeignService(FrontendComponentClient frontendComponentClient) {
        this.frontendComponentClient = frontendComponentClient;
    }

    @Override
    public Long createFrontendComponentCategory(FrontendComponentCategoryCreateDto dto) {
        return frontendComponentClient.createFrontendComponentCategory(dto).getData();
    }

    @Override
    public FrontendComponentCategoryVo getFrontendComponentCategory(Long id) {
        return frontendComponentClient.getFrontendComponentCategory(id).getData();
    }

    @Override
    public void modifyFrontendComponentCategory(FrontendComponentCategoryModifyDto dto) {
        // The id is read from the DTO and sent next to it, so the two always match; a null dto
        // fails here with NullPointerException before any client call.
        frontendComponentClient.modifyFrontendComponentCategory(dto.getId(), dto);
    }

    @Override
    public void enableFrontendComponentCategory(Long id) {
        // Enable, disable and delete for categories each pass just the id; no existence check is
        // made here first.
        frontendComponentClient.enableFrontendComponentCategory(id);
    }

    @Override
    public void disableFrontendComponentCategory(Long id) {
        frontendComponentClient.disableFrontendComponentCategory(id);
    }

    @Override
    public void deleteFrontendComponentCategory(Long id) {
        frontendComponentClient.deleteFrontendComponentCategory(id);
    }

    @Override
    public List<FrontendComponentCategoryVo> listFrontendComponentCategory(boolean enabledOnly) {
        // enabledOnly is a primitive boolean, so the caller must always choose a value; it is
        // forwarded unchanged.
        return frontendComponentClient.listFrontendComponentCategory(enabledOnly).getData();
    }

    @Override
    public Page<FrontendComponentCategoryVo> queryFrontendComponentCategory(FrontendComponentCategoryPageDto dto) {
        // Paging and filtering criteria stay inside dto; the Page returned is the client's payload
        // as is.
        return frontendComponentClient.queryFrontendComponentCategory(dto).getData();
    }

    @Override
    public Long createFrontendComponent(FrontendComponentCreateDto dto) {
        return frontendComponentClient.createFrontendComponent(dto).getData();
    }

    @Override
    public FrontendComponentVo getFrontendComponent(Long id) {
        return frontendComponentClient.getFrontendComponent(id).getData();
    }

    @Override
    public void modifyFrontendComponent(FrontendComponentModifyDto dto) {
        // Uses the same id-and-body split as the category modify: dto.getId() is evaluated first,
        // so a null dto throws before the client is reached.
        frontendComponentClient.modifyFrontendComponent(dto.getId(), dto);
    }

    @Override
    public void enableFrontendComponent(Long id) {
        frontendComponentClient.enableFrontendComponent(id);
    }

    @Override
    public void disableFrontendComponent(Long id) {
        frontendComponentClient.disableFrontendComponent(id);
    }

    @Override
    public void deleteFrontendComponent(Long id) {
        frontendComponentClient.deleteFrontendComponent(id);
    }

    @Override
    public List<FrontendComponentListVo> listFrontendComponent(Long categoryId, boolean enabledOnly, Boolean tenantScope, Boolean instanceScope) {
        // enabledOnly is primitive while tenantScope and instanceScope are boxed, so only the two
        // scope flags can arrive as null; all four are forwarded in the same order.
        return frontendComponentClient.listFrontendComponent(categoryId, enabledOnly, tenantScope, instanceScope).getData();
    }

    @Override
    public Page<FrontendComponentPageVo> queryFrontendComponent(FrontendComponentPageDto dto) {
        return frontendComponentClient.queryFrontendComponent(dto).getData();
    }
}
