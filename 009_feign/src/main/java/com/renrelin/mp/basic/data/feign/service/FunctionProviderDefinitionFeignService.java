/*
 * Implements the function provider definition API by forwarding every call to
 * EntityFunctionClient. Lookups, listings, paging and create return the payload from getData(),
 * while modify, enable, disable and delete only forward. The dto parameters marked @Valid are not
 * checked in these method bodies, which pass them straight to the client.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventFunctionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderSupportQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventFunctionVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.basic.data.feign.client.EntityFunctionClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

public class FunctionProviderDefinitionFeignService implements FunctionProviderDefinitionApi {
    /**
     * Shared by all ten methods; assigned once in the constructor.
     */
    private final EntityFunctionClient client;

    public FunctionProviderDefinitionFeignService(EntityFunctionClient client) {
        this.client = client;
    }

    @Override
    public List<FunctionProviderDefinitionVo> listEnableFunctionProviders() {
        // No filter is built here; the list is the client's payload unchanged.
        return client.listEnableFunctionProviders().getData();
    }

    @Override
    public List<FunctionProviderDefinitionFullVo> listBySupport(@Valid FunctionProviderSupportQueryDto dto) {
        return client.listBySupport(dto).getData();
    }

    @Override
    public Page<FunctionProviderDefinitionFullVo> pageFunctionProviderDefinition(FunctionProviderDefinitionQueryDto dto) {
        return client.pageFunctionProviderDefinition(dto).getData();
    }

    @Override
    public Long createFunctionProviderDefinition(@Valid FunctionProviderDefinitionCreateDto dto) {
        return client.createFunctionProviderDefinition(dto).getData();
    }

    @Override
    public FunctionProviderDefinitionFullVo getFunctionProviderDefinition(long id) {
        // id is a primitive long, as in the other id-based methods of this class, so a null id
        // cannot be passed.
        return client.getFunctionProviderDefinition(id).getData();
    }

    @Override
    public void modifyFunctionProviderDefinition(@Valid FunctionProviderDefinitionModifyDto dto, long id) {
        // The interface takes the DTO first and the id second, but the client expects the id
        // first, so the order is swapped here; because the types differ, the compiler rejects the
        // other order.
        client.modifyFunctionProviderDefinition(id, dto);
    }

    @Override
    public void enableFunctionProviderDefinition(long id) {
        client.enableFunctionProviderDefinition(id);
    }

    @Override
    public void disableFunctionProviderDefinition(long id) {
        client.disableFunctionProviderDefinition(id);
    }

    @Override
    public void deleteFunctionProviderDefinition(long id) {
        client.deleteFunctionProviderDefinition(id);
    }

    @Override
    public List<EntityEventFunctionVo> listEntityEventFunction(@Valid EntityEventFunctionQueryDto dto) {
        // Returns the client's list of entity event functions for the query in dto, with no
        // filtering or sorting here.
        return client.listEntityEventFunction(dto).getData();
    }
}
