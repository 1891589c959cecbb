/*
 * Imports dictionary categories and items from a spreadsheet for the logged-in tenant, plugged
 * into AbstractImportApplicationService. init loads the tenant's existing categories into a
 * ThreadLocal keyed by code. buildImportDto turns each row into a DictionaryImportDto carrying its
 * validation errors. doAfterHandleAllRow does all matching and writing in three passes over the
 * error-free rows (categories, then items, then parent links), followed by one batch insert and
 * one batch update. getResultData writes each row back with its outcome, and doFinally clears the
 * ThreadLocal; doAfterHandleAllRow reads the map init set, so init must run first on the same
 * thread.
 */
package com.renrelin.mp.basic.data.application.service;

import cn.hutool.core.map.MapUtil;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.basic.data.api.dict.dto.DictCategoryQueryDto;
import com.renrelin.mp.basic.data.api.dict.dto.DictionaryImportDto;
import com.renrelin.mp.basic.data.api.dict.vo.DictCategoryVo;
import com.renrelin.mp.basic.data.domain.dict.entity.Dictionary;
import com.renrelin.mp.basic.data.domain.dict.repository.query.DictQueryBean;
import com.renrelin.mp.basic.data.domain.dict.service.DictionaryService;
import com.renrelin.mp.basic.data.infra.support.dictionary.DictionaryCacheService;
import com.renrelin.mp.bc.common.api.enums.ImportType;
import com.renrelin.mp.bc.dal.model.Entity;
import com.renrelin.mp.bc.dal.util.IdWorker;
import com.renrelin.mp.bc.poi.importer.ImportResult;
import com.renrelin.mp.bc.poi.importer.model.WrapRow;
import com.renrelin.mp.bc.poi.importer.repository.ImportLogRepository;
import com.renrelin.mp.bc.poi.importer.service.AbstractImportApplicationService;
import com.renrelin.mp.file.api.filemanager.FileMangerApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class DictionaryImportApplicationService extends AbstractImportApplicationService<DictionaryImportDto> {

    /**
     * Holds the category map from init to doAfterHandleAllRow for the importing thread only;
     * doFinally removes it.
     */
    private final ThreadLocal<Map<String, DictCategoryVo>> dictCategoryCache = new ThreadLocal<>();


    private final DictionaryService dictionaryService;
    private final IdWorker idWorker;
    private final DictionaryCacheService dictionaryCacheService;

    public DictionaryImportApplicationService(ImportLogRepository importLogRepository, Executor threadPoolExecutor, @Autowired(required = false) FileMangerApi fileMangerApi, DictionaryService dictionaryService, IdWorker idWorker, DictionaryCacheService dictionaryCacheService) {
        super(importLogRepository, threadPoolExecutor, fileMangerApi);
        this.dictionaryService = dictionaryService;
        this.idWorker = idWorker;
        this.dictionaryCacheService = dictionaryCacheService;
    }

    @Override
    public int getHeaderRowNum() {
        return 2;
    }

    @Override
    protected String getImportResultFileName() {
        return "字典导入结果.xlsx";
    }

    @Override
    protected String getEntityCode() {
        return "bd_dictionary";
    }

    @Override
    protected String getResultTemplateResourceName() {
        return "template/字典导入结果模板.xlsx";
    }

    @Override
    protected String getBusinessType() {
        return "import-bd-dictionary";
    }

    @Override
    protected void init() {
        long tenantId = this.getLoginTenantId();
        // Collectors.toMap throws IllegalStateException if two returned categories share a code.
        Map<String, DictCategoryVo> dictCategoryByCode = this.dictionaryService.listDictCategory(tenantId, new DictCategoryQueryDto()).stream()
                .collect(Collectors.toMap(DictCategoryVo::getCode, d -> d));
        this.dictCategoryCache.set(dictCategoryByCode);
    }

    @Override
    protected DictionaryImportDto buildImportDto(WrapRow row) {
        DictionaryImportDto importDto = new DictionaryImportDto();
        // Column layout: category name, category code, parent item value, parent item name, item
        // display name, item value, status, description. The parent columns and the description
        // may be blank.
        String categoryName = row.readString(0);
        String code = row.readString(1);
        String parentItemValue = row.readString(2);
        String parentItemName = row.readString(3);
        String displayName = row.readString(4);
        String itemValue = row.readString(5);
        String statusStr = row.readString(6);
        String description = row.readString(7);

        // Only the five required columns are checked, each labelled by its header text for the
        // error message.
        this.validateNotEmpty(importDto, MapUtil.builder(new HashMap<String, String>())
                .put("字典名称", categoryName)
                .put("字典编码", code)
                .put("字典项名称", displayName)
                .put("字典项值", itemValue)
                .put("状态", statusStr)
                .build()
        );
        importDto.setCategoryName(categoryName);
        importDto.setCode(code);
        importDto.setParentItemValue(parentItemValue);
        importDto.setParentItemName(parentItemName);
        importDto.setDisplayName(displayName);
        importDto.setItemValue(itemValue);
        importDto.setDescription(description);
        // The status is parsed by its English enum name. An unknown value adds an error and leaves
        // status unset, while the raw text is kept for the result file.
        BasicStatus basicStatus = BasicStatus.getByEnName(statusStr);
        if (null == basicStatus) {
            importDto.appendErrorMsg("不合法的状态值");
        } else {
            importDto.setStatus(basicStatus);
        }
        importDto.setStatusStr(statusStr);
        return importDto;
    }


    @Override
    protected void doAfterHandleAllRow(ImportResult importResult, List<DictionaryImportDto> sourceList) {
        long tenantId = this.getLoginTenantId();
        Map<String, DictCategoryVo> alreadyExistsDictCategoryByCode = this.dictCategoryCache.get();
        // Rows with any parsing error are left out of all three passes.
        List<DictionaryImportDto> enableSourceList = sourceList.stream()
                .filter(d -> StringUtils.isBlank(d.getErrorMsg()))
                .collect(Collectors.toList());
        Map<String, Dictionary> needCreateCategoryByCode = MapUtil.newHashMap(sourceList.size());
        Map<String, Dictionary> needUpdateCategoryByCode = MapUtil.newHashMap(sourceList.size());
        Map<String, Dictionary> alreadyHandleCategoryByCode = MapUtil.newHashMap(sourceList.size());
        // Pass one handles each category code once, building it from the first valid row that
        // carries the code, so a differing category name on later rows is ignored. The code's
        // cached lists are evicted. An existing category keeps its id and is updated; a new one
        // gets an id from idWorker.
        enableSourceList.forEach(d -> {
            String code = d.getCode();
            if (!alreadyHandleCategoryByCode.containsKey(code)) {
                this.dictionaryCacheService.removeCache(tenantId, code);
                Dictionary category;
                if (alreadyExistsDictCategoryByCode.containsKey(code)) {
                    DictCategoryVo categoryVo = alreadyExistsDictCategoryByCode.get(code);
                    category = Dictionary.buildCategoryFromDictionaryImportDto(d, categoryVo.getId());
                    needUpdateCategoryByCode.put(code, category);
                } else {
                    category = Dictionary.buildCategoryFromDictionaryImportDto(d, this.idWorker.nextId());
                    needCreateCategoryByCode.put(code, category);
                }
                alreadyHandleCategoryByCode.put(code, category);
            }
        });

        Map<String, Map<String, Dictionary>> alreadyExistsItemsByCode;
        Map<Long, Dictionary> alreadyExistsItemsById;
        // With only new categories there is nothing stored to match against, so empty lookups
        // replace the query.
        if (CollectionUtils.isEmpty(needUpdateCategoryByCode.keySet())) {
            alreadyExistsItemsByCode = new HashMap<>(needCreateCategoryByCode.size());
            alreadyExistsItemsById = new HashMap<>(enableSourceList.size());
        } else {
            DictQueryBean queryBean = new DictQueryBean();
            queryBean.setTenantId(tenantId);
            queryBean.setCodeIn(new ArrayList<>(needUpdateCategoryByCode.keySet()));
            List<Dictionary> dictionaryList = this.dictionaryService.listDictionary(queryBean);
            // Existing items of the updated categories, grouped by code and then by item value;
            // when two share a value, the first one listed is kept.
            alreadyExistsItemsByCode = dictionaryList.stream()
                    .collect(Collectors.groupingBy(Dictionary::getCode,
                            Collectors.toMap(Dictionary::getItemValue, Function.identity(), (fir, sec) -> fir)));
            alreadyExistsItemsById = dictionaryList.stream().collect(Collectors.toMap(Entity::getId, Function.identity()));
        }
        // Although named by item value, both maps are keyed by the item id as text, so each entity
        // goes in at most once.
        Map<String, Dictionary> needCreateItemsByItemValue = MapUtil.newHashMap(sourceList.size());
        Map<String, Dictionary> needUpdateItemsByItemValue = MapUtil.newHashMap(sourceList.size());
        Map<String, Map<String, Dictionary>> alreadyHandleItemsByCodeAndItemValue = MapUtil.newHashMap(sourceList.size());

        enableSourceList.forEach(d -> {
            String categoryCode = d.getCode();
            // Pass two matches item values within a category, so the same value under two codes is
            // two separate items.
            Map<String, Dictionary> alreadyHandleItemsByItemValue = alreadyHandleItemsByCodeAndItemValue.computeIfAbsent(categoryCode, k -> new HashMap<>());
            Map<String, Dictionary> alreadyExistsItemsByItemValue = alreadyExistsItemsByCode.computeIfAbsent(categoryCode, k -> new HashMap<>());
            String itemValue = d.getItemValue();
            // A repeated item value in the same category fails every row after the first one.
            if (alreadyHandleItemsByItemValue.containsKey(itemValue)) {
                d.appendErrorMsg("字典项[" + itemValue + "]重复");
            } else {
                Dictionary category = alreadyHandleCategoryByCode.get(categoryCode);
                Dictionary alreadyExistsItem = alreadyExistsItemsByItemValue.get(itemValue);
                Dictionary item = null;
                // No stored item with this value means a create with a fresh id. A stored
                // system-default item rejects the row. Any other stored item is updated under its
                // existing id.
                if (null == alreadyExistsItem) {
                    d.setImportType(ImportType.CREATE);
                    item = Dictionary.buildItemFromDictionaryImportDto(d, category);
                    item.setId(this.idWorker.nextId());
                    needCreateItemsByItemValue.put(String.valueOf(item.getId()), item);
                } else if (Boolean.TRUE.equals(alreadyExistsItem.getSystemDefault())) {
                    d.appendErrorMsg("字典项[" + itemValue + "]为系统默认字典，不允许修改");
                } else {
                    d.setImportType(ImportType.UPDATE);
                    item = Dictionary.buildItemFromDictionaryImportDto(d, category);
                    item.setId(alreadyExistsItem.getId());
                    needUpdateItemsByItemValue.put(String.valueOf(item.getId()), item);
                }
                if (item != null) {
                    // Registering the built item replaces the stored entity in both lookups, so
                    // pass three sets parents on the very objects that will be written.
                    alreadyExistsItemsById.put(item.getId(), item);
                    alreadyExistsItemsByItemValue.put(itemValue, item);
                }
                // Stored even when item is null, so a later row repeating a rejected
                // system-default value is reported as a duplicate.
                alreadyHandleItemsByItemValue.put(itemValue, item);
            }
        });

        // Pass three links parents only for rows still free of errors after pass two. A row
        // without a parent value leaves the item's parent untouched here.
        enableSourceList.stream().filter(item -> StringUtils.isEmpty(item.getErrorMsg())).forEach(d -> {
            String categoryCode = d.getCode();
            Map<String, Dictionary> alreadyExistItemByItemValue = alreadyExistsItemsByCode.computeIfAbsent(categoryCode, k -> new HashMap<>());
            Dictionary dictItem = alreadyExistItemByItemValue.get(d.getItemValue());
            if (dictItem != null && d.getParentItemValue() != null) {
                Dictionary parentItem = alreadyExistItemByItemValue.get(d.getParentItemValue());
                // A parent value not found in the category creates a new enabled parent item from
                // the row's parent name and value. It is added to the lookup, so later rows naming
                // the same parent reuse it instead of creating another.
                if (parentItem == null) {
                    DictionaryImportDto importDto = new DictionaryImportDto();
                    importDto.setCategoryName(d.getCategoryName());
                    importDto.setCode(d.getCode());
                    importDto.setDisplayName(d.getParentItemName());
                    importDto.setItemValue(d.getParentItemValue());
                    importDto.setStatus(BasicStatus.ENABLED);
                    parentItem = Dictionary.buildItemFromDictionaryImportDto(importDto, alreadyHandleCategoryByCode.get(categoryCode));
                    parentItem.setId(this.idWorker.nextId());
                    alreadyExistItemByItemValue.put(parentItem.getItemValue(), parentItem);
                    needCreateItemsByItemValue.put(String.valueOf(parentItem.getId()), parentItem);
                    dictItem.setParentId(parentItem.getId());
                } else if (this.parentIdInLoop(dictItem.getId(), parentItem, alreadyExistsItemsById)) {
                    alreadyExistsItemsById.get(dictItem.getId()).setParentId(0L);
                    d.appendErrorMsg(BasicDataApiResultCode.CANNOT_SELECT_ITS_CHILDREN.getMessage());
                } else {
                    dictItem.setParentId(parentItem.getId());
                }
            }
        });

        // Categories are placed ahead of items in the single insert batch; the updates for
        // categories and items then go in a second batch.
        List<Dictionary> insertList = new ArrayList<>(needCreateCategoryByCode.values());
        insertList.addAll(needCreateItemsByItemValue.values());
        this.dictionaryService.batchInsert(insertList);
        List<Dictionary> updateList = new ArrayList<>(needUpdateCategoryByCode.values());
        updateList.addAll(needUpdateItemsByItemValue.values());
        this.dictionaryService.batchUpdate(updateList);
    }

    /**
     * Follows parent ids through dictionaryMap upward from parent. It returns true on reaching id
     * and false once a parent id is not in the map. Example: id 5 with parent 7, whose parent id
     * is 5. Item 7 differs from 5, and map.get(5) gives item 5, whose id matches, so the result is
     * true.
     */
    private boolean parentIdInLoop(Long id, Dictionary parent, Map<Long, Dictionary> dictionaryMap) {
        if (id == null) {
            return false;
        }
        if (parent == null) {
            return false;
        }
        if (id.equals(parent.getId())) {
            return true;
        }
        return this.parentIdInLoop(id, dictionaryMap.get(parent.getParentId()), dictionaryMap);
    }

    @Override
    protected List<List<Object>> getResultData(List<DictionaryImportDto> sourceList) {
        // Each result row has seven cells; the parent columns are not written back. An error-free
        // row gets the success text in place of an empty message.
        if (CollectionUtils.isNotEmpty(sourceList)) {
            return sourceList.stream().map(i -> {
                List<Object> item = new ArrayList<>(8);
                item.add(i.getCategoryName());
                item.add(i.getCode());
                item.add(i.getDisplayName());
                item.add(i.getItemValue());
                item.add(i.getStatusStr());
                item.add(i.getDescription());
                item.add(StringUtils.isBlank(i.getErrorMsg()) ? "导入成功" : i.getErrorMsg());
                return item;
            }).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    protected void doFinally() {
        // Clears the per-thread map so a reused thread does not carry one import's categories into
        // the next.
        this.dictCategoryCache.remove();
    }
}
