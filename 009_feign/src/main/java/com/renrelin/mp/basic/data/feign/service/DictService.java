/*
 * Implements DictApi for dictionary categories and items by delegating to one injected DictClient.
 * It covers create, modify, delete, list, page, status change, initialising dictionaries for a
 * target tenant, sorting, and building item trees. Code lookups come in overloads that fill in
 * default values and then call the fuller form, either inside this class or directly on the
 * client. The client expects some arguments in a different order than the API exposes them.
 * Payloads are unwrapped with getData(); void methods drop the client's result.
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.DictApi;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemCreateDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemModifyDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictItemTreeQueryDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemTreeVo;
import com.renrelin.mp.basic.data.api.dict.vo.DictItemVo;
import com.renrelin.mp.basic.data.feign.client.DictClient;
import com.renrelin.mp.bc.common.api.Page;

import jakarta.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 数据字典的相关api
 *
 */
public class DictService implements DictApi {

    private final DictClient dictClient;

    public DictService(DictClient dictClient) {
        this.dictClient = dictClient;
    }

    @Override
    public Long createDictCategory(Long tenantId, DictCategoryCreateDto dto) {
        return dictClient.createDictCategory(tenantId, dto).getData();
    }

    @Override
    public Long createDictItem(Long tenantId, DictItemCreateDto dto) {
        return dictClient.createDictItem(tenantId, dto).getData();
    }

    @Override
    public void modifyDictItem(Long id, DictItemModifyDto dto) {
        dictClient.modifyDictItem(id, dto);
    }

    @Override
    public void modifyDictCategory(Long id, DictCategoryModifyDto dto) {
        dictClient.modifyDictCategory(id, dto);
    }

    @Override
    public void deleteDictItem(Long id) {
        dictClient.deleteDictItem(id);
    }

    @Override
    public void deleteDictCategory(Long id) {
        dictClient.deleteDictCategory(id);
    }

    @Override
    public List<DictItemVo> listDictItem(Long tenantId, DictItemQueryDto dto) {
        return dictClient.listDictItem(tenantId, dto).getData();
    }

    @Override
    public List<DictCategoryVo> listDictCategory(Long tenantId, DictCategoryQueryDto dto) {
        return dictClient.listDictCategory(tenantId, dto).getData();
    }

    @Override
    public List<DictItemMinVo> getByCode(Long tenantId, String code) {
        // This overload fixes onlyEnabledFlag to true, so it behaves like getByCode(tenantId,
        // code, true). The client takes the flag before the code, the reverse of the API order.
        return dictClient.getByCode(tenantId, true, code).getData();
    }

    @Override
    public Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag, @Nullable Long parentId) {
        // Reorders the arguments for the client: the API order (tenantId, code, flag, parentId)
        // becomes the client order (tenantId, flag, code, parentId). parentId may be null, as its
        // @Nullable marks.
        return this.dictClient.getMapByCode(tenantId, onlyEnabledFlag, code, parentId).getData();
    }

    @Override
    public Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag) {
        // Delegates to the four-argument overload with parentId null, so both map overloads end in
        // the same client call. For example, code "x" with flag false sends (tenantId, false, "x",
        // null).
        return this.getMapByCode(tenantId, code, onlyEnabledFlag, null);
    }

    @Override
    public List<DictItemMinVo> getByCode(Long tenantId, String code, boolean onlyEnabledFlag) {
        return dictClient.getByCode(tenantId, onlyEnabledFlag, code).getData();
    }

    @Override
    public Map<String, List<DictItemMinVo>> getByCodes(Long tenantId, Collection<String> codes, boolean onlyEnabledFlag) {
        // Fetches items for the whole code collection in a single client call and returns them as
        // a map from string to item list. The flag again comes before the codes on the client
        // side.
        return dictClient.getByCodes(tenantId, onlyEnabledFlag, codes).getData();
    }

    @Override
    public String translateDictItem(Long tenantId, String code, String itemValue) {
        // Passes parentId as null and goes through the four-argument overload, so both translate
        // overloads share one client call.
        return this.translateDictItem(tenantId, code, itemValue, null);
    }

    @Override
    public String translateDictItem(Long tenantId, String code, String itemValue, @Nullable Long parentId) {
        // Here the argument order matches the client's exactly, unlike getByCode and getMapByCode.
        return dictClient.translateDictItem(tenantId, code, itemValue, parentId).getData();
    }

    @Override
    public Page<DictItemVo> pageDictItem(Long tenantId, DictItemQueryDto dto) {
        return dictClient.pageDictItem(tenantId, dto).getData();
    }

    @Override
    public Page<DictCategoryVo> pageDictCategory(Long tenantId, DictCategoryQueryDto dto) {
        return dictClient.pageDictCategory(tenantId, dto).getData();
    }

    @Override
    public void modifyDictItemStatus(Long id, BasicStatus status) {
        dictClient.modifyDictItemStatus(id, status);
    }

    @Override
    public void initDict(Long targetTenantId, List<String> dictCodes) {
        dictClient.initDict(targetTenantId, dictCodes);
    }

    @Override
    public List<DictItemTreeVo> dictItemTree(DictItemTreeQueryDto queryDto) {
        return dictClient.dictItemTree(queryDto).getData();
    }

    @Override
    public void sort(List<Long> ids) {
        dictClient.sort(ids);
    }

    @Override
    public List<List<DictItemTreeVo>> dictItemTrees(List<DictItemTreeQueryDto> queryDtoList) {
        // All query dtos go in a single client call, and the nested list is returned exactly as
        // getData() gives it.
        return dictClient.dictItemTrees(queryDtoList).getData();
    }
}
