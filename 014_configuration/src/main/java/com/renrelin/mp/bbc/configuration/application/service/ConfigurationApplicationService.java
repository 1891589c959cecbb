/*
 * Exposes the configuration API by handing work to domain services for groups, metadata,
 * configuration values and functions, and to a cache service for reading values. Write paths first
 * check function ids or codes against the running application's name. They then change metadata
 * and derive or update configuration rows from it, inside a transaction that rolls back on any
 * exception. Methods that register, modify or import metadata or values also evict all entries of
 * five named configuration caches. Cache-backed value reads pass the request's business zone, or a
 * constant when the request context has none. SPI registration takes a lock for each key around
 * each registration.
 */
package com.renrelin.mp.bbc.configuration.application.service;

import com.renrelin.mp.bbc.configuration.api.CenterFunctionTree;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationConstant;
import com.renrelin.mp.bbc.configuration.api.ConfigurationExportData;
import com.renrelin.mp.bbc.configuration.api.ConfigurationValueType;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationExportQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupCreateDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationGroupOrderModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationImportParamDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationModifyDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationRegisterDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.EnableRelateConfigurationMetadataQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.SpiRegisterDto;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationFullVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationGroupVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataTreeVo;
import com.renrelin.mp.bbc.configuration.api.vo.ConfigurationMetadataVo;
import com.renrelin.mp.bbc.configuration.domain.entity.Configuration;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationFunction;
import com.renrelin.mp.bbc.configuration.domain.entity.ConfigurationMetadata;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationFunctionService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationGroupService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationMetadataService;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationService;
import com.renrelin.mp.bbc.configuration.domain.service.SpiConfigurationRegister;
import com.renrelin.mp.bc.cache.annotation.MultiLevelEvict;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.exception.BaseException;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.lock.LockService;

