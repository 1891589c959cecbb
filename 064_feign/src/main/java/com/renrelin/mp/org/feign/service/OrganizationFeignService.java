/*
 * Implements OrganizationApi by forwarding each method to the injected OrganizationClient with its
 * arguments unchanged. pageFunctionOrg, getFunctionOrgTree and createVirtualUnit return the
 * payload from the response's getData(). The four void methods drop the client's response without
 * reading it. The client, set through the Lombok-generated constructor, is the only state.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.OrganizationApi;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgQueryDto;
import com.renrelin.mp.org.api.organization.dto.FunctionOrgTreeModifyDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitCreateDto;
import com.renrelin.mp.org.api.organization.dto.VirtualUnitModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgTreeVo;
import com.renrelin.mp.org.api.organization.vo.FunctionOrgVo;
import com.renrelin.mp.org.feign.client.OrganizationClient;

import jakarta.validation.Valid;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public class OrganizationFeignService implements OrganizationApi {

    /**
     * Final field filled once by the generated constructor; every method here delegates through
     * it.
     */
    private final OrganizationClient organizationClient;

    @Override
    public Page<FunctionOrgVo> pageFunctionOrg(Long rootId, FunctionOrgQueryDto queryDto) {
        return organizationClient.pageFunctionOrg(rootId, queryDto).getData();
    }

    @Override
    public FunctionOrgTreeVo getFunctionOrgTree(Long rootId, String functionTreeCode) {
        return organizationClient.getFunctionOrgTree(rootId, functionTreeCode).getData();
    }

    @Override
    public Long createVirtualUnit(Long rootId, @Valid VirtualUnitCreateDto createDto) {
        // The result stays a boxed Long from getData(), so no unboxing happens in this method.
        return organizationClient.createVirtualUnit(rootId, createDto).getData();
    }

    @Override
    public void modifyVirtualUnit(Long unitId, @Valid VirtualUnitModifyDto modifyDto) {
        // The response is not inspected, so anything the client reports in its body is not
        // surfaced here.
        organizationClient.modifyVirtualUnit(unitId, modifyDto);
    }

    @Override
    public void deleteVirtualUnit(Long unitId) {
        organizationClient.deleteVirtualUnit(unitId);
    }

    @Override
    public void deleteFunctionOrgTreeUnit(Long customTreeId) {
        // The id is named customTreeId here and is handed as is to the client's
        // deleteFunctionOrgTreeUnit.
        organizationClient.deleteFunctionOrgTreeUnit(customTreeId);
    }

    @Override
    public void modifyFunctionOrgTree(@Valid FunctionOrgTreeModifyDto modifyDto) {
        // Unlike the other write methods, this one takes no id argument; the DTO alone is sent.
        organizationClient.modifyFunctionOrgTree(modifyDto);
    }

}
