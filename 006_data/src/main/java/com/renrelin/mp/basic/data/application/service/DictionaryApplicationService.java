/*
 * Exposes dictionary categories and items per tenant. Writes go to DictionaryService and then
 * evict the per-tenant, per-code list cache in DictionaryCacheService. Reads of an item list by
 * code check that cache first and fall back to the service. Tenant ids passed in are resolved
 * through the inherited getTenantId before use. getByCode is the hub for the lookup methods:
 * getMapByCode, getByCodes and both translateDictItem forms build on it, and the root-limited
 * variants narrow its result with underRoot.
 */
package com.renrelin.mp.basic.data.application.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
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
import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.service.DictionaryService;
import com.renrelin.mp.basic.data.infra.support.BaseApplicationService;
import com.renrelin.mp.basic.data.infra.support.dictionary.DictionaryCacheService;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;

@Validated
public class DictionaryApplicationService extends BaseApplicationService implements DictApi {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final DictionaryService dictionaryService;
    private final DictionaryCacheService dictionaryCacheService;

    public DictionaryApplicationService(DictionaryService dictionaryService, DictionaryCacheService dictionaryCacheService) {
        this.dictionaryService = dictionaryService;
        this.dictionaryCacheService = dictionaryCacheService;
    }

    @Override
    public Long createDictCategory(Long tenantId, DictCategoryCreateDto dto) {
        tenantId = getTenantId(tenantId);
        return dictionaryService.createDictCategory(tenantId, dto);
    }

    @Override
    public Long createDictItem(Long tenantId, @Valid DictItemCreateDto dto) {
        tenantId = getTenantId(tenantId);
        // Items carry their category code, so evicting by that code drops every cached list
        // variant of the category. The eviction runs after the insert.
        Long id = dictionaryService.createDictItem(tenantId, dto);
        dictionaryCacheService.removeCache(tenantId, dto.getCategoryCode());
        return id;
    }

    @Override
    public void modifyDictItem(Long id, DictItemModifyDto dto) {
        // Edits look up the stored row first, so an unknown id fails before any cache or parent
        // check.
        Dictionary dict = dictionaryService.get(id);
        if (null == dict) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        // The cache is cleared here and again after the update, so a list a concurrent read cached
        // from the old row in between is dropped too.
        dictionaryCacheService.removeCache(dict.getTenantId(), dict.getCode());
        // The loop check runs only when a parent is given and differs from the current one.
        // childDictItemInLoop decides whether the requested parent lies under this item.
        if (dto.getParentId() != null && !dto.getParentId().equals(dict.getParentId())
                && dictionaryService.childDictItemInLoop(id, dto.getParentId())) {
            // 不能选择自己的子节点
            throw new BaseI18nException(BasicDataApiResultCode.CANNOT_SELECT_ITS_CHILDREN);
        }
        dict.modifyItem(dto);
        dictionaryService.update(dict);
        // Evicts using the tenant and code the entity holds after modifyItem has applied the dto.
        dictionaryCacheService.removeCache(dict.getTenantId(), dict.getCode());
    }

    @Override
    public void modifyDictCategory(Long id, DictCategoryModifyDto dto) {
        dictionaryService.modifyDictCategory(id, dto);
    }

    @Override
    public void deleteDictItem(Long id) {
        Dictionary item = dictionaryService.get(id);
        if (null == item) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        dictionaryService.deleteDictItem(item);
        dictionaryCacheService.removeCache(item.getTenantId(), item.getCode());
    }

    @Override
    public void deleteDictCategory(Long id) {
        Dictionary category = dictionaryService.get(id);
        if (null == category) {
            throw new BaseException(BasicDataApiResultCode.OBJECT_NOT_FOUND, id);
        }
        // For categories the eviction comes before the delete, keyed by the category's own code,
        // which its items share.
        dictionaryCacheService.removeCache(category.getTenantId(), category.getCode());
        dictionaryService.deleteDictCategory(category);
    }

    @Override
    public List<DictItemVo> listDictItem(Long tenantId, @Valid DictItemQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return dictionaryService.listDictItem(tenantId, dto);
    }

    @Override
    public List<DictCategoryVo> listDictCategory(Long tenantId, @Valid DictCategoryQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return dictionaryService.listDictCategory(tenantId, dto);
    }

    @Override
    public List<DictItemMinVo> getByCode(Long tenantId, String code) {
        return this.getByCode(tenantId, code, true);
    }

