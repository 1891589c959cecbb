/*
 * Reads, writes, copies, imports and exports configuration rows, each stored at a level (GLOBAL,
 * ZONE, TENANT or INSTANCE) with a level id. A write aimed at a level other than the loaded row's
 * either updates the row already at that level or creates one from the loaded row, and a source
 * row whose enable-modify flag is FALSE blocks this. Reads build a query of paired level-type and
 * level-id lists with buildAllLevelQueryBean, search the repository, and let merge keep one row
 * per key from the highest allowed level. Other paths reset or delete values that SPI metadata
 * changes make invalid, clone a tenant's rows for another tenant, and update or insert rows from
 * export data. The service holds only its injected repository and properties, so nothing is cached
 * between calls.
 */
package com.renrelin.mp.bbc.configuration.domain.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationConstant;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.ConfigurationItem;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.RelateConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bbc.configuration.domain.entity.Configuration;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadata;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadataDiff;
import com.renrelin.mp.bbc.configuration.domain.repository.ConfigurationRepository;
import com.renrelin.mp.bbc.configuration.domain.repository.query.ConfigurationQueryBean;
import com.renrelin.mp.bbc.configuration.infra.config.BbcConfigurationProperties;
import com.renrelin.mp.bbc.remotejob.dto.TenantCopyJobDto;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.EMPTY_VALUE;
import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.FUNCTION_GROUP_ERROR;
import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.LEVEL_EMPTY_VALUE;
import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.LOW_LEVEL_CONFIG_NOT_ALLOW_MODIFY;
import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.NOT_ALLOW_QUERY_LEVEL;
import static com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode.OBJECT_NOT_FOUND;

/**
 * 配置业务处理类
 *
 */
@AllArgsConstructor
public class ConfigurationService {

    /**
     * Logs each create and update with the level name and key, and logs whitelist misses in
     * checkConfigWitheList.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the whitelist map read by checkConfigWitheList; no other method here uses it.
     */
    private final BbcConfigurationProperties bbcConfigurationProperties;

    /**
     * All reads and writes go through this repository.
     */
    private final ConfigurationRepository configurationRepository;

    /**
     * Field names passed to LEVEL_EMPTY_VALUE errors together with the level name, so the message
     * tells which id is missing for which level.
     */
    private static final String TENANT_ID_FIELD_NAME = "tenantId";

    private static final String BUSINESS_ID_FIELD_NAME = "businessZoneId";

    private static final String APP_INSTANCE_ID_FIELD_NAME = "appInstanceId";

    /**
     * 修改配置
     *
     * @param id                  要修改的配置id
     * @param configurationModifyDto 要修改的配置参数
     */
    public void modifyConfiguration(Long id, ConfigurationModifyDto configurationModifyDto) {
        // A missing row raises OBJECT_NOT_FOUND with the id, so the shared modify path can assume
        // a non-null source.
        Configuration sourceConfiguration = configurationRepository.findOne(id);
        if (null == sourceConfiguration) {
            throw new BaseException(OBJECT_NOT_FOUND, id);
        }
        // The loaded row is only the starting point: if the dto names another level, the write may
        // go to a different row or create a new one.
        modifyConfiguration(configurationModifyDto, sourceConfiguration);
    }

    /**
     * 批量修改配置参数
     *
     * @param modifyDtoList 带修改的配置参数
     */
    public void batchModifyConfiguration(List<ConfigurationModifyDto> modifyDtoList) {
        // Flattens each dto and, depth first, every nested relate dto beneath it, so one call can
        // write a parent and its dependent settings. Example: dto A with child B, and B with child
        // C, gives [A, B, C].
        List<ConfigurationModifyDto> allModifyDtoList = new ArrayList<>();
        for (ConfigurationModifyDto dto : modifyDtoList) {
            allModifyDtoList.add(dto);
            allModifyDtoList.addAll(getAllChild(dto));
        }
        // Dtos whose value is null are dropped here and in the map below, so they neither load nor
        // change a row; their children were already flattened in and still count.
        List<Long> ids = allModifyDtoList.stream()
                .filter(i -> null != i.getConfigurationValue())
                .map(ConfigurationModifyDto::getId)
                .collect(Collectors.toList());
        // When the same id appears twice, the merge function keeps the first dto in flattened
        // order, so an earlier entry wins over a later duplicate.
        Map<Long, ConfigurationModifyDto> dtoMap = allModifyDtoList.stream()
                .filter(i -> null != i.getConfigurationValue())
                .collect(Collectors.toMap(ConfigurationModifyDto::getId, dto -> dto, (d1, d2) -> d1));
        // Skips the repository call when no dto carries a value. Ids with no stored row are absent
        // from the result and are ignored.
        if (!CollectionUtils.isEmpty(ids)) {
            List<Configuration> configurationList = configurationRepository.findByIdIn(ids);
            // Each loaded row goes through the same level-aware path as the single-id method, so
            // validation and the enable-modify check apply per row; an exception on one row ends
            // the loop.
            configurationList.forEach(configuration -> modifyConfiguration(dtoMap.get(configuration.getId()), configuration));
        }
    }

