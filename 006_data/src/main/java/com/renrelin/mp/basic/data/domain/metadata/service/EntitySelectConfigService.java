/*
 * Keeps select configurations attached to a source, identified by a class name and an id, which is
 * either an Entity draft or one of its EntityRelease records. Saving updates the draft's
 * configuration if one exists and creates it otherwise. On release, each draft configuration
 * records the entity's version and is copied under the EntityRelease source type, pointing at that
 * entity's release. The release step needs the new release records, matched to entities by code.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntitySelectConfig;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntitySelectConfigRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class EntitySelectConfigService {
    
    private final EntitySelectConfigRepository repository;
    
    public EntitySelectConfigService(EntitySelectConfigRepository repository) {
        this.repository = repository;
    }
    
    /**
     * The source type is the runtime class name of entity, while getByEntityId looks up
     * Entity.class's name; the two match only when a plain Entity is passed.
     */
    public void saveEntitySelectConfig(Entity entity, EntitySelectConfigDto dto) {
        EntitySelectConfig entitySelectConfig =
            repository.findBySourceTypeAndSourceId(entity.getClass().getName(), entity.getId());
        if (entitySelectConfig == null) {
            entitySelectConfig = EntitySelectConfig.fromDto(entity, dto);
            repository.save(entitySelectConfig);
        } else {
            entitySelectConfig.updateByDto(entity, dto);
            repository.updateById(entitySelectConfig, entitySelectConfig.getId());
        }
    }
    
    public EntitySelectConfig getByEntityId(long entityId) {
        return repository.findBySourceTypeAndSourceId(Entity.class.getName(), entityId);
    }
    
    public EntitySelectConfig getByReleaseEntityId(long releaseEntityId) {
        return repository.findBySourceTypeAndSourceId(EntityRelease.class.getName(), releaseEntityId);
    }
    
    /**
     * Both lists are keyed by code, so duplicate codes make toMap throw. Every config's entity
     * code must appear in entityList and releaseList, or the get calls below return null and
     * throw. An empty entityList returns without any writes.
     */
    public void release(List<Entity> entityList, List<EntityRelease> releaseList) {
        if (entityList.isEmpty()) {
            return;
        }
        Map<String, Entity> entityMap = entityList.stream()
            .collect(Collectors.toMap(Entity::getCode, e -> e));
        Map<String, EntityRelease> releaseMap = releaseList.stream()
            .collect(Collectors.toMap(EntityRelease::getCode, e -> e));
        List<EntitySelectConfig> configs = repository.findBySourceTypeAndSourceIdIn(Entity.class.getName(),
            entityList.stream().map(Entity::getId).collect(Collectors.toList()));
        Map<String, List<EntitySelectConfig>> entitySelectConfigMap = configs
            .stream().collect(Collectors.groupingBy(EntitySelectConfig::getEntityCode));
        List<EntitySelectConfig> releaseConfigs = new ArrayList<>(configs.size());
        entitySelectConfigMap.forEach((code, entityRelease) -> {
            List<EntitySelectConfig> entitySelectConfigs = entitySelectConfigMap.get(code);
            if (!CollectionUtils.isEmpty(entitySelectConfigs)) {
                entitySelectConfigs.forEach(config -> {
                    // 更新 config 表
                    config.setEntityVersion(entityMap.get(code).getVersion());
                    repository.updateById(config, config.getId());
                    // 创建 release 配置表
                    EntitySelectConfig releaseConfig = new EntitySelectConfig();
                    // The id and creation audit fields are excluded from the copy so each inserted
                    // row gets its own.
                    BeanUtils.copyProperties(config, releaseConfig, "id", "createdTime", "createdUserId",
                        "createdUserName");
                    releaseConfig.setSourceType(EntityRelease.class.getName());
                    releaseConfig.setSourceId(releaseMap.get(code).getId());
                    releaseConfigs.add(releaseConfig);
                });
            }
        });
        // The batch insert is skipped when no configs exist for these entities.
        if (!CollectionUtils.isEmpty(releaseConfigs)) {
            repository.batchInsert(releaseConfigs);
        }
    }
    
    /**
     * A null entity is ignored. Otherwise the delete filters on entity code and tenant, not on
     * source type or source id.
     */
    public void deleteConfigByEntity(Entity entity) {
        if (null == entity) {
            return;
        }
        repository.deleteByEntityCodeAndTenantId(entity.getCode(), entity.getTenantId());
    }
}
