/*
 * Keeps the sync configuration rows of an entity, keyed by the owner's class name and id. Each
 * owner has one main row carrying the main identity fields, plus one row per related field. Saving
 * replaces every row of an Entity. Release copies the Entity rows into new rows owned by the
 * EntityRelease with the same code. Reading a release turns its rows back into a DTO. Identity
 * field lists are stored as JSON text and parsed back into CodeNameDto lists, and rows can be
 * removed in bulk by entity code and tenant.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.metadata.dto.CodeNameDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigRelateDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntitySyncConfig;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntitySyncConfigRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * 实体同步配置领域服务
 *
 */
public class EntitySyncConfigService {

    private final EntitySyncConfigRepository repository;

    public EntitySyncConfigService(EntitySyncConfigRepository repository) {
        this.repository = repository;
    }

    /**
     * 保存实体同步配置
     */
    public void saveEntitySyncConfig(Entity entity, EntitySyncConfigDto entitySyncDto) {
        // 1 实体同步信息表 数据保存
        List<EntitySyncConfig> oldConfigList = repository.findBySourceTypeAndSourceId(entity.getClass().getName(), entity.getId());
        // Save is a full replace: every earlier row of this source is deleted by id before the new
        // set is inserted, so a relate config left out of the DTO disappears from storage. The
        // delete is not called when no rows exist.
        if (!oldConfigList.isEmpty()) {
            repository.deleteByIdIn(oldConfigList.stream().map(EntitySyncConfig::getId).collect(Collectors.toList()));
        }

        List<EntitySyncConfig> newConfigList = new ArrayList<>();
        EntitySyncConfig mainConfig = this.initEntitySyncConfig(entity);
        mainConfig.setMainConfig(true);
        // The main row has no relate field, so both relate columns hold empty strings instead of
        // null.
        mainConfig.setRelateFieldCode("");
        mainConfig.setRelateFieldName("");
        // The list is stored as JSON text; getDtoByReleaseEntityId turns it back into CodeNameDto
        // objects with JSON.parseArray.
        mainConfig.setIdentityFields(JSON.toJSONString(entitySyncDto.getMainIdentityFields()));
        newConfigList.add(mainConfig);

        // A null relate list leaves only the main row; otherwise each relate DTO adds one non-main
        // row, e.g. two relate configs give three rows in one batch insert.
        if (entitySyncDto.getRelateConfigs() != null) {
            for (EntitySyncConfigRelateDto relateConfigDto : entitySyncDto.getRelateConfigs()) {
                EntitySyncConfig relateConfig = this.initEntitySyncConfig(entity);
                relateConfig.setMainConfig(false);
                relateConfig.setRelateFieldCode(relateConfigDto.getRelateFieldCode());
                relateConfig.setRelateFieldName(relateConfigDto.getRelateFieldName());
                relateConfig.setIdentityFields(JSON.toJSONString(relateConfigDto.getIdentityFields()));
                newConfigList.add(relateConfig);
            }
        }
        repository.batchInsert(newConfigList);
    }

    /**
     * Fills the columns shared by main and relate rows. The source type is the runtime class name
     * of the passed object, which getByEntityId later matches against Entity.class.getName(). A
     * null version is stored as an empty string.
     */
    private EntitySyncConfig initEntitySyncConfig(Entity entity) {
        EntitySyncConfig config = new EntitySyncConfig();
        config.setEntityCode(entity.getCode());
        config.setEntityName(entity.getName());
        config.setEntityVersion(StringUtils.defaultString(entity.getVersion()));
        config.setSourceId(entity.getId());
        config.setSourceType(entity.getClass().getName());
        return config;
    }

    /**
     * 实体维护-根据实体id获取实体同步配置信息
     */
    public List<EntitySyncConfig> getByEntityId(long entityId) {

        // Reads only rows owned by an Entity, not those copied to a release with the same id.
        return repository.findBySourceTypeAndSourceId(Entity.class.getName(), entityId);
    }