    /**
     * 获取所有下级配置参数
     *
     * @param dto 配置参数
     * @return 下级配置参数列表
     */
    private List<ConfigurationModifyDto> getAllChild(ConfigurationModifyDto dto) {
        // Recursion stops when a dto is null or has no item list; each child is added before its
        // own descendants, giving pre-order.
        if (null != dto && !CollectionUtils.isEmpty(dto.getConfigurationItemList())) {
            List<ConfigurationModifyDto> list = new ArrayList<>();
            for (RelateConfigurationModifyDto relateConfigurationModifyDto : dto.getConfigurationItemList()) {
                if (!CollectionUtils.isEmpty(relateConfigurationModifyDto.getRelateConfigurationList())) {
                    for (ConfigurationModifyDto configurationModifyDto : relateConfigurationModifyDto.getRelateConfigurationList()) {
                        list.add(configurationModifyDto);
                        list.addAll(getAllChild(configurationModifyDto));
                    }
                }
            }
            return list;
        }
        // Returns the shared immutable empty list; callers only pass it to addAll, which reads it
        // without changing it.
        return Collections.emptyList();
    }

    /**
     * 修改配置
     *
     * @param configurationModifyDto 要修改的配置信息
     * @param sourceConfiguration    处于上游层级的配置
     */
    private void modifyConfiguration(ConfigurationModifyDto configurationModifyDto, Configuration sourceConfiguration) {
        // Validation runs first, so a dto lacking the ids its level needs fails before any lookup
        // or write.
        validateConfigurationModifyDto(configurationModifyDto);
        // Same level as the source: the source row itself is edited. Enum constants are
        // singletons, so == compares them correctly.
        if (sourceConfiguration.getLevelType() == configurationModifyDto.getLevelType()) {
            modify(configurationModifyDto, sourceConfiguration);
        } else {
            // Only an explicit FALSE blocks writes at another level; a null flag is treated as
            // allowed.
            if (Boolean.FALSE.equals(sourceConfiguration.getEnableModify())) {
                throw new BaseI18nException(LOW_LEVEL_CONFIG_NOT_ALLOW_MODIFY);
            }
            Long levelId = configurationModifyDto.getLevelId();
            // Looks for an existing row with the same group code and key at the requested level
            // and id, so repeated writes at one level update one row instead of adding copies.
            Configuration targetConfiguration = configurationRepository
                    .findByFunctionGroupCodeAndConfigurationKeyAndLevelTypeAndLevelId(
                            sourceConfiguration.getFunctionGroupCode(), sourceConfiguration.getConfigurationKey(),
                            configurationModifyDto.getLevelType(), levelId);
            if (null != targetConfiguration) {
                modify(configurationModifyDto, targetConfiguration);
            } else {
                // No row yet at that level: the source row builds a new one from the dto, and it
                // is saved as a separate row.
                create(configurationModifyDto, sourceConfiguration);
            }
        }
    }

    /**
     * 校验修改的配置参数
     *
     * @param dto 修改的配置参数
     */
    private void validateConfigurationModifyDto(ConfigurationModifyDto dto) {
        // TENANT needs a tenant id, ZONE a tenant and business zone id, INSTANCE a tenant and app
        // instance id; GLOBAL and any other level pass unchecked. A null level type makes the enum
        // switch throw NullPointerException.
        switch (dto.getLevelType()) {
            case TENANT:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                break;
            case ZONE:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                validateField(dto.getLevelType(), dto.getBusinessZoneId(), BUSINESS_ID_FIELD_NAME);
                break;
            case INSTANCE:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                validateField(dto.getLevelType(), dto.getAppInstanceId(), APP_INSTANCE_ID_FIELD_NAME);
                break;
            default:
                break;
        }
    }

    /**
     * 校验配置信息
     *
     * @param dto 校验的配置信息
     */
    private void validateConfigurationDto(ConfigurationDto dto) {
        // Unlike the modify check, a ZONE request is refused outright with NOT_ALLOW_QUERY_LEVEL,
        // so single-value and upgrade lookups can only ask at GLOBAL, TENANT or INSTANCE.
        switch (dto.getLevelType()) {
            case TENANT:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                break;
            case ZONE:
                throw new BaseI18nException(NOT_ALLOW_QUERY_LEVEL);
            case INSTANCE:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                validateField(dto.getLevelType(), dto.getAppInstanceId(), APP_INSTANCE_ID_FIELD_NAME);
                break;
            default:
                break;
        }
    }

    /**
     * 校验查询参数
     *
     * @param dto 查询参数
     */
    public void validateQueryDto(ConfigurationQueryDto dto) {
        // A query must name its function group by id or by a non-blank code; either one is enough.
        if (null == dto.getFunctionGroupId() && StringUtils.isBlank(dto.getFunctionGroupCode())) {
            throw new BaseException(FUNCTION_GROUP_ERROR);
        }
        // Same per-level id rules as for modify dtos, including ZONE needing a business zone id.
        switch (dto.getLevelType()) {
            case TENANT:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                break;
            case ZONE:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                validateField(dto.getLevelType(), dto.getBusinessZoneId(), BUSINESS_ID_FIELD_NAME);
                break;
            case INSTANCE:
                validateField(dto.getLevelType(), dto.getTenantId(), TENANT_ID_FIELD_NAME);
                validateField(dto.getLevelType(), dto.getAppInstanceId(), APP_INSTANCE_ID_FIELD_NAME);
                break;
            default:
                break;
        }
    }

    /**
     * 校验区域或者实例id
     *
     * @param fieldValue 字段值
     * @param fieldName  字段名字
     */
    private void validateField(LevelType levelType, Long fieldValue, String fieldName) {
        // Only null is rejected; zero or negative ids pass.
        if (null == fieldValue) {
            throw new BaseException(LEVEL_EMPTY_VALUE, levelType.getName(), fieldName);
        }
    }

