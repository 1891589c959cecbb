/*
 * Reads configuration values through ConfigurationService and caches each public lookup in a
 * remote multi-level cache with ttl 300 * 60. Single and batch lookups first try the business-zone
 * level and fall back to the caller's own level for any value that comes back null. The Upgrade
 * methods instead group queries by level type, turn each group into a ConfigurationQueryDto
 * (resolving an instance's tenant through UcFacadeService) and match returned Configuration
 * records back to queries by "group:key". The WithoutLogin variants call checkConfigWitheList with
 * the group codes and keys before delegating to the matching cached method.
 */
package com.renrelin.mp.bbc.configuration.application.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.ConfigurationConstant;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationQueryDto;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bbc.configuration.domain.entity.Configuration;
import com.renrelin.mp.bbc.configuration.domain.service.ConfigurationService;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.UcFacadeService;
import com.renrelin.mp.bbc.configuration.infra.facade.uc.vo.AppInstanceInfoVo;
import com.renrelin.mp.bc.cache.annotation.MultiLevelCacheable;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 配置参数缓存服务
 **/
public class ConfigurationCacheService {

    private final ConfigurationService configurationService;
    /**
     * Used only by buildConfigurationQueryDto, to find the tenant of an INSTANCE-level query.
     */
    private final UcFacadeService ucFacadeService;

    public ConfigurationCacheService(
        ConfigurationService configurationService,
        UcFacadeService ucFacadeService) {
        this.configurationService = configurationService;
        this.ucFacadeService = ucFacadeService;
    }