    /**
     * 获取实体同步配置数据传输对象
     *
     * @param releaseEntityId 发布实体ID
     */
    public EntitySyncConfigDto getDtoByReleaseEntityId(long releaseEntityId) {
        List<EntitySyncConfig> configs = repository.findBySourceTypeAndSourceId(EntityRelease.class.getName(), releaseEntityId);
        EntitySyncConfigDto dto = new EntitySyncConfigDto();

        List<EntitySyncConfigRelateDto> relateConfigs = new ArrayList<>();
        dto.setRelateConfigs(relateConfigs);
        // Rows are split by the main flag, where null counts as false. The main row fills the main
        // identity fields, and if several exist the last one read wins. Every other row becomes
        // one relate DTO in the order the repository returns them.
        for (EntitySyncConfig config : configs) {
            if (Boolean.TRUE.equals(config.getMainConfig())) {
                if (StringUtils.isNotBlank(config.getIdentityFields())) {
                    dto.setMainIdentityFields(JSON.parseArray(config.getIdentityFields(), CodeNameDto.class));
                }
            } else {
                EntitySyncConfigRelateDto relateDto = new EntitySyncConfigRelateDto();
                relateDto.setRelateFieldCode(config.getRelateFieldCode());
                relateDto.setRelateFieldName(config.getRelateFieldName());
                // Blank JSON becomes an empty list rather than null, so callers can iterate relate
                // fields without a null check.
                if (StringUtils.isNotBlank(config.getIdentityFields())) {
                    relateDto.setIdentityFields(JSON.parseArray(config.getIdentityFields(), CodeNameDto.class));
                } else {
                    relateDto.setIdentityFields(Collections.emptyList());
                }
                relateConfigs.add(relateDto);
            }
        }
        // With no main row, or one with blank JSON, the main list is set empty. An unknown release
        // id therefore yields a DTO holding two empty lists.
        if (dto.getMainIdentityFields() == null) {
            dto.setMainIdentityFields(Collections.emptyList());
        }
        return dto;
    }

    /**
     * Both maps need unique codes, since Collectors.toMap throws IllegalStateException on a
     * duplicate key. Release ids are found by code, not by position in the lists.
     */
    public void release(List<Entity> entityList, List<EntityRelease> releaseList) {
        // An empty entity list returns before any repository query.
        if (entityList.isEmpty()) {
            return;
        }

        Map<String, Entity> entityMap = entityList.stream().collect(Collectors.toMap(Entity::getCode, e -> e));
        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, e -> e));
        List<EntitySyncConfig> configs = repository.findBySourceTypeAndSourceIdIn(Entity.class.getName()
                , entityList.stream().map(Entity::getId).collect(Collectors.toList()));
        // Grouping by entity code pairs each group of rows with its entity and its release through
        // the two code maps.
        Map<String, List<EntitySyncConfig>> entitySyncConfigMap = configs.stream().collect(Collectors.groupingBy(EntitySyncConfig::getEntityCode));
        List<EntitySyncConfig> releaseConfigs = new ArrayList<>(configs.size());
        entitySyncConfigMap.forEach((code, entityConfigs) -> {
            List<EntitySyncConfig> entitySyncConfigs = entitySyncConfigMap.get(code);
            if (!CollectionUtils.isEmpty(entitySyncConfigs)) {
                entitySyncConfigs.forEach(config -> {
                    // The entity's current version is written back into the Entity row before it
                    // is copied, so the release copy carries the same version.
                    config.setEntityVersion(entityMap.get(code).getVersion());
                    repository.updateById(config, config.getId());
                    EntitySyncConfig releaseConfig = new EntitySyncConfig();
                    // Id and creation audit fields are left out of the copy so the inserted
                    // release rows get their own; every other column, entity code included, comes
                    // over unchanged.
                    BeanUtils.copyProperties(config, releaseConfig, new String[]{"id", "createdTime", "createdUserId", "createdUserName"});
                    releaseConfig.setSourceType(EntityRelease.class.getName());
                    releaseConfig.setSourceId(releaseMap.get(code).getId());
                    releaseConfigs.add(releaseConfig);
                });
            }
        });

        // Insert is skipped when no entity had rows.
        if (!CollectionUtils.isEmpty(releaseConfigs)) {
            repository.batchInsert(releaseConfigs);
        }
    }

    public void deleteConfigByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        // Release rows get entityCode copied from the Entity rows, so deleting by code and tenant
        // can reach both kinds of row.
        this.repository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }
}
