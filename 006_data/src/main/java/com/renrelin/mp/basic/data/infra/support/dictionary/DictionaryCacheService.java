/*
 * Caches dictionary item lists as JSON strings in the remote tier of the injected CacheService,
 * one cache per tenant. Each dictionary code has two keys, one per value of onlyEnabledFlag, so
 * getListCache must use the same flag as the earlier putListCache, and removeCache evicts both.
 * With a null CacheService the put and remove methods do nothing and getListCache returns null.
 */
package com.renrelin.mp.basic.data.infra.support.dictionary;

import com.renrelin.mp.basic.data.api.dict.vo.DictItemMinVo;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.bc.common.utils.JsonUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StringUtils;

/**
 * 字典数据缓存服务
 */
public class DictionaryCacheService {
    
    private final CacheService cacheService;
    
    /**
     * Time to live, in seconds, passed with every put; it is 3600 when the property is not set.
     */
    @Value("${mp.basic-data.cache.ttl-seconds:3600}")
    private int ttlSeconds;
    
    public DictionaryCacheService(CacheService cacheService) {
        this.cacheService = cacheService;
    }
    
    /**
     * 获取列表缓存
     *
     * @param tenantId 租户ID
     * @param code 字典编码
     * @param onlyEnabledFlag 是否仅启用
     * @return 列表数据
     */
    public List<DictItemMinVo> getListCache(long tenantId, String code, boolean onlyEnabledFlag) {
        // A missing cache service returns null just like a cache miss, so callers must treat null
        // as "load from the source".
        if (null != cacheService) {
            String cacheName = getCacheName(tenantId);
            String cacheKey = getCacheKey(code, onlyEnabledFlag);
            String jsonList = (String) cacheService.get(cacheName, cacheKey, String.class, PosType.REMOTE);
            // A missing or blank cached string counts as a miss, not as an empty list.
            if (StringUtils.hasText(jsonList)) {
                return JsonUtils.toListObject(jsonList, DictItemMinVo.class);
            }
        }
        return null;
    }

    /**
     * 放入列表缓存
     *
     * @param tenantId 租户ID
     * @param code 字典编码
     * @param onlyEnabledFlag 是否仅启用
     * @param resultList 数据列表
     */
    public void putListCache(long tenantId, String code, boolean onlyEnabledFlag, List<DictItemMinVo> resultList) {
        // A null list is never stored, but an empty list is still serialized and cached.
        if (null != cacheService && null != resultList) {
            String cacheName = getCacheName(tenantId);
            String cacheKey = getCacheKey(code, onlyEnabledFlag);
            String jsonList = JsonUtils.toJson(resultList);
            cacheService.put(cacheName, cacheKey, jsonList, PosType.REMOTE, ttlSeconds);
        }
    }
    
    /**
     * 删除指定字典的缓存
     * <p>
     *     启用和未启用的都要一起删除
     * </p>
     *
     * @param tenantId 租户ID
     * @param code 字典编码
     */
    public void removeCache(long tenantId, String code) {
        if (null != cacheService) {
            String cacheName = getCacheName(tenantId);
            String cacheKeyEnabled = getCacheKey(code, true);
            String cacheKeyDisabled = getCacheKey(code, false);
            // Both flag variants are evicted because either list may be stale after the dictionary
            // changes.
            cacheService.evict(cacheName, cacheKeyEnabled, PosType.REMOTE);
            cacheService.evict(cacheName, cacheKeyDisabled, PosType.REMOTE);
        }
    }

    private String getCacheName(long tenantId) {
        // For example, tenant 42 gives "dictCacheForTenant[42]".
        return String.format("dictCacheForTenant[%s]", tenantId);
    }

    private String getCacheKey(String code, boolean onlyEnabledFlag) {
        // For example, code "gender" with the flag true gives "dictItemCacheForCode[gender-1]",
        // and false gives "...[gender-0]".
        return String.format("dictItemCacheForCode[%s-%s]", code, onlyEnabledFlag ? 1 : 0);
    }
}
