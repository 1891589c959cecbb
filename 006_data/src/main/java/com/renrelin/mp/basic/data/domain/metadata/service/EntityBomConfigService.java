/*
 * Stores the item configuration of BOM-structured entities: one main item plus any number of sub
 * items. Each item is a config row that points at its source by id and by source type, which is
 * the Entity or EntityRelease class name. Each public write returns early unless the entity's
 * struct type is BOM. While the rows are built, each item's display fields are refilled from the
 * released metadata of the item entity for the request tenant, using EntityMetadataHandleService
 * fetched from the Spring context. release copies an entity's configs into new current rows bound
 * to the release, and findCurrentReleaseByItemEntityCode reads those rows back.
 */
package com.renrelin.mp.basic.data.domain.metadata.service;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityMetadataVo;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityBomConfig;
import com.renrelin.mp.basic.data.domain.metadata.entity.EntityRelease;
import com.renrelin.mp.basic.data.domain.metadata.repository.EntityBomConfigRepository;
import com.renrelin.mp.basic.data.domain.metadata.repository.query.EntityBomConfigQueryBean;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class EntityBomConfigService implements ApplicationContextAware {
    private final EntityBomConfigRepository repository;
    /**
     * Spring sets this through setApplicationContext after construction; initDisplayFields reads
     * it, so no configs can be built before it is set.
     */
    private ApplicationContext applicationContext;

    public EntityBomConfigService(EntityBomConfigRepository repository) {
        this.repository = repository;
    }

    /**
     * 创建BOM结构的物料信息配置
     */
    public void createEntityBomConfig(Entity entity, EntityBomConfigDto entityBomConfigDto) {
        // Null arguments and non-BOM entities are skipped silently rather than rejected.
        if (null == entity || null == entityBomConfigDto || !StructType.BOM.equals(entity.getStructType())) {
            return;
        }

        // The main item goes first in the insert list, followed by the sub items in input order.
        // Validation covers all of them before the single insert, so one bad item stops the whole
        // batch.
        EntityBomConfig mainEntityBomConfig = buildMainEntityBomConfig(entity, entityBomConfigDto.getMainItem());
        List<EntityBomConfig> subEntityBomConfig = buildSubEntityBomConfig(entity, entityBomConfigDto.getSubItems());

        List<EntityBomConfig> needCreateList = new ArrayList<>();
        needCreateList.add(mainEntityBomConfig);
        needCreateList.addAll(subEntityBomConfig);

        validateConfig(needCreateList);
        repository.batchInsert(needCreateList);
    }

    /**
     * 查询BOM结构的物料信息配置
     *
     * @param bomSourceId BOM来源ID
     */
    public EntityBomConfigDto getByBomSourceId(long bomSourceId) {
        // Looks up rows by source id alone, ignoring source type, and returns null rather than an
        // empty DTO when no rows exist.
        List<EntityBomConfig> configList = repository.findByBomSourceId(bomSourceId);
        if (CollectionUtils.isEmpty(configList)) {
            return null;
        }
        return buildEntityBomConfigDto(configList);
    }

    /**
     * Splits rows by itemMainFlag: the first row whose flag is true becomes the main item, and
     * every other row, including rows with a null flag, becomes a sub item. With no main row it
     * fails with MISSING_MAIN_ENTITY_FOR_BOM.
     */
    private EntityBomConfigDto buildEntityBomConfigDto(List<EntityBomConfig> configList) {
        EntityBomConfig mainEntityBomConfig = configList.stream()
                .filter(config -> Boolean.TRUE.equals(config.getItemMainFlag()))
                .findFirst()
                .orElse(null);
        AssertUtil.notNull(mainEntityBomConfig, BasicDataApiResultCode.MISSING_MAIN_ENTITY_FOR_BOM);

        List<EntityBomConfig> subEntityBomConfig = configList.stream()
                .filter(config -> !Boolean.TRUE.equals(config.getItemMainFlag()))
                .collect(Collectors.toList());
        EntityBomConfigDto configDto = new EntityBomConfigDto();
        configDto.setMainItem(mainEntityBomConfig.toEntityBomDto());
        configDto.setSubItems(subEntityBomConfig.stream().map(EntityBomConfig::toEntityBomDto).collect(Collectors.toList()));

        return configDto;
    }

    /**
     * 更新BOM结构的物料信息配置
     */
    public void modifyEntityBomConfig(Entity entity, EntityBomConfigDto entityBomConfigDto) {
        if (null == entity || null == entityBomConfigDto || !StructType.BOM.equals(entity.getStructType())) {
            return;
        }
        // Replaces by deleting and then recreating: all rows whose source is this entity are
        // removed, and the full set is rebuilt from the DTO, so items left out of the DTO are
        // dropped. The null and BOM checks inside the create call repeat this one and pass.
        repository.deleteByBomSourceIdAndBomSourceType(entity.getId(), Entity.class.getName());
        createEntityBomConfig(entity, entityBomConfigDto);
    }

    /**
     * Field codes must be unique only among one item's custom fields, because the set of seen
     * codes is reset for each item, so two items may share a code. For example, custom fields x,
     * y, x on one item throw CODE_REPEAT at the second x. Items without custom fields are skipped.
     */
    private void validateConfig(List<EntityBomConfig> needCreateList) {
        for (EntityBomConfig entityBomConfig : needCreateList) {
            Set<String> existFieldCodes = new HashSet<>();
            if (null != entityBomConfig.getItemCustomFields()) {
                for (EntityFieldDto customFieldDto : entityBomConfig.getItemCustomFields()) {
                    AssertUtil.isFalse(existFieldCodes.contains(customFieldDto.getCode()), BasicDataApiResultCode.CODE_REPEAT, customFieldDto.getCode());
                    existFieldCodes.add(customFieldDto.getCode());
                }
            }
        }
    }

    private List<EntityBomConfig> buildSubEntityBomConfig(Entity entity, List<EntityBomConfigDto.EntityBomDto> subItems) {
        // A null sub-item list yields no sub configs, so a BOM can be saved with only its main
        // item.
        if (null == subItems) {
            return Collections.emptyList();
        }
        return subItems.stream()
                .map(dto -> EntityBomConfig.buildSubConfig(entity, initDisplayFields(dto)))
                .collect(Collectors.toList());
    }

    private EntityBomConfig buildMainEntityBomConfig(Entity entity, EntityBomConfigDto.EntityBomDto mainItem) {
        return EntityBomConfig.buildMainConfig(entity, initDisplayFields(mainItem));
    }

    /**
     * Changes the given DTO in place and returns it. Its display fields become copies of the
     * fields that the item entity's released metadata, for the current request tenant, marks as
     * name fields. When no released metadata is found, the DTO keeps its own display fields.
     */
    private EntityBomConfigDto.EntityBomDto initDisplayFields(EntityBomConfigDto.EntityBomDto dto) {
        // The handler service is fetched from the context on every call rather than held in a
        // field.
        EntityMetadataHandleService entityMetadataHandleService = applicationContext.getBean(EntityMetadataHandleService.class);
        EntityMetadataVo entityMetadataVo = entityMetadataHandleService.loadReleaseEntityMetadata(dto.getEntityCode(), ServiceContext.getContext().getRequestTenantId());
        if (null != entityMetadataVo) {
            dto.setItemDisplayFields(entityMetadataVo.getFields().stream()
                    .filter(f -> Boolean.TRUE.equals(f.getNameField()))
                    .map(f -> {
                                EntityFieldDto fieldDto = new EntityFieldDto();
                                BeanUtils.copyProperties(f, fieldDto);
                                return fieldDto;
                            }
                    ).collect(Collectors.toList()));
        }
        return dto;
    }

    /**
     * 删除实体上BOM结构的物料信息配置
     */
    public void deleteEntityBomConfig(Entity entity) {
        // Deletes by source id alone, whatever the source type.
        if (null == entity || !StructType.BOM.equals(entity.getStructType())) {
            return;
        }
        repository.deleteByBomSourceId(entity.getId());
    }

    /**
     * 实体发布，将当前实体的物料信息配置复制一份新的绑定到实体发布上，并且将原物料信息配置变更为历史状态
     */
    public void release(List<Entity> entityList, List<EntityRelease> releaseList) {
        // Only BOM entities and BOM releases take part; the two lists are matched by code below.
        entityList = entityList.stream().filter(e -> StructType.BOM.equals(e.getStructType())).collect(Collectors.toList());
        releaseList = releaseList.stream().filter(e -> StructType.BOM.equals(e.getStructType())).collect(Collectors.toList());

        // 1、获取发布的实体，对应的物料信息配置
        List<EntityBomConfig> bomConfigs = getBomConfigs(entityList);
        if (CollectionUtils.isEmpty(bomConfigs)) {
            return;
        }

        // Collectors.toMap throws IllegalStateException if two entities or two releases share a
        // code, so each code must appear once in each list. Configs are grouped by bomEntityCode,
        // which is then matched against the release code.
        Map<String, Entity> entityMap = entityList.stream().collect(Collectors.toMap(Entity::getCode, e -> e));
        Map<String, EntityRelease> releaseMap = releaseList.stream().collect(Collectors.toMap(EntityRelease::getCode, e -> e));
        Map<String, List<EntityBomConfig>> bomConfigMap = bomConfigs.stream().collect(Collectors.groupingBy(EntityBomConfig::getBomEntityCode));

        // 2、发布并将原记录变更为历史状态
        List<EntityBomConfig> releaseBomConfigs = new ArrayList<>(bomConfigs.size());
        // For each released code, that entity's configs are stamped with the entity's version and
        // saved, the current flag for the code is cleared, and a copy is prepared for the release.
        // The copies are inserted only at the end, after every removeCurrentFlag call, so the new
        // release rows are the ones left current.
        releaseMap.forEach((code, entityRelease) -> {
            List<EntityBomConfig> configs = bomConfigMap.get(code);
            if (CollectionUtils.isNotEmpty(configs)) {
                configs.forEach(config -> {
                    config.setBomEntityVersion(entityMap.get(code).getVersion());
                    // 原记录变更为历史状态
                    repository.updateById(config, config.getId());
                    repository.removeCurrentFlag(code);

                    // 复制并绑定到发布记录
                    EntityBomConfig releaseConfig = new EntityBomConfig();
                    BeanUtils.copyProperties(config, releaseConfig);
                    // Clearing the id and the creation audit fields makes batchInsert create new
                    // rows instead of reusing the identity of the entity's config.
                    releaseConfig.setId(null);
                    releaseConfig.setCreatedTime(null);
                    releaseConfig.setCreatedUserId(null);
                    releaseConfig.setCreatedUserName(null);

                    releaseConfig.setCurrentFlag(true);
                    releaseConfig.setBomSourceType(EntityRelease.class.getName());
                    // The copy is moved from the entity to the release record, using the release's
                    // id.
                    releaseConfig.setBomSourceId(releaseMap.get(code).getId());
                    releaseBomConfigs.add(releaseConfig);
                });
            }
        });

        repository.batchInsert(releaseBomConfigs);
    }

    /**
     * Loads only configs whose source type is the Entity class name, so configs already copied to
     * releases are not picked up again.
     */
    private List<EntityBomConfig> getBomConfigs(List<Entity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return Collections.emptyList();
        }
        List<Long> entityIds = entityList.stream().map(com.renrelin.mp.bc.dal.model.Entity::getId).collect(Collectors.toList());
        return repository.findByBomSourceIdInAndBomSourceType(entityIds, Entity.class.getName());
    }

    /**
     * Finds current configs bound to releases in which the given entity appears as an item, as the
     * main item or as a sub item depending on itemMainFlag.
     */
    public List<EntityBomConfig> findCurrentReleaseByItemEntityCode(String itemEntityCode, boolean itemMainFlag) {
        EntityBomConfigQueryBean queryBean = new EntityBomConfigQueryBean();
        queryBean.setBomSourceType(EntityRelease.class.getName());
        queryBean.setCurrentFlag(true);

        queryBean.setItemEntityCode(itemEntityCode);
        queryBean.setItemMainFlag(itemMainFlag);

        return repository.searchByQueryBean(queryBean);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
