/*
 * Service contract for function provider definitions: listing the enabled ones, listing by a
 * validated support query, and paging. Also covers create, get, modify, enable, disable and delete
 * keyed by a long id, and listing entity event functions.
 */
package com.renrelin.mp.basic.data.api.metadata;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventFunctionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderSupportQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventFunctionVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.validation.Valid;

import java.util.List;

public interface FunctionProviderDefinitionApi {

    List<FunctionProviderDefinitionVo> listEnableFunctionProviders();

    List<FunctionProviderDefinitionFullVo> listBySupport(@Valid FunctionProviderSupportQueryDto dto);

    Page<FunctionProviderDefinitionFullVo> pageFunctionProviderDefinition(FunctionProviderDefinitionQueryDto queryDto);

    /**
     * Returns a boxed Long, while the by-id methods take a primitive long, so passing a null
     * result to them throws a NullPointerException on unboxing.
     */
    Long createFunctionProviderDefinition(@Valid FunctionProviderDefinitionCreateDto createDto);

    FunctionProviderDefinitionFullVo getFunctionProviderDefinition(long id);

    /**
     * Parameter order is DTO then id, the reverse of the modify methods in EntityMetadataApi.
     */
    void modifyFunctionProviderDefinition(@Valid FunctionProviderDefinitionModifyDto modifyDto, long id);

    /**
     * Enable and disable are two separate calls rather than one setter with a flag.
     */
    void enableFunctionProviderDefinition(long id);

    void disableFunctionProviderDefinition(long id);

    void deleteFunctionProviderDefinition(long id);

    List<EntityEventFunctionVo> listEntityEventFunction(@Valid EntityEventFunctionQueryDto queryDto);
}