    /**
     * 在配置指定层级创建一个配置
     *
     * @param configurationModifyDto 要创建的配置
     * @param configuration          处于上游层级的配置
     */
    private void create(ConfigurationModifyDto configurationModifyDto, Configuration configuration) {
        // The new row is shaped by the source row's own method, which is also handed the
        // repository.
        Configuration newConfiguration = configuration.initFromModifyDto(configurationModifyDto, configurationRepository);
        logger.info("create configuration[{}.{}]", newConfiguration.getLevelType().getName(), newConfiguration.getConfigurationKey());
        configurationRepository.save(newConfiguration);
    }

    /**
     * 修改配置
     *
     * @param configurationModifyDto  配置参数修改数据
     * @param configuration           源配置
     */
    private void modify(ConfigurationModifyDto configurationModifyDto, Configuration configuration) {
        // The entity applies the dto to itself in memory first; the row is then written back by
        // its own id.
        configuration.modify(configurationModifyDto, configurationRepository);
        logger.info("update configuration[{}.{}]", configuration.getLevelType().getName(), configuration.getConfigurationKey());
        configurationRepository.updateById(configuration, configuration.getId());
    }

    /*************************************************查询业务********************************************/

    /**
     * 根据元数据创建全局配置
     *
     * @param metadata 元数据
     */
    public void createConfigurationByMetadata(ConfigurationMetadata metadata) {
        // Builds the row directly from the metadata and saves it; no lookup for an existing row is
        // made here.
        Configuration configuration = new Configuration(metadata);
        configurationRepository.save(configuration);
    }

    /**
     * 构建返回参数
     *
     * @param targetConfigList 已经处理过的配置列表
     * @param metadataList     原始元数据
     * @param metadataTreeList 有层级关系的元数据
     * @return vo列表
     */
    public List<ConfigurationFullVo> buildFullVo(List<Configuration> targetConfigList, List<ConfigurationMetadataVo> metadataList,
                                                 List<ConfigurationMetadataTreeVo> metadataTreeList, Boolean desensitizeFlag) {
        // Either list being empty gives an empty result rather than an error.
        if (CollectionUtils.isEmpty(targetConfigList) || CollectionUtils.isEmpty(metadataList)) {
            return Collections.emptyList();
        }
        // Each metadata entry must have one configuration, so a count mismatch raises
        // CONFIG_DATA_ERROR; equal counts alone do not prove the keys pair up.
        if (targetConfigList.size() != metadataList.size()) {
            throw new BaseException(ConfigurationApiResultCode.CONFIG_DATA_ERROR);
        }

        // Indexed by key, keeping the first row on duplicates, so the tree builder can find each
        // metadata node's row.
        Map<String, Configuration> configurationMap = targetConfigList.stream()
                .collect(Collectors.toMap(Configuration::getConfigurationKey, c -> c, (c1, c2) -> c1));

        // The tree list drives the shape of the result; the flat metadata list is used only for
        // the empty and count checks above.
        return Configuration.buildFullVoList(null, metadataTreeList, configurationMap, desensitizeFlag);
    }

    /**
     * 查询所有层级的配置
     *
     * @param queryDto 查询参数
     * @return 配置总和
     */
    public List<Configuration> queryAllLevelConfiguration(ConfigurationQueryDto queryDto) {

        // Fails fast on a missing function group or level id before any query is built.
        validateQueryDto(queryDto);

        // A null zone id is replaced by the empty-zone constant, which makes the builder leave out
        // the ZONE pair.
        ConfigurationQueryBean queryBean = buildAllLevelQueryBean(queryDto, ObjectUtils.defaultIfNull(queryDto.getBusinessZoneId(), ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID));

        // The builder sets only the level lists, so group code, group id and group id filters are
        // added here.
        queryBean.setFunctionGroupCode(queryDto.getFunctionGroupCode());
        queryBean.setFunctionGroupId(queryDto.getFunctionGroupId());
        queryBean.setGroupId(queryDto.getGroupId());

        // Returns raw rows from every matching level, unmerged; callers such as
        // getConfigMapByFunctionGroupCode pass them to merge.
        return configurationRepository.search(queryBean);
    }

    /**
     * 构建全级别查询参数
     *
     * @param queryDto       查询参数
     * @param businessZoneId 业务区域id
     * @return 查询参数
     */
    private ConfigurationQueryBean buildAllLevelQueryBean(ConfigurationDto queryDto, Long businessZoneId) {
        // Fills two lists in step so the i-th level type belongs with the i-th level id, and
        // GLOBAL with id 0 always comes first. Example: a TENANT request with tenant 7 and zone 3
        // gives types [GLOBAL, ZONE, TENANT] and ids [0, 3, 7].
        ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
        List<LevelType> queryLevelType = new ArrayList<>();
        List<Long> queryLevelId = new ArrayList<>();
        queryLevelType.add(LevelType.GLOBAL);
        queryLevelId.add(0L);
        // The ZONE pair is added only for a real zone id, whatever level was requested.
        if (!ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID.equals(businessZoneId)) {
            queryLevelType.add(LevelType.ZONE);
            queryLevelId.add(businessZoneId);
        }
        switch (queryDto.getLevelType()) {
            case TENANT:
                queryLevelType.add(LevelType.TENANT);
                queryLevelId.add(queryDto.getTenantId());
                break;
            case ZONE:
                // A ZONE request adds the instance and tenant pairs only when those ids are
                // present, since a zone-level dto may carry neither.
                if (queryDto.getAppInstanceId() != null) {
                    queryLevelType.add(LevelType.INSTANCE);
                    queryLevelId.add(queryDto.getAppInstanceId());
                }
                if (queryDto.getTenantId() != null) {
                    queryLevelType.add(LevelType.TENANT);
                    queryLevelId.add(queryDto.getTenantId());
                }
                break;
            case INSTANCE:
                // INSTANCE asks for both its tenant and its instance, so tenant-wide values can
                // fill keys the instance does not set.
                queryLevelType.add(LevelType.TENANT);
                queryLevelType.add(LevelType.INSTANCE);
                queryLevelId.add(queryDto.getTenantId());
                queryLevelId.add(queryDto.getAppInstanceId());
                break;
            default:
                break;
        }
        queryBean.setLevelType(queryLevelType);
        queryBean.setLevelId(queryLevelId);
        return queryBean;
    }