import jakarta.validation.Valid;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class ConfigurationApplicationService implements ConfigurationApi {

    private final ConfigurationGroupService configurationGroupService;
    private final ConfigurationService configurationService;
    private final ConfigurationMetadataService configurationMetadataService;
    private final ConfigurationFunctionService configurationFunctionService;
    private final ConfigurationCacheService configurationCacheService;
    /**
     * May be null, since the constructor does not check it; only spiRegister needs it and rejects
     * a null instance itself.
     */
    private final LockService lockService;
    private final SpiConfigurationRegister spiConfigurationRegister;

    /**
     * Name of the running application, taken from spring.application.name with an empty default.
     * It limits function-id and function-code validation and function lookups to this
     * application's functions.
     */
    @Value("${spring.application.name:}")
    private String serviceName;

    /**
     * Only stores the collaborators and performs no null checks.
     */
    public ConfigurationApplicationService(ConfigurationGroupService configurationGroupService,
                                           ConfigurationService configurationService,
                                           ConfigurationMetadataService configurationMetadataService,
                                           ConfigurationFunctionService configurationFunctionService,
                                           ConfigurationCacheService configurationCacheService,
                                           LockService lockService,
                                           SpiConfigurationRegister spiConfigurationRegister) {
        this.configurationGroupService = configurationGroupService;
        this.configurationService = configurationService;
        this.configurationMetadataService = configurationMetadataService;
        this.configurationFunctionService = configurationFunctionService;
        this.configurationCacheService = configurationCacheService;
        this.lockService = lockService;
        this.spiConfigurationRegister = spiConfigurationRegister;
    }

    /**
     * 修改配置分组排序
     * @param orderModifyDto 配置分组排序修改信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modifyConfigurationGroupOrder(@Valid ConfigurationGroupOrderModifyDto orderModifyDto) {
        // Runs inside the transaction declared above, so a failure part-way through the reordering
        // rolls back the whole change.
        configurationGroupService.modifyOrder(orderModifyDto);
    }

    /**
     * 删除【配置分组】，删除后，配置项将被挪到ID为0的分组
     * @param id 配置分组ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteConfigurationGroup(Long id) {
        // Deletion and the move of the group's items run in one transaction, so if the move fails
        // the group is not left deleted with orphaned items.
        configurationGroupService.delete(id);
        // Passes 0L as the target, so items of the deleted group end up in the group the Javadoc
        // calls the default group with ID 0.
        configurationService.moveToTargetGroup(id, 0L);
    }

    /**
     * 修改【配置分组】信息
     * @param id 配置分组ID
     * @param modifyDto 配置分组修改信息
     */
    @Override
    public void modifyConfigurationGroup(Long id, @Valid ConfigurationGroupModifyDto modifyDto) {
        configurationGroupService.modify(id, modifyDto);
    }

    /**
     * 创建【配置分组】对象记录
     * @param createDto 配置分组创建信息
     * @return 配置分组ID
     */
    @Override
    public Long createConfigurationGroup(@Valid ConfigurationGroupCreateDto createDto) {
        // Validation runs before creation, so an unknown function id for this application stops
        // the call before any group is written. This method has no transaction of its own.
        configurationFunctionService.validateFunctionIds(serviceName, Collections.singleton(createDto.getFunctionId()));
        return configurationGroupService.create(createDto);
    }

    /**
     * 获取当前系统的功能树信息
     */
    @Override
    public List<CenterFunctionTree> getFunctionTree() {
        return configurationFunctionService.getTree();
    }

    /**
     * 获取配置分组列表
     * @param functionId 功能ID
     * @param name 模糊名字
     * @return 配置分组集合
     */
    @Override
    public List<ConfigurationGroupVo> listConfigurationGroup(Long functionId, String name) {
        return configurationGroupService.queryByFunctionIdAndName(functionId, name);
    }

    /**
     * 【配置项元数据】注册，并根据元数据创建配置项
     * @param registerDto 创建对象
     * @return 配置项元数据ID
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public Long configRegister(@Valid ConfigurationRegisterDto registerDto) {
        // Both the function id and the function code must belong to this application; either check
        // failing stops the call before any metadata is registered.
        configurationFunctionService.validateFunctionIds(serviceName, Collections.singleton(registerDto.getFunctionGroupId()));
        configurationFunctionService.validateFunctionCodes(serviceName, Collections.singleton(registerDto.getFunctionGroupCode()));
        // Metadata is registered first because the configuration rows on the next line are built
        // from the returned entity.
        ConfigurationMetadata metadata = configurationMetadataService.register(registerDto);
        configurationService.createConfigurationByMetadata(metadata);
        // The entity's id is returned through a cast, so the id must hold a Long at run time or
        // the cast fails.
        return (Long)metadata.getId();
    }

    /**
     * 按条件获取完整的配置项元数据信息集合
     * @param queryDto 查询对象
     * @return 配置项元数据集合
     */
    @Override
    public List<ConfigurationMetadataVo> listConfigurationMetadata(ConfigurationMetadataQueryDto queryDto) {
        return configurationMetadataService.search(queryDto);
    }

    /**
     * 获取元数据树
     * @param queryDto 查询参数
     * @return 元数据树
     */
    @Override
    public List<ConfigurationMetadataTreeVo> getConfigurationMetadataTree(ConfigurationMetadataQueryDto queryDto) {
        List<ConfigurationMetadataVo> list = configurationMetadataService.search(queryDto);
        // The flat search result is reshaped into a tree; the same filter applies as in
        // listConfigurationMetadata.
        return configurationMetadataService.buildTree(list);
    }

    /**
     * 按ID获取元数据，ID为空时返回null
     * @param id 可为空
     * @return 元数据VO
     */
    private ConfigurationMetadataVo getNullableConfigurationMetadataVo(Long id){
        // Stays null when no id is given, which callers read as "no parent".
        ConfigurationMetadataVo configurationMetadataVo = null;
        if (null != id) {
            // A lookup is made only for a non-null id.
            configurationMetadataVo = configurationMetadataService.get(id);
        }
        return configurationMetadataVo;
    }

    /**
     * 获取未被关联的配置项元数据信息集合
     * @param queryDto 查询对象
     * @return 配置项元数据集合
     */
    @Override
    public List<ConfigurationMetadataVo> getEnableRelateConfigurationMetadataList(@Valid EnableRelateConfigurationMetadataQueryDto queryDto) {
        // With no parent id the parent stays null, and the filters below then show top-level
        // metadata only.
        ConfigurationMetadataVo parentConfigurationMetadata = getNullableConfigurationMetadataVo(queryDto.getParentConfigurationMetadataId());
        ConfigurationMetadataQueryDto configurationMetadataQueryDto = new ConfigurationMetadataQueryDto();
        configurationMetadataQueryDto.setFunctionGroupId(queryDto.getFunctionGroupId());
        configurationMetadataQueryDto.setGroupId(queryDto.getGroupId());
        // Only function group and group narrow the search; the parent and name conditions are
        // applied in memory by the filters that follow.
        List<ConfigurationMetadataVo> configurationMetadataVoList =  configurationMetadataService.search(configurationMetadataQueryDto);
        //有parent时，须等于parent的最低控制层级
        LevelType parentMinLevelType = null;
        if (null != parentConfigurationMetadata){
            parentMinLevelType = parentConfigurationMetadata.getMinLevelType();
        }
        // Copied into an effectively final local so the lambda below can capture it.
        LevelType finalParentMinLevelType = parentMinLevelType;
        // First filter: when a parent exists, a candidate is kept only if its minimum level type
        // equals the parent's, so every candidate passes when there is no parent.
        return configurationMetadataVoList.stream().filter(c -> {
            if (null != finalParentMinLevelType) {
                // The equals check treats a candidate whose minimum level type is null as not
                // matching.
                return finalParentMinLevelType.equals(c.getMinLevelType());
            }
            //如果为顶级，则任意最低控制层级都让展示
            return true;
        }).filter(c -> {
            //自己不能设置自己关联，不能嵌套设置关联
            if (null != parentConfigurationMetadata) {
                // A candidate is rejected if it is the parent itself, if it already hangs under
                // some other parent, or if its id appears in the parent's ancestor string.
                // Example: parent 7 whose ancestor string contains "|3|" rejects candidate 3,
                // which would make a loop. It rejects candidate 9 with parentId 4, but keeps
                // candidate 12 with parentId 0 or 7.
                return !c.getId().equals(parentConfigurationMetadata.getId())
                        && (0L == c.getParentId() || parentConfigurationMetadata.getId().equals(c.getParentId()))
                        && !parentConfigurationMetadata.getAllParentId().contains("|" + c.getId() + "|");
            }
            //没有parent时，只展示顶级的
            return 0L == c.getParentId();
        }).filter(c -> {
            //名字是当前查询key模糊匹配
            if (StringUtils.isNotBlank(queryDto.getConfigurationNameLike())) {
                // Matching is a case-sensitive substring test; a blank or null key skips this
                // filter.
                return c.getName().contains(queryDto.getConfigurationNameLike());
            }
            return true;
        }).collect(Collectors.toList());
    }

    /**
     * 分页获取完整的配置项元数据信息集合
     * @param queryDto 查询对象
     * @return 配置项元数据集合
     */
    @Override
    public Page<ConfigurationMetadataVo> pageConfigurationMetadata(ConfigurationMetadataQueryDto queryDto) {
        // Paging is done entirely by the metadata service using the paging fields in the query.
        return configurationMetadataService.page(queryDto);
    }

    /**
     * 修改【配置项元数据】信息，并同步修改配置项
     * @param id 配置项元数据ID
     * @param dto 配置项元数据修改信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public void modifyConfigurationMetadata(Long id, @Valid ConfigurationMetadataModifyDto dto) {
        // Metadata is modified first and the updated entity drives the change to existing
        // configuration rows; both roll back together.
        ConfigurationMetadata metadata = configurationMetadataService.modify(id, dto);
        configurationService.modifyByMetadata(metadata);
    }

    /**
     * 获取配置项元数据
     * @param id 配置项元数据ID
     * @return 配置项元数据信息
     */
    @Override
    public ConfigurationMetadataVo getConfigurationMetadata(Long id) {
        return configurationMetadataService.get(id);
    }

    /**
     * 按照Key获取配置项元数据
     * @param key 配置项元数据的键
     * @return 配置项元数据信息
     */
    @Override
    public ConfigurationMetadataVo getConfigurationMetadataByKey(String key) {
        return configurationMetadataService.getByKey(key);
    }

    /**
     * 修改【配置项】配置变量值
     * @param id 配置项ID
     * @param configurationModifyDto 配置项修改信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public void modifyConfiguration(Long id, ConfigurationModifyDto configurationModifyDto) {
        // Writes to one item. The cache eviction above keeps later cached reads from returning the
        // old value.
        configurationService.modifyConfiguration(id, configurationModifyDto);
    }

    /**
     * 批量修改【配置项】配置变量值
     * @param modifyDtoList 配置项修改信息列表
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public void batchModifyConfiguration(@Valid List<ConfigurationModifyDto> modifyDtoList) {
        // All items are written in one transaction, so one failing item rolls back the whole
        // batch.
        configurationService.batchModifyConfiguration(modifyDtoList);
    }

    /**
     * 获取查询层级上合并后的最终配置数据
     * @param queryDto 查询对象
     * @return 配置项集合
     */
    @Override
    public List<ConfigurationFullVo> listConfiguration(@Valid ConfigurationQueryDto queryDto) {
        //step1: 查询出层级所有的
        List<Configuration> allConfigList = configurationService.queryAllLevelConfiguration(queryDto);

        //层级还是要判断最低控制层级数据
        if (queryDto.getLevelType() != null) {
            // Keeps a configuration only if the query level's ordinal is at most its minimum level
            // type's ordinal. Example: query level ordinal 1 keeps items whose minimum has ordinal
            // 1 or 2, and drops one with ordinal 0.
            allConfigList = allConfigList.stream().filter(config -> {
                // A configuration with a null minimum level type would fail on the ordinal call
                // below.
                LevelType minLevelType = config.getMinLevelType();
                return queryDto.getLevelType().ordinal() <= minLevelType.ordinal();
            }).collect(Collectors.toList());
        }

        // Merging across levels uses the query's business zone, or the empty-zone constant when
        // the query gives none. Unlike the cached reads, this call does not take the zone from the
        // request context.
        List<Configuration> targetConfigList = configurationService.merge(queryDto, allConfigList, ObjectUtils.defaultIfNull(queryDto.getBusinessZoneId(), ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID));

        //step2: 查询出属于查询范围的元数据
        List<ConfigurationMetadataVo> metadataList = configurationMetadataService.searchByConfigurationQueryDto(queryDto);

        //层级还是要判断最低控制层级数据
        if (queryDto.getLevelType() != null) {
            // Applies the same level rule to the metadata, so the tree and the merged values cover
            // the same items.
            metadataList = metadataList.stream().filter(config -> {
                LevelType minLevelType = config.getMinLevelType();
                return queryDto.getLevelType().ordinal() <= minLevelType.ordinal();
            }).collect(Collectors.toList());
        }

        //step3: 根据元数据生成树
        List<ConfigurationMetadataTreeVo> metadataTreeList = configurationMetadataService.buildTree(metadataList);
        //step4: 数据生成完整VO
        return configurationService.buildFullVo(targetConfigList, metadataList, metadataTreeList, queryDto.getDesensitizeFlag());
    }
    /**
     * 获取指定层级的配置值
     * @param functionGroupCode 配置项功能码
     * @param key 配置项键
     * @param levelType 配置项层级类型
     * @param levelId 配置项层级ID
     * @return 配置项值
     */
    @Override
    public String getStringValue(String functionGroupCode, String key, LevelType levelType, Long levelId) {
        // Reads through the cache service; the business zone comes from the request context rather
        // than from the caller.
        return configurationCacheService.getStringValue(functionGroupCode, key, levelType, levelId,
                getRequestBusinessZoneId());
    }

    /**
     * 获取具体值为字符串类型的配置项值
     * @param queryList 配置项键集合
     * @return 配置项值集合
     */
    @Override
    public List<String> getStringValueList(List<ConfigurationItemQueryDto> queryList) {
        // Same zone rule as the single-key read; the list order follows the order of the query
        // list as the cache service returns it.
        return configurationCacheService.getStringValueList(queryList, getRequestBusinessZoneId());
    }



    /**
     * 获取具体配置项值
     * @param queryList 配置项传入参数
     * @return 配置项值集合
     */
    @Override
    public List<Object> getObjectValueList(@Valid List<ConfigurationItemQueryDto> queryList) {
        // Delegates with the request's business zone; the value type of each element depends on
        // the cache service's conversion.
        return configurationCacheService.getObjectValueList(queryList, getRequestBusinessZoneId());
    }

    /**
     * 获取具体配置项值
     * @param queryList 配置项传入参数
     * @return 配置项值集合
     */
    @Override
    public List<Object> getObjectValueListWithoutLogin(@Valid List<ConfigurationItemQueryDto> queryList) {
        // Same as getObjectValueList but routed to the cache service's variant that does not rely
        // on a logged-in user.
        return configurationCacheService.getObjectValueListWithoutLogin(queryList, getRequestBusinessZoneId());
    }

    /**
     * 获取具体值为对象类型的配置项值
     * @param queryList 配置项键集合
     * @return 配置项值集合
     */

    @Override
    public List<Object> getObjectValueListUpgrade(@Valid List<ConfigurationItemQueryDto> queryList){
        // Delegates to the cache service's upgrade variant, again with the request zone appended.
        return configurationCacheService.getObjectValueListUpgrade(queryList, getRequestBusinessZoneId());
    }


    /**
     * 获取具体值为对象类型的配置项值
     * @param queryList 配置项键集合
     * @return 配置项值集合
     */
    @Override
    public Map<String, Object> getObjectValueMapUpgrade(@Valid List<ConfigurationItemQueryDto> queryList) {
        // Returns a map instead of a list; key construction is left entirely to the cache service.
        return configurationCacheService.getObjectValueMapUpgrade(queryList, getRequestBusinessZoneId());
    }

    /**
     * 将查询配置的结果处理成Map
     */
    @Override
    public Map<String, Object> buildConfigurationResultMap(List<ConfigurationItemQueryDto> queryList, List<Object> valueList) {
        // Pure delegation with no business zone, because it only reshapes a query list and a value
        // list already fetched.
        return configurationCacheService.buildConfigurationResultMap(queryList, valueList);
    }

    /**
     * 查询导出需要依赖的配置数据
     * @param queryDto 查询对象
     * @return 配置项导出数据
     */
    @Override
    public List<ConfigurationExportData> queryExportData(ConfigurationExportQueryDto queryDto) {
        // Read-only; it has no transaction or cache eviction.
        return configurationService.queryExportData(queryDto);
    }

    /**
     * 根据配置项导出数据进行入库更新
     * 更新配置分组、配置项元数据、配置项值
     * @param paramDto 导入参数
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public void importByConfigurationExportData(ConfigurationImportParamDto paramDto) {
        // Groups are imported first, then metadata, then values, so each step finds the records
        // the previous one wrote. All three share one transaction.
        configurationGroupService.importByConfigurationExportData(paramDto.getExportDataList());
        configurationMetadataService.importByConfigurationExportData(paramDto.getExportDataList());
        // Unlike the two calls above, this one receives the whole parameter object and not only
        // the export data list.
        configurationService.importByConfigurationExportData(paramDto);

    }
    /**
     * 取值
     * 获取指定层级的配置值,默认查询缓存
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     *
     * @param queryList 配置项传入参数
     * @return 配置项值集合
     */
    @Override
    public List<Object> getObjectValueListWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> queryList) {
        // Login-free upgrade variant; only the business zone is added here.
        return configurationCacheService.getObjectValueListWithoutLoginUpgrade(queryList, getRequestBusinessZoneId());
    }

    /**
     * 取值
     * 获取指定层级的配置值,默认查询缓存
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     *
     * @param queryList 配置项传入参数
     * @return 配置项值集合
     */
    @Override
    public Map<String, Object> getObjectValueMapWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> queryList) {
        // Map form of the previous method, with the same zone handling.
        return configurationCacheService.getObjectValueMapWithoutLoginUpgrade(queryList, getRequestBusinessZoneId());
    }

    /**
     * 批量取值
     * 获取指定层级的配置值,默认查询缓存
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     * 结果集合中按顺序对应
     *
     * @param queryList 配置项传入参数
     * @return 配置项值集合
     */
    @Override
    public List<String> getStringValueListWithoutLogin(List<ConfigurationItemQueryDto> queryList) {
        // Login-free batch string read; the zone again comes from the request context, not from
        // the query items.
        return configurationCacheService.getStringValueListWithoutLogin(queryList, getRequestBusinessZoneId());
    }

    /**
     * 获取指定层级的配置值
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     *
     * @param functionGroupCode 配置项功能码
     * @param key 配置项键
     * @param levelType 配置项层级类型
     * @param levelId 配置项层级ID
     * @return 配置项值
     */
    @Override
    public String getStringValueWithoutLogin(String functionGroupCode, String key, LevelType levelType, Long levelId) {
        // Login-free form of the single-key string read, taking the same four arguments plus the
        // request zone.
        return configurationCacheService.getStringValueWithoutLogin(functionGroupCode, key, levelType, levelId,
                getRequestBusinessZoneId());
    }

    /**
     * 获取指定层级的配置值,默认查询缓存
     * 获取指定层级的配置值
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     * @param queryDto 获取配置值对象
     * @return 配置值
     */
    @Override
    public String getStringValue(@Valid ConfigurationSingleQueryDto queryDto) {
        // DTO form of the single-key read; @Valid checks the DTO before the cache service is
        // reached.
        return configurationCacheService.getStringValue(queryDto, getRequestBusinessZoneId());
    }

    /**
     * 获取指定层级的配置值,默认查询缓存
     * 获取指定层级的配置值
     * 按照层级顺序拼接配置项数据
     * 按照层级顺序，找到当前层级的最最最近的配置值
     * @param queryDto 获取配置值对象
     * @return 配置值
     */
    @Override
    public String getStringValueWithoutLogin(@Valid ConfigurationSingleQueryDto queryDto) {
        // Login-free DTO form, with the same validation and zone handling as above.
        return configurationCacheService.getStringValueWithoutLogin(queryDto, getRequestBusinessZoneId());
    }

    /**
     * 获取当前层级ID的通用配置数据
     * @param queryDto 查询对象
     * @return 配置项名值map
     */
    @Override
    public Map<String, String> getConfigMapByFunctionGroupCode(@Valid ConfigurationQueryDto queryDto) {
        // Goes to the configuration service directly, bypassing the cache service and the request
        // business zone.
        return configurationService.getConfigMapByFunctionGroupCode(queryDto);
    }

    /**
     * 获取配置项值类型信息
     * @return 配置项值类型集合
     */
    @Override
    public List<ConfigurationValueType> listConfigurationValueType() {
        // values() yields a new array on each call, and Arrays.asList wraps it in a fixed-size
        // list, so callers cannot add or remove entries.
        return Arrays.asList(ConfigurationValueType.values());
    }

    /**
     * 【配置项元数据】SPI注册，每个配置项加锁后注册
     * @param registerDtoList 配置项注册参数集合
     */
    @Override
    @MultiLevelEvict(allEntries = true, value = {"STR_SINGLE_CONFIGURATION", "STR_MULTI_CONFIGURATION",
            "OBJECT_MULTI_CONFIGURATION", "OBJECT_MAP_CONFIGURATION_UPGRADE", "OBJECT_MULTI_CONFIGURATION_UPGRADE"})
    public void spiRegister(@Valid List<SpiRegisterDto> registerDtoList) {
        // The lock is required here because registrations of the same key from several instances
        // must not overlap.
        if (null == lockService) {
            throw new UnsupportedOperationException("spiRegister need LockService instance!");
        }
        // Loads this application's functions for every distinct function code in the batch;
        // duplicates collapse through the set.
        List<ConfigurationFunction> functionList = configurationFunctionService.listByCodes(serviceName, registerDtoList.stream().map(SpiRegisterDto::getFunctionGroupCode).collect(Collectors.toSet()));
        // The whole batch is validated before any lock is taken, so one invalid entry stops the
        // call before anything is registered.
        configurationMetadataService.validateSpiRegisterDto(functionList, registerDtoList);

        for (SpiRegisterDto spiRegisterDto : registerDtoList) {
            boolean isLock = false;
            // The lock key combines function group code and configuration key, so different keys
            // register in parallel and the same key is serialised.
            String lockKey = String.format("lock:post_spi_%s_%s", spiRegisterDto.getFunctionGroupCode(), spiRegisterDto.getConfigurationKey());
            try {
                // The meaning of the wait and hold arguments is defined by LockService.
                isLock = lockService.tryLock(lockKey, TimeUnit.SECONDS, 1L, 10L);
                // When the lock is not obtained, this entry is skipped without any error and the
                // loop moves on.
                if (isLock) {
                    //注册
                    spiConfigurationRegister.register(spiRegisterDto);
                    // Unlock happens only after a successful registration; the catch block handles
                    // the failure path.
                    lockService.unlock(lockKey);
                }
            } catch (Exception e) {
                // Releases the lock only if this call took it, so a failure in tryLock itself does
                // not unlock someone else's lock.
                if (isLock) {
                    lockService.unlock(lockKey);
                }
                // Any failure ends the loop and is reported as a BaseException with code 00000001.
                // Entries registered before it stay registered, since this method has no
                // transaction.
                throw new BaseException("00000001", "spi上报异常");
            }
        }
    }

    /**
     * 获取当前请求的业务域
     * @return 业务域
     *
     */
    private Long getRequestBusinessZoneId() {
        // Every cache-backed value read in this class gets its zone from here; a request without a
        // zone falls back to the empty-zone constant instead of passing null.
        return ObjectUtils.defaultIfNull(ServiceContext.getContext().getRequestBusinessZoneId(),
                ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID);
    }
}
