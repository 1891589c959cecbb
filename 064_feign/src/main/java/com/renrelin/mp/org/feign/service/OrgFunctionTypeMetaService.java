/*
 * Implements OrgFunctionTypeMetaApi by forwarding each call to the injected
 * OrgFunctionTypeMetaClient with its arguments unchanged. Methods that return a value take it from
 * the response's getData(). modify and delete never read the client's response. The client is the
 * only state and is set once through the Lombok-generated constructor, so no call order has to be
 * kept.
 */
package com.renrelin.mp.org.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.org.api.organization.OrgFunctionTypeMetaApi;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaQueryDto;
import com.renrelin.mp.org.api.organization.vo.EnumVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;
import com.renrelin.mp.org.feign.client.OrgFunctionTypeMetaClient;

import jakarta.validation.Valid;
import lombok.AllArgsConstructor;

import java.util.List;

@AllArgsConstructor
public class OrgFunctionTypeMetaService implements OrgFunctionTypeMetaApi {

    /**
     * Final field filled by the generated all-args constructor; nothing here reassigns it.
     */
    private final OrgFunctionTypeMetaClient client;

    @Override
    public long create(@Valid FunctionTypeMetaCreateDto createDto) {
        // The payload is returned as a primitive long, so if getData() yields a boxed Long, a null
        // payload fails with NullPointerException when it is unboxed.
        return client.create(createDto).getData();
    }

    @Override
    public void modify(long id, @Valid FunctionTypeMetaModifyDto modifyDto) {
        // The client's response is discarded, so anything it reports in its body is lost here.
        client.modify(id, modifyDto);
    }

    @Override
    public FunctionTypeMetaVo get(long id) {
        return client.get(id).getData();
    }

    @Override
    public List<FunctionTypeMetaVo> getByFunctionType(String functionType) {
        // functionType is sent as given, with no trimming or null check.
        return client.getByFunctionType(functionType).getData();
    }

    @Override
    public void delete(long id) {
        client.delete(id);
    }

    @Override
    public Page<FunctionTypeMetaListVo> page(FunctionTypeMetaQueryDto queryDto) {
        return client.page(queryDto).getData();
    }

    @Override
    public List<EnumVo> listFunctionPropertyInputType() {
        return client.listFunctionPropertyInputType().getData();
    }

    @Override
    public List<EnumVo> listFunctionPropertyValueType() {
        return client.listFunctionPropertyValueType().getData();
    }
}