    /**
     * 将所有层级的配置进行合并
     *
     * @param configurationDto    请求参数
     * @param allLevelConfigList  所有层级的配置列表
     * @param businessZoneId      平台业务区域id
     * @return 合并后的数据
     */
    public List<Configuration> merge(ConfigurationDto configurationDto, List<Configuration> allLevelConfigList, Long businessZoneId) {
        // Keeps one row per configuration key; rows are keyed by key alone, without the group
        // code.
        Map<String, Configuration> mergeMap = new HashMap<>(allLevelConfigList.size());

        // The first filter keeps only rows in the caller's own scope: its zone, its tenant, its
        // instance (for INSTANCE requests) or GLOBAL with id 0. Rows for other tenants or
        // instances that the search let through are dropped.
        allLevelConfigList.stream()
                .filter(item -> {
                    // 先过滤不需要的区域
                    switch (configurationDto.getLevelType()) {
                        // TENANT and ZONE requests ignore instance rows; only INSTANCE requests
                        // accept rows for their own app instance.
                        case TENANT:
                        case ZONE:
                            return isMatchBusinessZone(item, businessZoneId)
                                    || isMatchTenant(item, configurationDto)
                                    || isMatchGlobal(item);
                        case INSTANCE:
                            return isMatchInstance(item, configurationDto)
                                    || isMatchBusinessZone(item, businessZoneId)
                                    || isMatchTenant(item, configurationDto)
                                    || isMatchGlobal(item);
                        // GLOBAL or any other level sees only the zone and global rows.
                        default:
                            return isMatchBusinessZone(item, businessZoneId) || isMatchGlobal(item);
                    }
                })
                .filter(item -> LevelType.ZONE.equals(item.getLevelType()) ||
                        item.getLevelType().getOrderNum() <= configurationDto.getLevelType().getOrderNum())
                .sorted((i1, i2) -> i2.getLevelType().getOrderNum() - i1.getLevelType().getOrderNum())
                .forEach(item -> {
                    // Before this step, rows whose level order number is above the requested
                    // level's are dropped (ZONE rows always stay), and the rest are sorted by
                    // order number, highest first. The first row seen for a key therefore wins,
                    // and the stable sort makes the earlier list entry win among rows of one
                    // level. Example: key k at GLOBAL and TENANT for a TENANT request keeps
                    // whichever of the two has the larger order number.
                    if (!mergeMap.containsKey(item.getConfigurationKey())) {
                        mergeMap.put(item.getConfigurationKey(), item);
                    }
                });
        // Order follows the HashMap, not the level or the input, so callers must not rely on it.
        return new ArrayList<>(mergeMap.values());
    }

    /**
     * 是否匹配全局区域
     *
     * @param item 被匹配的配置
     * @return 是否匹配
     */
    private boolean isMatchGlobal(Configuration item) {
        // GLOBAL rows count only with level id 0, the same id the query builder uses for GLOBAL.
        return LevelType.GLOBAL.equals(item.getLevelType()) && Objects.equals(item.getLevelId(), 0L);
    }

    /**
     * 是否匹配租户区域
     *
     * @param item              被匹配的配置
     * @param configurationDto  请求参数
     * @return 是否匹配
     */
    private boolean isMatchTenant(Configuration item, ConfigurationDto configurationDto) {
        // Objects.equals keeps a null tenant id from throwing; a null id matches only a row whose
        // level id is also null.
        return LevelType.TENANT.equals(item.getLevelType()) && Objects.equals(item.getLevelId(), configurationDto.getTenantId());
    }

    /**
     * 是否匹配业务区域
     *
     * @param item           被匹配的配置
     * @param businessZoneId 平台业务区域id
     * @return 是否匹配
     */
    private boolean isMatchBusinessZone(Configuration item, Long businessZoneId) {
        // A zone row never matches when the caller passed the empty-zone constant, even if a row
        // carries that id.
        return LevelType.ZONE.equals(item.getLevelType())
                && Objects.equals(item.getLevelId(), businessZoneId)
                && !ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID.equals(businessZoneId);
    }

    /**
     * 是否匹配实例区域
     *
     * @param item              被匹配的配置
     * @param configurationDto  请求参数
     * @return 是否匹配
     */
    private boolean isMatchInstance(Configuration item, ConfigurationDto configurationDto) {
        // Matches on the dto's app instance id, the same id the builder pairs with INSTANCE.
        return LevelType.INSTANCE.equals(item.getLevelType())
                && Objects.equals(item.getLevelId(), configurationDto.getAppInstanceId());
    }