    @Override
    public Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag) {
        // Collectors.toMap throws IllegalStateException when two items share an item value, and
        // NullPointerException for a null display name.
        return this.getByCode(tenantId, code, onlyEnabledFlag).stream()
                .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
    }

    @Override
    public List<DictItemMinVo> getByCode(Long tenantId, String code, boolean onlyEnabledFlag) {
        tenantId = getTenantId(tenantId);
        // A null or empty code is rejected before the cache is touched.
        if (!StringUtils.hasLength(code)) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "code");
        }
        // A null from the cache counts as a miss; only then is the service queried and its list
        // stored under the same tenant, code and flag.
        List<DictItemMinVo> resultList = dictionaryCacheService.getListCache(tenantId, code, onlyEnabledFlag);
        if (null == resultList) {
            resultList = dictionaryService.getByDictCode(tenantId, code, onlyEnabledFlag);
            dictionaryCacheService.putListCache(tenantId, code, onlyEnabledFlag, resultList);
        }
        return resultList;
    }

    @Override
    public Map<String, List<DictItemMinVo>> getByCodes(Long tenantId, Collection<String> codes, boolean onlyEnabledFlag) {
        tenantId = getTenantId(tenantId);
        // codes must not be null. Each code is looked up on its own, so an empty code throws and a
        // repeated code overwrites the same key.
        Map<String, List<DictItemMinVo>> resultMap = new HashMap<>(codes.size());
        for (String code : codes) {
            resultMap.put(code, getByCode(tenantId, code, onlyEnabledFlag));
        }
        return resultMap;
    }

    @Override
    public String translateDictItem(Long tenantId, String code, String itemValue) {
        tenantId = getTenantId(tenantId);
        if (!StringUtils.hasLength(code)) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "code");
        }
        if (!StringUtils.hasLength(itemValue)) {
            throw new BaseException(BasicDataApiResultCode.EMPTY_VALUE, "itemValue");
        }
        // Searches the full list (onlyEnabledFlag false), so disabled items still translate. The
        // first item with an equal value wins, and no match gives null.
        return this.getByCode(tenantId, code, false).stream()
                .filter(i -> ObjectUtils.nullSafeEquals(i.getItemValue(), itemValue))
                .map(DictItemMinVo::getDisplayName)
                .findFirst()
                .orElse(null);
    }

    @Override
    public Page<DictItemVo> pageDictItem(Long tenantId, @Valid DictItemQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return dictionaryService.pageDictItem(tenantId, dto);
    }

    @Override
    public Page<DictCategoryVo> pageDictCategory(Long tenantId, @Valid DictCategoryQueryDto dto) {
        tenantId = getTenantId(tenantId);
        return dictionaryService.pageDictCategory(tenantId, dto);
    }

    @Override
    public void modifyDictItemStatus(Long id, BasicStatus status) {
        // The row is read before the status change so the eviction still has its tenant and code.
        // When no row exists, the status call still runs and nothing is evicted.
        Dictionary item = dictionaryService.get(id);
        dictionaryService.modifyDictItemStatus(id, status);
        if (null != item) {
            dictionaryCacheService.removeCache(item.getTenantId(), item.getCode());
        }
    }

    /**
     * Not part of the interface; delegates initialization of the listed codes for targetTenantId
     * inside a transaction rolled back on any exception.
     */
    @Transactional(rollbackFor = Exception.class)
    public void initDict(Long targetTenantId, List<String> dictCodes) {
        dictionaryService.initDict(targetTenantId, dictCodes);
    }

    @Override
    public List<DictItemTreeVo> dictItemTree(DictItemTreeQueryDto queryDto) {
        // Overwrites the tenant id on the caller's dto with the resolved one.
        queryDto.setTenantId(getTenantId(queryDto.getTenantId()));
        return dictionaryService.dictItemTree(queryDto);
    }

	/**
	 * The whole reordering is one transaction, so a failure leaves the previous order intact. The
	 * categories of the sorted items have their cached lists evicted.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public void sort(List<Long> ids) {
		// the items of one category share its code: each category's lists are evicted once
		dictionaryService.getDictMapByIds(ids).values().stream()
				.collect(Collectors.toMap(Dictionary::getCode, Dictionary::getTenantId, (a, b) -> a))
				.forEach((code, tenantId) -> dictionaryCacheService.removeCache(tenantId, code));
		// The eviction above runs before the reorder, inside the same transaction.
		dictionaryService.sort(ids);
	}

    /**
     * Like getMapByCode, limited to the items below rootItemId (at any depth) when it is given.
     */
    @Override
    public Map<String, String> getMapByCode(Long tenantId, String code, boolean onlyEnabledFlag, Long rootItemId) {
        // A null rootItemId leaves the list whole; the same toMap rule on duplicate values applies
        // as in the plain form.
        return underRoot(getByCode(tenantId, code, onlyEnabledFlag), rootItemId).stream()
                .collect(Collectors.toMap(DictItemMinVo::getItemValue, DictItemMinVo::getDisplayName));
    }

    /**
     * Like translateDictItem, looking only at the items below rootItemId when it is given.
     */
    @Override
    public String translateDictItem(Long tenantId, String code, String itemValue, Long rootItemId) {
        if (null == rootItemId) {
            return translateDictItem(tenantId, code, itemValue);
        }
        // code is still checked inside getByCode. As in the plain form, disabled items are
        // included and the first match wins.
        return underRoot(getByCode(tenantId, code, false), rootItemId).stream()
                .filter(i -> ObjectUtils.nullSafeEquals(i.getItemValue(), itemValue))
                .map(DictItemMinVo::getDisplayName)
                .findFirst()
                .orElse(null);
    }

    /**
     * One tree per query, in query order.
     */
    @Override
    public List<List<DictItemTreeVo>> dictItemTrees(List<DictItemTreeQueryDto> queryDtos) {
        // Each dto goes through dictItemTree, so each one has its tenant id resolved and
        // overwritten.
        return queryDtos.stream().map(this::dictItemTree).collect(Collectors.toList());
    }

    /**
     * The items whose parent chain reaches rootItemId; all items when it is null.
     */
    private List<DictItemMinVo> underRoot(List<DictItemMinVo> items, Long rootItemId) {
        if (null == rootItemId) {
            return items;
        }
        // Grows the set of ids reachable from the root by repeated passes until a pass adds
        // nothing. The set only grows and is bounded by the item ids, so the loop ends. Example:
        // root 1, items [3 with parent 2, 2 with parent 1]. Pass one adds only 2, because 3's
        // parent is not yet known. Pass two adds 3, and pass three adds nothing and stops.
        Set<Long> below = new HashSet<>();
        below.add(rootItemId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (DictItemMinVo item : items) {
                if (below.contains(item.getParentId()) && below.add(item.getId())) {
                    grown = true;
                }
            }
        }
        // The root itself is dropped, so only its descendants remain, kept in their original list
        // order.
        below.remove(rootItemId);
        return items.stream().filter(i -> below.contains(i.getId())).collect(Collectors.toList());
    }
}
