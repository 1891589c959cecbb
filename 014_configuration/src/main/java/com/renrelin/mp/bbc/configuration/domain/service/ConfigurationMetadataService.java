/*
 * Manages configuration metadata records through the repository: creating and modifying them,
 * querying, registering SPI-provided entries, and importing exported data. Metadata forms a tree:
 * a parent binds children through the related-metadata lists on its configuration items, and each
 * child stores its parent id, the binding item value and a pipe-delimited allParentId ancestor
 * path. Descendants of a record are found by searching allParentId for "|id|". register and modify
 * first validate the requested bindings, then persist the parent, then rewrite each bound child
 * and its descendants so their ancestor data stays consistent.
 */
package com.renrelin.mp.bbc.configuration.domain.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueInsertType;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataMinVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadata;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadataDiff;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationMetadataRepository;
import com.renrelin.mp.bbc.configuration.domain.repository.query.ConfigurationMetadataQueryBean;
import com.renrelin.mp.bbc.configuration.infra.util.PageUtils;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

public class ConfigurationMetadataService {

    private final ConfigurationMetadataRepository repository;

    public ConfigurationMetadataService(ConfigurationMetadataRepository repository) {
        this.repository = repository;
    }

    /**
     * Builds the entity from the DTO, rejects SPI value types, checks and loads the requested
     * child bindings, saves the new record, and only then binds the children to it.
     */
    public ConfigurationMetadata register(ConfigurationRegisterDto registerDto) {
        ConfigurationMetadata configurationMetadata = new ConfigurationMetadata(registerDto);
        if (configurationMetadata.getValueType().equals(ConfigurationValueType.SPI)) {
            throw new BaseException(ConfigurationApiResultCode.SPI_NOT_ALLOW_CREATE);
        }
        // Validation runs before insert, so a rejected binding leaves nothing saved by this call.
        Set<Long> relateMetadataIds = getAndCheckRepeatRelateConfigurationMetadata(registerDto.getConfigurationItemList());
        List<ConfigurationMetadata> relateMetadataList = getAndValidateRelate(configurationMetadata, relateMetadataIds);
        this.insert(configurationMetadata);
        this.buildRelate(configurationMetadata, relateMetadataList);
        return configurationMetadata;
    }

    /**
     * Does nothing when there is no parent or no child to bind; otherwise each child is saved with
     * its new parent data and the item value it hangs under, and then its own descendants are
     * refreshed.
     */
    private void buildRelate(ConfigurationMetadata parentConfigurationMetadata, List<ConfigurationMetadata> needRelateMetadataList) {
        if (null == parentConfigurationMetadata || CollectionUtils.isEmpty(needRelateMetadataList)) {
            return;
        }
        for (ConfigurationMetadata child : needRelateMetadataList) {
            child.updateParentMsg(parentConfigurationMetadata, findBindingItemValue(parentConfigurationMetadata, child));
            repository.updateById(child, child.getId());
            // Must follow the child's own update, because the descendants' top-parent data is
            // taken from the child as just changed.
            updateChildTopParent(child);
        }
    }

    /**
     * 由于子配置项的所有父节点列表发生了变化，需要遍历所有下级配置，更新下级配置的顶级父节点
     * @param configurationMetadata 需处理的下级配置
     */
    private void updateChildTopParent(ConfigurationMetadata configurationMetadata) {
        // The pipe delimiters stop id 7 from matching an ancestor path entry such as 17 or 70.
        List<ConfigurationMetadata> childList = repository.findByAllParentIdContains("|" + configurationMetadata.getId() + "|");
        for (ConfigurationMetadata child : childList) {
            child.updateTopParentMsg(configurationMetadata);
            repository.updateById(child, child.getId());
        }
    }