    /**
     * Only a businessZoneId equal to EMPTY_BUSINESS_ZONE_ID skips the zone step. The fallback is
     * triggered by a null zone value, so a zone entry stored as null also falls through. Example:
     * zone 7 has no value, so the levelType/levelId value is returned.
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_SINGLE_CONFIGURATION", posType = PosType.REMOTE)
    public String getStringValue(String functionGroupCode, String key, LevelType levelType, Long levelId, Long businessZoneId) {
        if (!ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID.equals(businessZoneId)) {
            //优先去拿区域的值
            String stringValue = configurationService.getStringValue(functionGroupCode, key, LevelType.ZONE, businessZoneId);
            if (stringValue != null) {
                return stringValue;
            }
        }
        //拿不到再去拿原应用实例的值
        return configurationService.getStringValue(functionGroupCode, key, levelType, levelId);
    }

    /**
     * Both batch list methods share getValueList and differ only in which ConfigurationService
     * batch function they pass in.
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_MULTI_CONFIGURATION", posType = PosType.REMOTE)
    public List<String> getStringValueList(List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        return getValueList(queryList, businessZoneId, configurationService::getStringValueList);
    }

    /**
     * Shares the OBJECT_MULTI_CONFIGURATION cache name with getObjectValueListWithoutLogin.
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "OBJECT_MULTI_CONFIGURATION", posType = PosType.REMOTE)
    public List<Object> getObjectValueList(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        return getValueList(queryList, businessZoneId, configurationService::getObjectValueList);
    }

    /**
     * 获取配置参数Value的列表
     *
     * @param queryList      原始参数
     * @param businessZoneId 业务区块id
     * @param function       方法
     * @return 配置参数Value的列表
     */
    private <T> List<T> getValueList(List<ConfigurationItemQueryDto> queryList, Long businessZoneId, Function<List<ConfigurationItemQueryDto>, List<T>> function) {
        // A null or empty list returns an immutable empty list without calling the service.
        if (CollectionUtils.isEmpty(queryList)) {
            return Collections.emptyList();
        }
        // With no zone, one batch call at the caller's levels gives the whole answer.
        if (ConfigurationConstant.EMPTY_BUSINESS_ZONE_ID.equals(businessZoneId)) {
            return function.apply(queryList);
        }
        //优先去拿区域的值
        List<T> result = function.apply(queryList.stream()
            .map(dto -> convertToBusinessZoneDto(dto, businessZoneId))
            .collect(Collectors.toList()));
        //拿到了null，说明不存在或者业务区域的配置,依然没有值的话需要拿租户或者实例的
        List<Integer> nullIndex = new ArrayList<>();
        // The two lists grow in lockstep, so position j of nullDtoList maps back to result index
        // nullIndex.get(j). Example: result [a, null, c, null] gives nullIndex [1, 3]. The second
        // call gets the original dtos 1 and 3, and its answers are written back at 1 and 3.
        List<ConfigurationItemQueryDto> nullDtoList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            // Pairing by index requires the function to return exactly one entry per query, in
            // query order, and a list that supports set.
            if (result.get(i) == null) {
                nullIndex.add(i);
                // The original dto is used, not the zone copy, so the retry runs at the caller's
                // level type and id.
                nullDtoList.add(queryList.get(i));
            }
        }
        if (!nullDtoList.isEmpty()) {
            // Values that are still null after this second call stay null in the result.
            List<T> nullResult = function.apply(nullDtoList);
            //覆盖掉原来的null值
            for (int i = 0; i < nullResult.size(); i++) {
                result.set(nullIndex.get(i), nullResult.get(i));
            }
        }
        return result;
    }

    /**
     * 批量获取配置参数，无须登录
     *
     * @param queryList      配置项集合
     * @param businessZoneId 业务区块id
     * @return 配置项值列表
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "OBJECT_MULTI_CONFIGURATION", posType = PosType.REMOTE)
    public List<Object> getObjectValueListWithoutLogin(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        //如果配置参数不在白名单中则绑定租户环境，只允许配置列表的使用
        configurationService.checkConfigWitheList(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()),
                queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        // The whitelist check runs first, over every query's group code and key in query order,
        // before any value lookup.
        return this.getObjectValueList(queryList, businessZoneId);
    }

    /**
     * Only the key and group code are carried over. Level type and id are replaced by ZONE and the
     * zone id, and no other fields of the dto are copied.
     */
    private ConfigurationItemQueryDto convertToBusinessZoneDto(ConfigurationItemQueryDto dto, Long businessZoneId) {
        ConfigurationItemQueryDto newDto = new ConfigurationItemQueryDto();
        newDto.setKey(dto.getKey());
        // 设置业务区块id和业务区块层级
        newDto.setLevelType(LevelType.ZONE);
        newDto.setLevelId(businessZoneId);
        newDto.setFunctionGroupCode(dto.getFunctionGroupCode());
        return newDto;
    }

    /**
     * 批量获取配置参数，按查询顺序返回配置项的值
     *
     * @param queryList 配置项集合
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator",
        ttl = 300 * 60, value = "OBJECT_MULTI_CONFIGURATION_UPGRADE", posType = PosType.REMOTE)
    public List<Object> getObjectValueListUpgrade(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        // An empty list returns early. Every non-empty list goes through at least one grouped
        // service call.
        if (queryList.isEmpty()) {
            return Collections.emptyList();
        }
        String splitStr = ":";
        // The composite key links each query to its returned Configuration. Example: group "order"
        // with key "timeout" becomes "order:timeout".
        List<String> keyList = queryList.stream().map(dto -> dto.getFunctionGroupCode() + splitStr + dto.getKey()).collect(Collectors.toList());
        List<Configuration> resultConfiguration = new ArrayList<>(keyList.size());
        List<Object> result = new ArrayList<>(keyList.size());
        // This makes one ConfigurationService call per distinct level type, with every dto of that
        // type in the same batch.
        Map<LevelType, List<ConfigurationItemQueryDto>> queryMap = queryList.stream().collect(Collectors.groupingBy(ConfigurationItemQueryDto::getLevelType));
        queryMap.forEach((levelType, configurationItemQueryDtoList) -> {
            // All dtos in a group must also share one levelId. Two INSTANCE queries with different
            // instance ids make buildConfigurationQueryDto throw IllegalArgumentException.
            ConfigurationQueryDto queryDto = buildConfigurationQueryDto(configurationItemQueryDtoList);
            // businessZoneId is passed unchanged to the service. No zone fallback is done in this
            // class for the Upgrade path.
            resultConfiguration.addAll(configurationService.getObjectValueListUpgrade(queryDto, configurationItemQueryDtoList, businessZoneId));
        });
        // Each key scans all collected records and takes the first match. If two groups return the
        // same group:key, the winner depends on the group map's iteration order.
        for (String key : keyList) {
            Configuration target = resultConfiguration.stream().filter(c -> {
                // Null records in the service result are skipped instead of failing the match.
                if (null != c) {
                    String tempKey = c.getFunctionGroupCode() + splitStr + c.getConfigurationKey();
                    return tempKey.equals(key);
                }
                return false;
            }).findFirst().orElse(null);
            // An unmatched key adds a null placeholder, so the result stays the same size as
            // queryList. buildConfigurationResultMap requires that.
            result.add(target == null ? null : target.getObjectVal());
        }
        return result;
    }

    /**
     * 组装ConfigurationQueryDto
     *
     * @param queryList 组装值
     * @return 配置参数请求dto
     */
    private ConfigurationQueryDto buildConfigurationQueryDto(List<ConfigurationItemQueryDto> queryList) {
        // The null return cannot happen from getObjectValueListUpgrade, because groupingBy never
        // yields an empty group.
        if (org.springframework.util.CollectionUtils.isEmpty(queryList)) {
            return null;
        }
        LevelType levelType = queryList.get(0).getLevelType();
        Long levelId = queryList.get(0).getLevelId();
        // Every later dto is compared with the first. Objects.equals lets a null levelId match
        // only another null.
        for (int i = 1; i < queryList.size(); i++) {
            if (!Objects.equals(queryList.get(i).getLevelId(), levelId) || !Objects.equals(queryList.get(i).getLevelType(), levelType)) {
                //出现不相等不合理
                throw new IllegalArgumentException("levelId or levelType not match");
            }
        }
        ConfigurationQueryDto dto = new ConfigurationQueryDto();
        dto.setLevelType(levelType);
        // Only levelType is always set. The tenant and instance ids depend on the level, and
        // levelId is ignored for types not listed here.
        switch (levelType) {
            case INSTANCE:
                // For INSTANCE the levelId is an app instance id. Its tenant is looked up, and a
                // missing instance fails with OBJECT_NOT_FOUND, carrying that id.
                AppInstanceInfoVo instanceInfoVo = ucFacadeService.getAppInstance(levelId);
                if (null == instanceInfoVo) {
                    throw new BaseI18nException(ConfigurationApiResultCode.OBJECT_NOT_FOUND, levelId);
                }
                dto.setTenantId(instanceInfoVo.getTenantId());
                dto.setAppInstanceId(levelId);
                break;
            case TENANT:
                // For TENANT the levelId is used directly as the tenant id.
                dto.setTenantId(levelId);
                break;
            case ZONE:
                //最细粒度不能是业务区块
                throw new BaseI18nException(ConfigurationApiResultCode.NOT_ALLOW_QUERY_LEVEL);
            default:
                //BSP什么都不需要
                break;
        }

        // The dto carries no keys. The item list is passed to the service alongside it.
        return dto;
    }

    /**
     * 批量获取配置参数 key为配置项的key，value为配置项的值
     *
     * @param queryList 配置项集合
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator",
        ttl = 300 * 60, value = "OBJECT_MAP_CONFIGURATION_UPGRADE", posType = PosType.REMOTE)
    public Map<String, Object> getObjectValueMapUpgrade(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        // The same queryList feeds both the lookup and the map, so their sizes match unless the
        // list call returns null.
        List<Object> valueList = this.getObjectValueListUpgrade(queryList, businessZoneId);
        return buildConfigurationResultMap(queryList, valueList);
    }

    /**
     * 获取结果，key：配置项的key，value：配置项的值
     *
     * @param queryList 查询参数
     * @param valueList 查询结果
     * @return 结果map
     */
    public Map<String, Object> buildConfigurationResultMap(List<ConfigurationItemQueryDto> queryList, List<Object> valueList) {
        // A null on either side gives an immutable empty map instead of an exception.
        if (null == queryList || valueList == null) {
            return Collections.emptyMap();
        }
        // Values are paired with queries by position, so lists of different length cannot be
        // paired.
        if (queryList.size() != valueList.size()) {
            //出现不相等不合理
            throw new IllegalArgumentException("configuration size not match");
        }
        Map<String, Object> map = new HashMap<>(queryList.size());
        for (int i = 0; i < queryList.size(); i++) {
            // The map key is the configuration key alone, without the group code. Example:
            // "timeout" in groups A and B leaves only B's value, because the later entry
            // overwrites.
            map.put(queryList.get(i).getKey(), valueList.get(i));
        }
        return map;
    }

    /**
     * 批量获取配置参数，无须登录
     * 作用范围为应用实例及所属租户和BSP
     *
     * @param queryList      配置项集合
     * @param businessZoneId 业务区块id
     * @return 配置项值列表
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "OBJECT_MULTI_CONFIGURATION_UPGRADE", posType = PosType.REMOTE)
    public List<Object> getObjectValueListWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        //如果配置参数不在白名单中则绑定租户环境，只允许配置列表的使用
        configurationService.checkConfigWitheList(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()),
                queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        // The whitelist check sees the full list, including queries that later come back null.
        return this.getObjectValueListUpgrade(queryList, businessZoneId);
    }

    /**
     * 批量获取配置参数，无须登录 key为配置项的key，value为配置项的值
     * 作用范围为应用实例及所属租户和BSP
     *
     * @param queryList      配置项集合
     * @param businessZoneId 业务区块id
     * @return 配置项key与值的映射
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "OBJECT_MAP_CONFIGURATION_UPGRADE", posType = PosType.REMOTE)
    public Map<String, Object> getObjectValueMapWithoutLoginUpgrade(@Valid List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        // This runs the whitelist check through the list method, then builds the map from its
        // result.
        List<Object> valueList = this.getObjectValueListWithoutLoginUpgrade(queryList, businessZoneId);
        return buildConfigurationResultMap(queryList, valueList);
    }

    /**
     * 批量获取配置参数，无须登录
     * 作用范围为应用实例及所属租户和BSP
     *
     * @param queryList      配置项集合
     * @param businessZoneId 业务区块id
     * @return 配置项值列表
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_MULTI_CONFIGURATION", posType = PosType.REMOTE)
    public List<String> getStringValueListWithoutLogin(List<ConfigurationItemQueryDto> queryList, Long businessZoneId) {
        //如果配置参数不在白名单中则绑定租户环境，只允许配置列表的使用
        configurationService.checkConfigWitheList(queryList.stream().map(ConfigurationItemQueryDto::getFunctionGroupCode).collect(Collectors.toList()),
                queryList.stream().map(ConfigurationItemQueryDto::getKey).collect(Collectors.toList()));
        // After the check, this goes through getStringValueList, so the zone-then-level fallback
        // of getValueList applies.
        return this.getStringValueList(queryList, businessZoneId);
    }

    /**
     * 获取单个配置参数，无须登录
     * 作用范围为应用实例及所属租户和BSP
     *
     * @param functionGroupCode 配置项分组编码
     * @param key               配置项key
     * @param levelType         配置项作用范围
     * @param levelId           作用范围id
     * @param businessZoneId    业务区块id
     * @return 配置值
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_SINGLE_CONFIGURATION", posType = PosType.REMOTE)
    public String getStringValueWithoutLogin(String functionGroupCode, String key, LevelType levelType, Long levelId, Long businessZoneId) {
        //如果配置参数不在白名单中则绑定租户环境，只允许配置列表的使用
        configurationService.checkConfigWitheList(Collections.singletonList(functionGroupCode), Collections.singletonList(key));
        // After the check, this uses the same zone-then-level fallback as the five-argument
        // getStringValue.
        return this.getStringValue(functionGroupCode, key, levelType, levelId, businessZoneId);
    }

    /**
     * 查询配置参数
     * 作用范围为应用实例及所属租户、平台
     *
     * @param queryDto       配置数据请求值
     * @param businessZoneId 业务区块id
     * @return 配置参数值
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_SINGLE_CONFIGURATION", posType = PosType.REMOTE)
    public String getStringValue(@Valid ConfigurationSingleQueryDto queryDto, Long businessZoneId) {
        // Unlike the five-argument overload, this does no zone fallback of its own. businessZoneId
        // is passed straight to ConfigurationService.
        return configurationService.getStringValue(queryDto, businessZoneId);
    }

    /**
     * 查询配置参数，无须登录
     * 作用范围为应用实例及所属租户、平台
     *
     * @param queryDto       配置数据请求值
     * @param businessZoneId 业务区块id
     * @return 配置参数值
     */
    @MultiLevelCacheable(keyGenerator = "configurationDefaultKeyGenerator", ttl = 300 * 60, value = "STR_SINGLE_CONFIGURATION", posType = PosType.REMOTE)
    public String getStringValueWithoutLogin(@Valid ConfigurationSingleQueryDto queryDto, Long businessZoneId) {
        //如果配置参数不在白名单中则绑定租户环境，只允许配置列表的使用
        configurationService.checkConfigWitheList(Collections.singletonList(queryDto.getFunctionGroupCode()), Collections.singletonList(queryDto.getConfigurationKey()));
        // The check uses the dto's configurationKey as the key, then delegates to the dto-based
        // lookup.
        return this.getStringValue(queryDto, businessZoneId);
    }
}
