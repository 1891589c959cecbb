/*
 * Manages configuration groups over ConfigurationGroupRepository. It lists groups by function with
 * an optional name filter, creates and modifies them, deletes them with a guard on system groups,
 * reorders them, and imports them from export rows. Field changes happen inside ConfigurationGroup
 * (its constructor, modify, modifyByConfigurationExportData and fromConfigurationExportData); the
 * service loads, checks and persists.
 */
package com.renrelin.mp.bbc.configuration.domain.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupCreateDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupOrderModifyDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationGroupVo;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationGroup;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationGroupRepository;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.dal.model.Entity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

public class ConfigurationGroupService {

    private final ConfigurationGroupRepository repository;

    public ConfigurationGroupService(ConfigurationGroupRepository repository) {
        this.repository = repository;
    }

    /**
     * A null functionId raises EMPTY_VALUE. Groups arrive sorted by order number. A null or empty
     * name keeps them all; otherwise the group name must contain it as a case-sensitive substring.
     */
    public List<ConfigurationGroupVo> queryByFunctionIdAndName(Long functionId, String name) {
        if (null == functionId) {
            throw new BaseException(ConfigurationApiResultCode.EMPTY_VALUE, "functionId");
        }
        return repository.findByFunctionIdOrSystemFlagOrderByOrderNumAsc(functionId, true).stream()
                .filter(group -> !StringUtils.hasLength(name) || group.getName().contains(name)).map(ConfigurationGroup::toVo).collect(Collectors.toList());
    }

    /**
     * Returns the id the group holds after save.
     */
    public Long create(ConfigurationGroupCreateDto createDto) {
        ConfigurationGroup group = new ConfigurationGroup(createDto);
        repository.save(group);
        return group.getId();
    }

    /**
     * A missing id raises OBJECT_NOT_FOUND before any change is made.
     */
    public void modify(Long id, ConfigurationGroupModifyDto modifyDto) {
        ConfigurationGroup group = repository.findOne(id);
        if (null == group) {
            throw new BaseException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, id);
        }
        group.modify(modifyDto);
        repository.updateById(group, id);
    }

    public void delete(Long id) {
        ConfigurationGroup group = repository.findOne(id);
        if (null == group) {
            throw new BaseException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, id);
        }
        // Only an explicit TRUE blocks deletion; a null system flag counts as deletable.
        if (Boolean.TRUE.equals(group.getSystemFlag())) {
            throw new BaseException(ConfigurationApiResultCode.SYSTEM_DATA_DEL_ERROR, id);
        }
        repository.delete(id);
    }

    /**
     * Numbers ids from 1 in list order, skipping 0 so it takes no number. Example: ids [5, 0, 9]
     * give group 5 order 1 and group 9 order 2. Each id is a separate update with no existence
     * check.
     */
    public void modifyOrder(ConfigurationGroupOrderModifyDto orderModifyDto) {
        int counter = 1;
        for (Long id : orderModifyDto.getIds()) {
            if (0L == id) {
                continue;
            }
            repository.updateOrderNumById(counter++, id);
        }
    }

    /**
     * Loads all groups once into a map keyed by id. An export row whose group id is in the map
     * updates that group; any other row creates a new group from the row.
     */
    public void importByConfigurationExportData(List<ConfigurationExportData> exportDataList) {
        Map<Long, ConfigurationGroup> allGroupById = repository.findAll().stream().collect(Collectors.toMap(Entity::getId, group -> group));
        for (ConfigurationExportData configurationExportData : exportDataList) {
            ConfigurationGroup configurationGroup = allGroupById.get(configurationExportData.getConfigurationGroupId());
            if (null != configurationGroup) {
                configurationGroup.modifyByConfigurationExportData(configurationExportData);
                repository.updateById(configurationGroup, configurationGroup.getId());
                continue;
            }
            configurationGroup = ConfigurationGroup.fromConfigurationExportData(configurationExportData);
            repository.save(configurationGroup);
            // The new group is added under the id it holds after save, so a later row carrying
            // that id updates it instead of creating another.
            allGroupById.put(configurationGroup.getId(), configurationGroup);
        }
    }
}