    /**
     * 获取配置项
     *
     * @param functionGroupCode   功能组code
     * @param key                 key
     * @param levelType           层级
     * @param levelId             区域id
     * @return 配置项的值
     */
    public String getStringValue(String functionGroupCode, String key, LevelType levelType, Long levelId) {
        // Checks run in the order group code, key, level id, level type; the first missing one is
        // named in the EMPTY_VALUE error.
        if (StringUtils.isBlank(functionGroupCode)) {
            throw new BaseException(EMPTY_VALUE, "functionGroupCode");
        }
        if (StringUtils.isBlank(key)) {
            throw new BaseException(EMPTY_VALUE, "key");
        }
        if (null == levelId) {
            throw new BaseException(EMPTY_VALUE, "levelId");
        }
        if (null == levelType) {
            throw new BaseException(EMPTY_VALUE, "levelType");
        }
        // Exact lookup at one level only, with no fallback to broader levels, so a key set only at
        // GLOBAL returns null when asked at TENANT.
        Configuration configuration = configurationRepository.findByFunctionGroupCodeAndConfigurationKeyAndLevelTypeAndLevelId(
                functionGroupCode, key, levelType, levelId);
        return null == configuration ? null : configuration.getConfigurationValue();
    }

    /**
     * 获取配置项
     *
     * @param dto            配置dto
     * @param businessZoneId 平台业务区域id
     * @return 配置项
     */
    public String getStringValue(ConfigurationSingleQueryDto dto, Long businessZoneId) {
        // 校验参数
        validateConfigurationDto(dto);
        // 构建查询参数
        ConfigurationQueryBean queryBean = buildAllLevelQueryBean(dto, businessZoneId);
        // The search is narrowed to one group code and one key across all of the caller's levels.
        queryBean.setFunctionGroupCode(dto.getFunctionGroupCode());
        queryBean.setConfigurationKey(dto.getConfigurationKey());
        // 查询配置
        List<Configuration> configurationList = configurationRepository.search(queryBean);
        // 合并配置
        List<Configuration> mergeList = merge(dto, configurationList, businessZoneId);
        // merge keeps one row per key, so with a single key the list holds at most one row; it is
        // empty when no allowed level has the key, giving null.
        return CollectionUtils.isEmpty(mergeList) ? null : mergeList.get(0).getConfigurationValue();
    }

    /**
     * 批量获取配置项值
     *
     * @param queryList   查询对象
     * @return 值列表
     */
    public List<String> getStringValueList(List<ConfigurationItemQueryDto> queryList) {
        // Empty input returns an empty list without a query.
        if (CollectionUtils.isEmpty(queryList)) {
            return Collections.emptyList();
        }
        ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
        // Each field's values go into their own list, so the single search can return combinations
        // nobody asked for; the loop below filters those out.
        queryBean.setLevelType(queryList.stream().map(ConfigurationItemQueryDto::getLevelType).collect(Collectors.toList()));
        queryBean.setLevelId(queryList.stream().map(ConfigurationItemQueryDto::getLevelId).collect(Collectors.toList()));
        queryBean.setFunctionGroupCodeIn(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()));
        queryBean.setConfigurationKeyIn(queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        List<Configuration> configurationList = configurationRepository.search(queryBean);
        // Result positions match queryList: the i-th value answers the i-th query, with null where
        // no row matches all four fields.
        List<String> result = new ArrayList<>(queryList.size());

        for (ConfigurationItemQueryDto queryDto : queryList) {
            // A linear scan per query, so the cost grows with queries times rows; if several rows
            // match, findFirst takes the first in search order.
            Configuration configuration = configurationList.stream()
                    .filter(c -> c.getFunctionGroupCode().equals(queryDto.getFunctionGroupCode())
                            && c.getConfigurationKey().equals(queryDto.getKey())
                            && c.getLevelType().equals(queryDto.getLevelType())
                            && c.getLevelId().equals(queryDto.getLevelId()))
                    .findFirst().orElse(null);
            result.add(configuration==null ? null : configuration.getConfigurationValue());
        }

        return result;
    }

    /**
     * 批量获取配置项值
     *
     * @param queryList   查询对象
     * @return 值列表
     */
    public List<Object> getObjectValueList(List<ConfigurationItemQueryDto> queryList) {
        // Same lookup as getStringValueList, but each match is returned through getObjectVal
        // instead of the raw string value.
        if (CollectionUtils.isEmpty(queryList)) {
            return Collections.emptyList();
        }
        ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
        queryBean.setLevelType(queryList.stream().map(ConfigurationItemQueryDto::getLevelType).collect(Collectors.toList()));
        queryBean.setLevelId(queryList.stream().map(ConfigurationItemQueryDto::getLevelId).collect(Collectors.toList()));
        queryBean.setFunctionGroupCodeIn(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()));
        queryBean.setConfigurationKeyIn(queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        List<Configuration> configurationList = configurationRepository.search(queryBean);
        List<Object> result = new ArrayList<>(queryList.size());

        for (ConfigurationItemQueryDto queryDto : queryList) {
            Configuration configuration = configurationList.stream()
                    .filter(c -> c.getFunctionGroupCode().equals(queryDto.getFunctionGroupCode())
                            && c.getConfigurationKey().equals(queryDto.getKey())
                            && c.getLevelType().equals(queryDto.getLevelType())
                            && c.getLevelId().equals(queryDto.getLevelId()))
                    .findFirst().orElse(null);
            // Null marks a query with no exact match, which keeps positions aligned with the
            // input.
            result.add(configuration==null ? null : configuration.getObjectVal());
        }

        return result;
    }

