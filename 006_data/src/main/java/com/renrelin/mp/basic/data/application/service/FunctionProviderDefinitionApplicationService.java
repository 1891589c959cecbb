/*
 * Exposes function provider definitions by combining two sources: the definitions stored through
 * FunctionProviderDefinitionService, and the providers that ExtFunctionProviderLoader has loaded
 * at runtime. Support-filtered queries first narrow the loaded providers in memory by center,
 * domain or entity. They then fetch the stored definitions for the surviving provider keys, so a
 * provider appears only when it is both loaded and stored. Create, modify, enable, disable, delete
 * and single reads pass straight to the domain service. Listing, paging and entity-event queries
 * turn stored entities into view objects through toVo or toFullVo.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventFunctionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderSupportQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventFunctionVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.FunctionProviderDefinition;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.FunctionProviderDefinitionQueryBean;
import com.renrelin.mp.basic.data.domain.metadata.service.FunctionProviderDefinitionService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;
import com.renrelin.mp.entity.common.function.Function;
import com.renrelin.mp.entity.common.function.FunctionProvider;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class FunctionProviderDefinitionApplicationService implements FunctionProviderDefinitionApi {

    private final FunctionProviderDefinitionService functionProviderDefinitionService;

    private final ExtFunctionProviderLoader functionProviderLoader;

    public FunctionProviderDefinitionApplicationService(FunctionProviderDefinitionService functionProviderDefinitionService, ExtFunctionProviderLoader functionProviderLoader) {
        this.functionProviderDefinitionService = functionProviderDefinitionService;
        this.functionProviderLoader = functionProviderLoader;
    }

    @Override
    public List<FunctionProviderDefinitionVo> listEnableFunctionProviders() {
        // Only the status ENABLED is set on the query bean, so every enabled definition is
        // returned with no further filter.
        FunctionProviderDefinitionQueryBean queryBean = new FunctionProviderDefinitionQueryBean();
        queryBean.setStatus(BasicStatus.ENABLED);
        return functionProviderDefinitionService.searchByQueryBean(queryBean).stream()
                .map(FunctionProviderDefinition::toVo)
                .collect(Collectors.toList());
    }

    @Override
    public List<FunctionProviderDefinitionFullVo> listBySupport(FunctionProviderSupportQueryDto dto) {
        // Support is decided from the loaded provider objects, not from stored data, so a provider
        // that is stored but not loaded never matches.
        List<FunctionProvider> providers = functionProviderLoader.getLoadedFunctionProviders();
        List<String> matchProviderKeys = providers.stream()
                .filter(p -> {
                    // An empty supportCenters set means the provider accepts any center; otherwise
                    // the requested center code must be in the set.
                    boolean matchCenter = CollectionUtils.isEmpty(p.supportCenters())
                            || p.supportCenters().contains(dto.getCenterCode());
                    // Domain matching is skipped when the request has no domain code, and an empty
                    // supportDomains set also matches any domain. Example: a provider with domains
                    // {a} matches a request whose domain is blank or a, but not b.
                    boolean matchDomain = StringUtils.isBlank(dto.getDomainCode())
                            || CollectionUtils.isEmpty(p.supportDomains())
                            || p.supportDomains().contains(dto.getDomainCode());
                    return matchCenter && matchDomain;
                })
                .map(FunctionProvider::getProviderKey)
                .collect(Collectors.toList());
        // Returning early avoids running the definition query with an empty key list.
        if (CollectionUtils.isEmpty(matchProviderKeys)) {
            return Collections.emptyList();
        }
        FunctionProviderDefinitionQueryBean queryBean = new FunctionProviderDefinitionQueryBean();
        // Only stored definitions for the matched keys come back; a matched key with no stored
        // definition simply yields no row.
        queryBean.setProviderKeyIn(matchProviderKeys);
        return functionProviderDefinitionService.searchByQueryBean(queryBean).stream()
                .map(FunctionProviderDefinition::toFullVo)
                .collect(Collectors.toList());
    }

    @Override
    public Page<FunctionProviderDefinitionFullVo> pageFunctionProviderDefinition(FunctionProviderDefinitionQueryDto dto) {
        FunctionProviderDefinitionQueryBean queryBean = FunctionProviderDefinitionQueryBean.buildQueryBean(dto);
        // Counting first lets an empty result skip the page query. That empty page reports current
        // page 0 rather than the requested page.
        long count = functionProviderDefinitionService.countByQueryBean(queryBean);
        if (count == 0) {
            return new Page<>(0, dto.getPageSize(), 0L, Collections.emptyList());
        }
        // The page query reuses the same query bean as the count, with paging taken from dto, so
        // the total and the rows share one filter.
        List<FunctionProviderDefinition> definitionList = functionProviderDefinitionService.searchPageByQueryBean(queryBean, dto);
        return new Page<>(dto.getCurrent(), dto.getPageSize(), count,
                definitionList.stream().map(FunctionProviderDefinition::toFullVo).collect(Collectors.toList()));
    }

    @Override
    public Long createFunctionProviderDefinition(FunctionProviderDefinitionCreateDto dto) {
        return functionProviderDefinitionService.create(dto);
    }

    @Override
    public FunctionProviderDefinitionFullVo getFunctionProviderDefinition(long id) {
        // Returns null rather than throwing when the service finds no definition for the id.
        FunctionProviderDefinition definition = functionProviderDefinitionService.get(id);
        return null == definition ? null : definition.toFullVo();
    }

    @Override
    public void modifyFunctionProviderDefinition(FunctionProviderDefinitionModifyDto dto, long id) {
        functionProviderDefinitionService.modify(dto, id);
    }

    @Override
    public void enableFunctionProviderDefinition(long id) {
        functionProviderDefinitionService.enable(id);
    }

    @Override
    public void disableFunctionProviderDefinition(long id) {
        functionProviderDefinitionService.disable(id);
    }

    @Override
    public void deleteFunctionProviderDefinition(long id) {
        functionProviderDefinitionService.delete(id);
    }

    @Override
    public List<EntityEventFunctionVo> listEntityEventFunction(@Valid EntityEventFunctionQueryDto dto) {
        // An unknown provider key, a provider with no functions, and a provider with no stored
        // definition each yield an empty list instead of an error.
        FunctionProvider provider = functionProviderLoader.getByProviderKey(dto.getProviderKey());
        if (null == provider) {
            return Collections.emptyList();
        }
        List<Function> functionList = provider.supportFunctions();
        if (CollectionUtils.isEmpty(functionList)) {
            return Collections.emptyList();
        }
        // load definition
        FunctionProviderDefinitionQueryBean queryBean = new FunctionProviderDefinitionQueryBean();
        // A singleton key set reuses the IN-style key filter to look up one provider.
        queryBean.setProviderKeyIn(Collections.singleton(provider.getProviderKey()));
        List<FunctionProviderDefinition> definitionList = functionProviderDefinitionService.searchByQueryBean(queryBean);
        if (CollectionUtils.isEmpty(definitionList)) {
            return Collections.emptyList();
        }
        // Only the first stored definition found for the key supplies the provider name, key and
        // class name shown in every result.
        FunctionProviderDefinition providerDefinition = definitionList.get(0);
        // build
        return functionList.stream()
                .filter(f -> CollectionUtils.isEmpty(f.supportEntities())
                        || f.supportEntities().contains(dto.getEntityCode())
                )
                .map(f -> buildEntityEventFunctionVo(f, providerDefinition))
                .collect(Collectors.toList());
    }

    /**
     * Provider fields come from the stored definition, while the function fields come from the
     * runtime object. The function class name is the runtime class of that object, so a subclass
     * name appears rather than Function.
     */
    private EntityEventFunctionVo buildEntityEventFunctionVo(Function function, FunctionProviderDefinition providerDefinition) {
        EntityEventFunctionVo entityEventFunctionVo = new EntityEventFunctionVo();
        entityEventFunctionVo.setProviderName(providerDefinition.getName());
        entityEventFunctionVo.setProviderKey(providerDefinition.getProviderKey());
        entityEventFunctionVo.setProviderClassName(providerDefinition.getProviderClassName());
        entityEventFunctionVo.setFunctionName(function.getName());
        entityEventFunctionVo.setFunctionClassName(function.getClass().getName());
        return entityEventFunctionVo;
    }

}