    /**
     * Returns the value of the first parent item whose related list contains the child's id, or
     * null when the parent has no items or no item lists the child.
     */
    private String findBindingItemValue(ConfigurationMetadata parentConfigurationMetadata, ConfigurationMetadata child) {
        if (CollectionUtils.isNotEmpty(parentConfigurationMetadata.getConfigurationItemList())) {
            for (ConfigurationItem configurationItem : parentConfigurationMetadata.getConfigurationItemList()) {
                if (CollectionUtils.isNotEmpty(configurationItem.getRelateConfigurationMetadataList())) {
                    for (ConfigurationMetadataMinVo configurationMetadataMinVo : configurationItem.getRelateConfigurationMetadataList()) {
                        if (configurationMetadataMinVo.getId().equals(child.getId())) {
                            return configurationItem.getValue();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects every related id across all items and rejects an id bound twice, so a child hangs
     * under at most one item. Example: items A listing id 5 and B listing ids 5 and 9 fail on 5,
     * reporting its key. An empty or null item list gives an empty set.
     */
    private Set<Long> getAndCheckRepeatRelateConfigurationMetadata(List<ConfigurationItem> configurationItemList) {
        if (CollectionUtils.isNotEmpty(configurationItemList)) {
            Set<Long> relateIds = new HashSet<>(16);
            for (ConfigurationItem configurationItem : configurationItemList) {
                if (CollectionUtils.isNotEmpty(configurationItem.getRelateConfigurationMetadataList())) {
                    for (ConfigurationMetadataMinVo configurationMetadataMinVo : configurationItem.getRelateConfigurationMetadataList()) {
                        if (relateIds.contains(configurationMetadataMinVo.getId())) {
                            throw new BaseI18nException(ConfigurationApiResultCode.CONFIG_ALREADY_RELATE_OTHER, configurationMetadataMinVo.getConfigurationKey());
                        }
                        relateIds.add(configurationMetadataMinVo.getId());
                    }
                }
            }
            return relateIds;
        }
        return Collections.emptySet();
    }

    /**
     * Loads the candidate children and rejects the binding unless each exists, shares the parent's
     * function group, is not already an ancestor of the parent, and has the same minimum level
     * type.
     */
    private List<ConfigurationMetadata> getAndValidateRelate(ConfigurationMetadata parentConfigurationMetadata, Set<Long> relateMetadataIds) {
        if (CollectionUtils.isEmpty(relateMetadataIds)) {
            return Collections.emptyList();
        }
        List<ConfigurationMetadata> relateConfigurationMetadataList = this.repository.findByIdIn(relateMetadataIds);
        // The id set holds no duplicates, so a shorter result means at least one requested id has
        // no stored record.
        if (relateConfigurationMetadataList.size() != relateMetadataIds.size()) {
            throw new IllegalArgumentException("\u4e0d\u5408\u6cd5\u7684\u7ed1\u5b9a\u5165\u53c2");
        }
        for (ConfigurationMetadata relateMetadata : relateConfigurationMetadataList) {
            if (!relateMetadata.getFunctionGroupId().equals(parentConfigurationMetadata.getFunctionGroupId())) {
                throw new BaseI18nException(ConfigurationApiResultCode.RELATE_ERROR, "\u5173\u8054\u7684\u5b50\u914d\u7f6e\u4e0e\u5f53\u524d\u914d\u7f6e\u4e0d\u5c5e\u4e8e\u540c\u529f\u80fd\u5206\u7c7b");
            }
            // Binding an ancestor would close a loop; for example a parent whose ancestor path
            // contains "|3|" cannot take record 3 as a child.
            if (StringUtils.isNotBlank(parentConfigurationMetadata.getAllParentId()) && parentConfigurationMetadata.getAllParentId().contains("|" + relateMetadata.getId() + "|")) {
                throw new BaseI18nException(ConfigurationApiResultCode.RELATE_ERROR,  "\u4e0d\u5141\u8bb8\u5faa\u73af\u7ed1\u5b9a");
            }
            // Compared with != rather than equals, unlike the check in modify.
            if (relateMetadata.getMinLevelType() != parentConfigurationMetadata.getMinLevelType()) {
                throw new BaseI18nException(ConfigurationApiResultCode.RELATE_ERROR, "\u5173\u8054\u7684\u5b50\u914d\u7f6e\u4e0e\u5f53\u524d\u914d\u7f6e\u7684\u6700\u4f4e\u5c42\u7ea7\u4e0d\u4e00\u81f4");
            }
        }
        return relateConfigurationMetadataList;
    }

    private void insert(ConfigurationMetadata configurationMetadata) {
        // Configuration keys must be unique within a function group; a repeat fails with the key
        // in the error.
        int count = this.repository.countByFunctionGroupIdAndConfigurationKey(configurationMetadata.getFunctionGroupId(), configurationMetadata.getConfigurationKey());
        if (count > 0) {
            throw new BaseException(ConfigurationApiResultCode.CONFIG_KEY_REPEAT, configurationMetadata.getConfigurationKey());
        }
        repository.save(configurationMetadata);
    }

    public List<ConfigurationMetadataVo> search(ConfigurationMetadataQueryDto queryDto) {
        ConfigurationMetadataQueryBean queryBean = new ConfigurationMetadataQueryBean(queryDto);
        List<ConfigurationMetadata> list = repository.search(queryBean);
        return list.stream().map(ConfigurationMetadata::toVo).collect(Collectors.toList());
    }

    /**
     * Runs the same query bean twice, once for the current page of rows and once for the total
     * count used to build the page result.
     */
    public Page<ConfigurationMetadataVo> page(ConfigurationMetadataQueryDto queryDto) {
        ConfigurationMetadataQueryBean queryBean = new ConfigurationMetadataQueryBean(queryDto);
        List<ConfigurationMetadata> list = repository.searchPage(queryBean, queryDto);
        List<ConfigurationMetadataVo> voList = list.stream().map(ConfigurationMetadata::toVo).collect(Collectors.toList());
        long total = repository.countByQueryBean(queryBean);
        return PageUtils.buildPageResult(voList, queryDto, total);
    }

    /**
     * Rejects an unknown id, checks the new minimum level type against any stored parent, saves
     * the changes, then replaces all direct child bindings with those in the DTO.
     */
    public ConfigurationMetadata modify(Long id, ConfigurationMetadataModifyDto dto) {
        ConfigurationMetadata metadata = repository.findOne(id);
        if (null == metadata) {
            throw new BaseException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, id);
        }
        Long parentId = metadata.getParentId();
        // A parent id of null or 0 means a root record, and a null level type in the DTO leaves
        // the level unchanged, so either case skips the parent check.
        if (null != parentId && 0L != parentId && dto.getMinLevelType() != null) {
            ConfigurationMetadata parent = repository.findOne(parentId);
            if (null != parent && !parent.getMinLevelType().equals(dto.getMinLevelType())) {
                throw new BaseI18nException(ConfigurationApiResultCode.RELATE_ERROR, "\u5173\u8054\u7684\u7236\u914d\u7f6e\u4e0e\u5f53\u524d\u914d\u7f6e\u7684\u6700\u4f4e\u5c42\u7ea7\u4e0d\u4e00\u81f4");
            }
        }
        metadata.updateByMetadataModifyDto(dto);
        repository.updateById(metadata, id);
        // Old bindings are released before the new ones are validated and built, so a child kept
        // in the new item list is simply rebound.
        dropCurrentRelate(metadata);
        Set<Long> relateMetadataIds = getAndCheckRepeatRelateConfigurationMetadata(dto.getConfigurationItemList());
        List<ConfigurationMetadata> relateMetadataList = getAndValidateRelate(metadata, relateMetadataIds);
        buildRelate(metadata, relateMetadataList);
        return metadata;
    }

    /**
     * 解除当前配置与直接下级配置的关联，并更新所有下级配置的顶级父节点
     * @param metadata 当前配置
     */
    private void dropCurrentRelate(ConfigurationMetadata metadata) {
        if (null == metadata || null == metadata.getId()) {
            return;
        }
        // Loads every descendant at any depth, then narrows to the direct children by their parent
        // id.
        List<ConfigurationMetadata> allChildList = repository.findByAllParentIdContains("|" + metadata.getId() + "|");
        List<ConfigurationMetadata> firstRelateList = allChildList.stream().filter(c -> metadata.getId().equals(c.getParentId())).collect(Collectors.toList());
        firstRelateList.forEach(firstRelate -> {
            // Detaches the direct child and clears its binding item value.
            firstRelate.updateParentMsg(null, "");
            allChildList.stream()
                    .filter(c -> c.getAllParentId().contains("|" + firstRelate.getId() + "|"))
                    .forEach(c -> {
                        // Each detached child becomes the top parent of its own subtree, so
                        // descendants beneath it take it as their new top parent.
                        c.updateTopParentMsg(firstRelate);
                    });
        });
        // All changes are made in memory first and then each loaded descendant is saved once,
        // including those whose data did not change.
        allChildList.forEach(c -> {
            repository.updateById(c, c.getId());
        });
    }

    public ConfigurationMetadataVo get(Long id) {
        ConfigurationMetadata metadata = repository.findOne(id);
        if (null == metadata) {
            throw new BaseException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, id);
        }
        return metadata.toVo();
    }

    /**
     * Looks up by key alone, without a function group, and fails with the key when nothing
     * matches.
     */
    public ConfigurationMetadataVo getByKey(String key) {
        ConfigurationMetadata metadata = repository.findByConfigurationKey(key);
        if (null == metadata) {
            throw new BaseException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, key);
        }
        return metadata.toVo();
    }

    /**
     * 根据配置查询条件查询配置元数据.
     *
     * @param queryDto 配置查询条件
     * @return 配置元数据列表
     */
    public List<ConfigurationMetadataVo> searchByConfigurationQueryDto(ConfigurationQueryDto queryDto) {
        // Copies only the function group code, function group id and group id into a metadata
        // query and reuses search.
        ConfigurationMetadataQueryDto metadataQueryDto = new ConfigurationMetadataQueryDto();
        metadataQueryDto.setFunctionGroupCode(queryDto.getFunctionGroupCode());
        metadataQueryDto.setFunctionGroupId(queryDto.getFunctionGroupId());
        metadataQueryDto.setGroupId(queryDto.getGroupId());
        return search(metadataQueryDto);
    }

    /**
     * Resolves each DTO's function group code to an id, writing that id back onto the DTO, and
     * rejects a code not in functionList. It then fails if stored metadata with the same group
     * code and key exists under a different SPI type. Example: a DTO for key k1 with SPI type A is
     * rejected when k1 is already stored in that group with type B; an empty DTO list returns at
     * once.
     */
    public void validateSpiRegisterDto(List<ConfigurationFunction> functionList, List<SpiRegisterDto> registerDtoList) {
        if (CollectionUtils.isEmpty(registerDtoList)) {
            return;
        }
        // Collectors.toMap throws IllegalStateException if two functions share a code.
        Map<String, ConfigurationFunction> functionMap = functionList.stream().collect(
                Collectors.toMap(ConfigurationFunction::getCode, f->f));
        Set<Long> functionIds = new HashSet<>();
        Set<String> configKeys = new HashSet<>();
        registerDtoList.forEach(dto -> {
            if (!functionMap.containsKey(dto.getFunctionGroupCode())) {
                throw new BaseException(ConfigurationApiResultCode.FUNCTION_CODE_ERROR, dto.getFunctionGroupCode());
            }
            long functionGroupId = functionMap.get(dto.getFunctionGroupCode()).getId();
            dto.setFunctionGroupId(functionGroupId);
            functionIds.add(functionGroupId);
            configKeys.add(dto.getConfigurationKey());
        });
        ConfigurationMetadataQueryBean queryBean = new ConfigurationMetadataQueryBean();
        queryBean.setFunctionGroupIdIn(functionIds);
        queryBean.setConfigurationKeyIn(configKeys);
        // One query filters on all group ids and all keys together, which can return pairs that no
        // DTO asked for; grouping by code and key below keeps only exact pairs.
        List<ConfigurationMetadata> metadataList = this.repository.search(queryBean);
        Map<String, List<ConfigurationMetadata>> metadataGroupMap = metadataList.stream()
                .collect(Collectors.groupingBy(configurationMetadata ->
                        configurationMetadata.getFunctionGroupCode() + "_" + configurationMetadata.getConfigurationKey()));
        registerDtoList.forEach(dto -> {
            String key = dto.getFunctionGroupCode() + "_" + dto.getConfigurationKey();
            List<ConfigurationMetadata> itemList = metadataGroupMap.get(key);
            if (CollectionUtils.isEmpty(itemList)) {
                return;
            }
            // Only a differing SPI type is a conflict; stored entries with the DTO's own SPI type
            // are allowed.
            ConfigurationMetadata sameCodeMeta = itemList.stream().filter(meta->!dto.getSpiType().equals(meta.getSpiType())).findFirst().orElse(null);
            if (null != sameCodeMeta) {
                throw new BaseException(ConfigurationApiResultCode.CONFIG_KEY_REPEAT, dto.getConfigurationKey());
            }
        });
    }

    /**
     * Creates or updates one SPI metadata record matching the DTO's group code, key and SPI type,
     * and returns a diff describing the change for the value update that follows.
     */
    public ConfigurationMetadataDiff spiRegister(SpiRegisterDto spiRegisterDto) {
        ConfigurationMetadataQueryBean queryBean = new ConfigurationMetadataQueryBean();
        queryBean.setFunctionGroupCode(spiRegisterDto.getFunctionGroupCode());
        queryBean.setConfigurationKey(spiRegisterDto.getConfigurationKey());
        queryBean.setSpiType(spiRegisterDto.getSpiType());
        queryBean.setValueType(ConfigurationValueType.SPI);
        List<ConfigurationMetadata> metadataList = this.repository.search(queryBean);
        ConfigurationMetadataDiff diff = new ConfigurationMetadataDiff();
        // With no match, the DTO's properties are copied onto a new record forced to the SPI value
        // type, and the diff is marked as created.
        if (CollectionUtils.isEmpty(metadataList)) {
            BeanUtils.copyProperties(spiRegisterDto, diff);
            diff.setCreateFlag(true);
            ConfigurationMetadata metadata = new ConfigurationMetadata();
            BeanUtils.copyProperties(spiRegisterDto, metadata);
            metadata.setValueType(ConfigurationValueType.SPI);
            this.repository.save(metadata);
        } else {
            diff.setCreateFlag(false);
            // Only the first match is updated if the search returns several.
            ConfigurationMetadata oldMeta = metadataList.get(0);
            if (ConfigurationValueInsertType.RADIO.equals(spiRegisterDto.getConfigurationValueInsertType())
                    && ConfigurationValueInsertType.SELECT.equals(oldMeta.getConfigurationValueInsertType())) {
                // 由多选改为单选
                diff.setMultiToSingle(true);
            }
            diff.setDeleteItem(new ArrayList<>());
            if (!CollectionUtils.isEmpty(oldMeta.getConfigurationItemList())) {
                // Both maps are keyed by item value, and toMap throws if either list repeats a
                // value. Old items whose value is missing from the new list go into the diff as
                // deleted, for example old values a, b, c against new a, c give b.
                Map<String, ConfigurationItem> oldItem = oldMeta.getConfigurationItemList().stream().collect(Collectors.toMap(ConfigurationItem::getValue, i->i));
                Map<String, ConfigurationItem> newItem = CollectionUtils.emptyIfNull(spiRegisterDto.getConfigurationItemList()).stream().collect(Collectors.toMap(ConfigurationItem::getValue, i->i));
                oldItem.forEach((val, item)->{
                    if (!newItem.containsKey(val)){
                        diff.getDeleteItem().add(item);
                    }
                });
            }
            // Copying runs after the deleted items are computed, because it replaces the old
            // record's properties with the DTO's.
            BeanUtils.copyProperties(spiRegisterDto, oldMeta);
            BeanUtils.copyProperties(spiRegisterDto, diff);
            repository.updateById(oldMeta, oldMeta.getId());
        }
        return diff;
    }

    /**
     * Returns one tree per record whose parent id is 0, each built by that record from the whole
     * list; a null list gives an empty result.
     */
    public List<ConfigurationMetadataTreeVo> buildTree(List<ConfigurationMetadataVo> list) {
        if (null == list) {
            return Collections.emptyList();
        }
        return list.stream()
                .filter(c -> c.getParentId().equals(0L)).map(c -> c.buildTree(list))
                .collect(Collectors.toList());
    }

    /**
     * 根据导出数据导入配置元数据，已存在的配置按key更新.
     *
     * @param exportDataList 导出数据列表
     */
    public void importByConfigurationExportData(List<ConfigurationExportData> exportDataList) {
        // Keys are unique within a function group, so metadata is keyed by group code and key.
        Map<String, ConfigurationMetadata> metadataByKey = this.repository.findAll().stream()
                .collect(Collectors.toMap(m -> m.getFunctionGroupCode() + ":" + m.getConfigurationKey(), m->m));
        // Export records are grouped by function group name and key, and only the first record of
        // each group is imported.
        Map<String, List<ConfigurationExportData>> exportDataByKey = exportDataList.stream().collect(
                Collectors.groupingBy(e -> e.getFunctionGroupName() + ":" + e.getConfigurationKey()));
        // Shared across the recursive calls so each parent is imported before its children and not
        // again when reached from another child.
        Map<Long, ConfigurationMetadata> alreadyHandlerMetadataById = new HashMap<>(exportDataByKey.size());
        exportDataByKey.forEach((key, subList) -> {
            ConfigurationExportData configurationExportData = subList.get(0);
            importByConfigurationExportData(key, metadataByKey, exportDataList, configurationExportData, alreadyHandlerMetadataById);
        });
    }

    /**
     * Finds the parent's export record by its exported metadata id, imports it first when not yet
     * handled, then creates or updates this record against the parent's stored metadata.
     */
    private void importByConfigurationExportData(String configurationKey, Map<String, ConfigurationMetadata> metadataByKey,
                                                 List<ConfigurationExportData> exportDataList, ConfigurationExportData exportData,
                                                 Map<Long, ConfigurationMetadata> alreadyHandlerMetadataById) {
        String parentConfigurationKey = "";
        Long parentId = exportData.getParentId();
        // 存在父配置时先导入父配置
        if (null != parentId && !parentId.equals(0L)) {
            // A parent id with no matching export record fails through AssertUtil with the missing
            // id.
            ConfigurationExportData parentExportData = exportDataList.stream().filter(e -> e.getConfigurationMetadataId().equals(parentId)).findFirst().orElse(null);
            AssertUtil.notNull(parentExportData, ConfigurationApiResultCode.OBJECT_NOT_FOUND, parentId);
            parentConfigurationKey = parentExportData.getFunctionGroupName() + ":" + parentExportData.getConfigurationKey();
            if (!alreadyHandlerMetadataById.containsKey(parentId)) {
                importByConfigurationExportData(parentConfigurationKey, metadataByKey, exportDataList, parentExportData, alreadyHandlerMetadataById);
            }
        }
        // For a root record the lookup uses an empty key, which no stored record has, so
        // parentMeta is null unless some key is empty.
        ConfigurationMetadata parentMeta = metadataByKey.get(parentConfigurationKey);
        ConfigurationMetadata configurationMetadata = metadataByKey.get(configurationKey);
        if (null == configurationMetadata) {
            configurationMetadata = ConfigurationMetadata.fromConfigurationExportData(parentMeta, exportData);
            repository.save(configurationMetadata);
        } else {
            configurationMetadata.modifyByConfigurationExportData(parentMeta, exportData);
            repository.updateById(configurationMetadata, configurationMetadata.getId());
        }
        // Updating the map lets later children of this record find it as their parent.
        metadataByKey.put(configurationMetadata.getFunctionGroupCode() + ":" + configurationMetadata.getConfigurationKey(), configurationMetadata);
        alreadyHandlerMetadataById.put(configurationMetadata.getId(), configurationMetadata);
    }
}