    /**
     * 批量获取配置项值
     * 逻辑优化
     *
     * @param queryList   查询对象
     * @return 值列表
     */
    public List<Configuration> getObjectValueListUpgrade(ConfigurationQueryDto queryDto,
                                                         List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        // A null level dto or an empty item list returns an empty list without validating
        // anything.
        if (CollectionUtils.isEmpty(queryList) || null == queryDto) {
            return Collections.emptyList();
        }
        // 校验参数
        validateConfigurationDto(queryDto);
        // 构建查询参数
        ConfigurationQueryBean queryBean = buildAllLevelQueryBean(queryDto, businessZoneId);
        // Unlike getObjectValueList, the levels come from queryDto through the all-level builder
        // rather than from each item; only group codes and keys come from the items.
        queryBean.setFunctionGroupCodeIn(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()));
        queryBean.setConfigurationKeyIn(queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        // 查询配置
        List<Configuration> configurationList = configurationRepository.search(queryBean);
        // 合并配置
        List<Configuration> mergeList = merge(queryDto, configurationList, businessZoneId);
        // Matching below uses only group code and key, since merge has already picked one level
        // per key.
        List<Configuration> result = new ArrayList<>(queryList.size());

        // One entry per item in input order, with null where no allowed level supplied the key.
        for (ConfigurationItemQueryDto itemQueryDto : queryList) {
            Configuration configuration = mergeList.stream()
                    .filter(c -> c.getFunctionGroupCode().equals(itemQueryDto.getFunctionGroupCode())
                            && c.getConfigurationKey().equals(itemQueryDto.getKey()))
                    .findFirst().orElse(null);
            result.add(configuration);
        }

        return result;
    }

    /**
     * 根据功能模块编码查询配置
     *
     * @param dto 参数
     * @return key, val
     */
    public Map<String, String> getConfigMapByFunctionGroupCode(ConfigurationQueryDto dto) {
        // 查询所有配置项
        List<Configuration> configurationList = queryAllLevelConfiguration(dto);
        // 合并配置项
        List<Configuration> mergeList = merge(dto, configurationList, ObjectUtils.defaultIfNull(dto.getBusinessZoneId(), ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID));
        // 封装结果
        return CollectionUtils.isEmpty(mergeList) ? Collections.emptyMap() :
                mergeList.stream()
                        .collect(Collectors.toMap(
                                Configuration::getConfigurationKey,
                                Configuration::getConfigurationValue,
                                (i1, i2) -> i1));
    }

    /**
     * 将该分组下的配置移动到目标分组
     *
     * @param sourceGroupId   源分组id
     * @param targetGroupId   目标分组id
     */
    public void moveToTargetGroup(Long sourceGroupId, long targetGroupId) {
        // Bulk reassignment done in the repository; rows are not loaded or checked here.
        configurationRepository.updateGroupIdByGroupId(sourceGroupId, targetGroupId);
    }

    /**
     * 根据元数据修改配置初始化信息
     *
     * @param metadata 元数据
     */
    public void modifyByMetadata(ConfigurationMetadata metadata) {
        // Copies the metadata's name, description and desensitize flag onto the stored rows
        // selected by its function group id and key.
        configurationRepository.updateNameAndDescription(metadata.getName(), metadata.getDescription(), metadata.getDesensitizeFlag(),
                metadata.getFunctionGroupId(), metadata.getConfigurationKey());
    }

    /**
     * 更新SPI配置值
     *
     * @param spiRegisterDto  spi注册参数
     * @param diff            元数据属性diff记录
     */
    public void updateSpiConfigVal(SpiRegisterDto spiRegisterDto, ConfigurationMetadataDiff diff) {
        // A newly registered SPI key gets a fresh row built from the registration data, with the
        // value type forced to SPI after copying.
        if (Boolean.TRUE.equals(diff.getCreateFlag())) {
            ConfigurationMetadata metadata = new ConfigurationMetadata();
            // Spring's copyProperties copies properties matched by name and compatible type;
            // anything the dto lacks stays at its default.
            BeanUtils.copyProperties(spiRegisterDto, metadata);
            metadata.setValueType(ConfigurationValueType.SPI);
            createConfigurationByMetadata(metadata);
        }
        else if(Boolean.TRUE.equals(diff.getMultiToSingle()) || !CollectionUtils.isEmpty(diff.getDeleteItem())){
            ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
            queryBean.setFunctionGroupId(diff.getFunctionGroupId());
            queryBean.setConfigurationKey(diff.getConfigurationKey());
            // Searches by group id and key with no level filter, to reach the key's rows at every
            // level.
            List<Configuration> configurationList = configurationRepository.search(queryBean);
            if(!CollectionUtils.isEmpty(configurationList)){
                updateSpiConfigList(diff, configurationList);
            }
        }
    }

    /**
     * 修改元数据属性,触发配置状态变更
     *
     * @param diff                 元数据属性diff记录
     * @param configurationList    该配置的所有层级配置列表
     */
    private void updateSpiConfigList(ConfigurationMetadataDiff diff, List<Configuration> configurationList) {
        // Gathers rows whose stored value the new metadata no longer allows; one row can be added
        // twice, once per rule.
        List<Configuration> needToDeleteConfigs = new ArrayList<>(configurationList.size());
        if(Boolean.TRUE.equals(diff.getMultiToSingle())){
            // When switching from multi to single value, any value containing a comma counts as a
            // multi-value list and is invalidated. Example: "a,b" is caught, "a" is not.
            configurationList.stream()
                    .filter(c -> StringUtils.isNotBlank(c.getConfigurationValue()) && c.getConfigurationValue().contains(","))
                    .forEach(needToDeleteConfigs::add);
        }
        if(!CollectionUtils.isEmpty(diff.getDeleteItem())){
            // Only exact matches count, so a stored "a,c" is not caught by this rule when "c" is
            // deleted.
            Set<String> deleteItemVal = diff.getDeleteItem().stream().map(ConfigurationItem::getValue).collect(Collectors.toSet());
            configurationList.stream()
                    .filter(c -> StringUtils.isNotBlank(c.getConfigurationValue()) && deleteItemVal.contains(c.getConfigurationValue()))
                    .forEach(needToDeleteConfigs::add);
        }

        // A set, so a row caught by both rules is deleted once.
        Set<Long> needToDeleteConfigIds = new HashSet<>(needToDeleteConfigs.size());

        // GLOBAL rows are reset to the diff's default value instead of deleted, so the key keeps a
        // base value; the flag limits the reset to the first GLOBAL row found.
        boolean updateGlobal = false;
        for (Configuration needToDeleteConfig : needToDeleteConfigs) {
            if(LevelType.GLOBAL == needToDeleteConfig.getLevelType()){
                if(!updateGlobal){
                    updateGlobal = true;
                    needToDeleteConfig.setConfigurationValue(diff.getDefaultValue());
                    configurationRepository.updateById(needToDeleteConfig, needToDeleteConfig.getId());
                }
            }
            else {
                // Rows at other levels are deleted rather than reset.
                needToDeleteConfigIds.add(needToDeleteConfig.getId());
            }
        }

        // One bulk delete, skipped when nothing qualifies.
        if(!CollectionUtils.isEmpty(needToDeleteConfigIds)){
            configurationRepository.deleteByIdIn(needToDeleteConfigIds);
        }
    }

    /**
     * 检查配置项是否在白名单中
     *
     * @param functionGroupCodes 功能模块编码列表
     * @param keys               配置项key列表
     */
    public void checkConfigWitheList(List<String> functionGroupCodes, List<String> keys) {
        // Either list being empty means there is nothing to check.
        if (CollectionUtils.isEmpty(functionGroupCodes) || CollectionUtils.isEmpty(keys)) {
            return;
        }
        // Codes and keys are parallel lists, with position i pairing the i-th code with the i-th
        // key, so their lengths must match or BASE is raised.
        if (functionGroupCodes.size() != keys.size()) {
            throw new BaseI18nException(ConfigurationApiResultCode.BASE);
        }

        Map<String, Set<String>> witheList = bbcConfigurationProperties.getWhiteList();
        // With no whitelist configured, the check logs an error and lets everything through.
        if (MapUtils.isEmpty(witheList)) {
            logger.error("无配置项白名单");
            return;
        }
        // Misses are only logged, never thrown, so callers go on regardless. Example: whitelist
        // {g: {k1}} with pairs (g, k2) and (h, k1) logs k2 as not listed and h as having no
        // whitelist.
        for (int i = 0; i < functionGroupCodes.size(); i++) {
            String code = functionGroupCodes.get(i);
            Set<String> configurationKeys = witheList.get(code);
            if (CollectionUtils.isEmpty(configurationKeys)) {
                logger.error("功能编码[{}]未配置白名单", code);
                continue;
            }
            String key = keys.get(i);
            if (!configurationKeys.contains(key)) {
                logger.error("配置key[{}]不在白名单中", key);
            }
        }
    }

    /**
     * 租户复制
     *
     * @param dto 复制参数
     */
    public void copyTenant(TenantCopyJobDto dto) {
        // Ids of every source scope to copy: the source tenant plus the source zone and instance
        // ids, which are the keys of the copy maps.
        List<Long> levelIds = new ArrayList<>();
        levelIds.add(dto.getSourceTenantId());
        if(dto.getCopyAppInstances() != null && !dto.getCopyAppInstances().isEmpty()){
            levelIds.addAll(dto.getCopyAppInstances().keySet());
        }
        if(dto.getCopyBusinessZones() != null && !dto.getCopyBusinessZones().isEmpty()){
            levelIds.addAll(dto.getCopyBusinessZones().keySet());
        }
        ConfigurationQueryBean queryBean = new ConfigurationQueryBean();
        // GLOBAL rows are not requested, so they get no per-tenant copy.
        queryBean.setLevelType(List.of(LevelType.TENANT, LevelType.ZONE, LevelType.INSTANCE));
        queryBean.setLevelId(levelIds);
        List<Configuration> list = configurationRepository.search(queryBean);
        List<Configuration> copyList = new ArrayList<>();
        // Each row is checked against the id set for its own level before copying, since the
        // search takes level types and ids as separate lists.
        for (Configuration configuration : list) {
            copyConfiguration(dto, copyList, configuration);
        }
        // All copies go in one batch insert, skipped when the list is empty.
        if (!copyList.isEmpty()) {
            configurationRepository.batchInsert(copyList);
        }
    }

    /**
     * 复制配置
     *
     * @param dto 复制参数
     * @param copyList 复制结果
     * @param configuration 复制的配置
     */
    private void copyConfiguration(TenantCopyJobDto dto, List<Configuration> copyList, Configuration configuration) {
        // A TENANT row is copied only for the source tenant, and a ZONE or INSTANCE row only when
        // its id is a key of the matching copy map; GLOBAL rows are skipped.
        switch (configuration.getLevelType()) {
            case GLOBAL:
                break;
            case TENANT:
                if (configuration.getLevelId().equals(dto.getSourceTenantId())) {
                    copyList.add(copyConfiguration(configuration, dto));
                }
                break;
            case ZONE:
                if (dto.getCopyBusinessZones() != null && dto.getCopyBusinessZones().containsKey(configuration.getLevelId())) {
                    copyList.add(copyConfiguration(configuration, dto));
                }
                break;
            case INSTANCE:
                if (dto.getCopyAppInstances() != null && dto.getCopyAppInstances().containsKey(configuration.getLevelId())) {
                    copyList.add(copyConfiguration(configuration, dto));
                }
                break;
            default:
                break;

        }
    }

    /**
     * 复制配置
     *
     * @param source 原配置
     * @param dto    复制参数
     * @return 新的配置
     */
    private Configuration copyConfiguration(Configuration source, TenantCopyJobDto dto) {
        // Builds a fresh row instead of cloning, so no id is carried over; null strings become
        // empty strings and null ids become 0.
        Configuration target = new Configuration();
        target.setConfigurationKey(source.getConfigurationKey());
        target.setConfigurationValue(StringUtils.defaultString(source.getConfigurationValue()));
        target.setName(StringUtils.defaultString(source.getName()));
        target.setValueType(source.getValueType());
        target.setDescription(StringUtils.defaultString(source.getDescription()));
        target.setGroupId(ObjectUtils.defaultIfNull(source.getGroupId(), 0L));
        // A null enable-modify flag becomes false.
        target.setEnableModify(Boolean.TRUE.equals(source.getEnableModify()));
        target.setFunctionGroupCode(StringUtils.defaultString(source.getFunctionGroupCode()));
        target.setFunctionGroupId(ObjectUtils.defaultIfNull(source.getFunctionGroupId(), 0L));
        target.setSourceType(StringUtils.defaultString(source.getSourceType()));
        target.setSourceId(ObjectUtils.defaultIfNull(source.getSourceId(), 0L));
        target.setLevelType(source.getLevelType());
        // Every copy belongs to the target tenant, whatever its level.
        target.setTenantId(dto.getTargetTenantId());
        switch (target.getLevelType()) {
            case TENANT:
                target.setLevelId(dto.getTargetTenantId());
                target.setBusinessZoneId(0L);
                target.setAppInstanceId(0L);
                break;
            case ZONE:
                // The copy map gives, for a source zone id, an object whose id is the target zone.
                // Example: source zone 11 mapped to an entry with id 21 gives level id 21,
                // business zone 21 and app instance 0.
                target.setLevelId(dto.getCopyBusinessZones().get(source.getLevelId()).getId());
                target.setBusinessZoneId(target.getLevelId());
                target.setAppInstanceId(0L);
                break;
            case INSTANCE:
                // Same remapping for instances: the new instance id becomes both the level id and
                // the app instance id, with zone 0.
                target.setLevelId(dto.getCopyAppInstances().get(source.getLevelId()).getId());
                target.setBusinessZoneId(0L);
                target.setAppInstanceId(target.getLevelId());
                break;
            default:
                break;
        }
        return target;
    }

    /**
     * 查询指定层级的配置项
     *
     * @param queryDto 查询参数
     * @return 配置列表
     */
    public List<ConfigurationExportData> queryExportData(ConfigurationExportQueryDto queryDto) {
        // A null or empty level filter means all four levels; the default is written back into the
        // caller's dto.
        if (CollectionUtils.isEmpty(queryDto.getLevelTypeIn())) {
            queryDto.setLevelTypeIn(List.of(LevelType.GLOBAL, LevelType.TENANT, LevelType.ZONE, LevelType.INSTANCE));
        }
        return configurationRepository.queryExportData(queryDto);
    }

    /**
     * 根据配置文件导入配置项
     *
     * @param paramDto 导入参数
     */
    public void importByConfigurationExportData(ConfigurationImportParamDto paramDto) {
        List<ConfigurationExportData> exportDataList = paramDto.getExportDataList();
        // Loads every stored row and indexes it by group code, key, level type and level id joined
        // into one string; Collectors.toMap without a merge function throws IllegalStateException
        // if two rows give the same string.
        Map<String, Configuration> configurationMap = configurationRepository.findAll().stream()
                .collect(Collectors.toMap(
                        c -> c.getFunctionGroupCode() + ":" + c.getConfigurationKey() + c.getLevelType() + c.getLevelId(),
                        c -> c));
        // Each export entry updates the row found under the matching string, or else a new row is
        // built from the entry and saved.
        for (ConfigurationExportData configurationExportData : exportDataList) {
            String key = configurationExportData.getFunctionGroupName() + ":" + configurationExportData.getConfigurationKey()
                    + configurationExportData.getLevelType()
                    + configurationExportData.getLevelId();
            Configuration configuration = configurationMap.get(key);
            if (null != configuration) {
                // Mode 1 is passed to the entity's update as true; any other mode passes false.
                configuration.modifyByByConfigurationExportData(configurationExportData,1 == paramDto.getMode());
                configurationRepository.updateById(configuration, configuration.getId());
            } else {
                configuration = Configuration.fromConfigurationExportData(configurationExportData);
                configurationRepository.save(configuration);
            }
        }
    }
}
