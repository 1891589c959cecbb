/*
 * Stores, reads and evicts single ApiDatasource entries in the shared CacheService under the cache
 * name BBC_API_CACHE, always at the REMOTE position; each entry's key is the prefix plus the
 * datasource id.
 */
package com.renrelin.mp.bbc.api.domain.service;

import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;

/**
 * @desc 数据源缓存服务
 */
public class ApiDatasourceCacheService {

    private final static String API_CACHE_NAME = "BBC_API_CACHE";

    private final static String API_CACHE_KEY = "api:";

    private final CacheService cacheService;

    public ApiDatasourceCacheService(CacheService cacheService) {
        this.cacheService = cacheService;
    }

    /**
     * 根据接口id查询缓存的接口数据
     * @param id
     * @return
     */
    public ApiDatasource findCache(long id) {
        return cacheService.get(API_CACHE_NAME, buildCacheKey(id), ApiDatasource.class, PosType.REMOTE);
    }

    /**
     * 缓存接口数据
     * @param apiDatasource
     */
    public void saveCache(ApiDatasource apiDatasource) {
        cacheService.put(API_CACHE_NAME, buildCacheKey(apiDatasource.getId()), apiDatasource, PosType.REMOTE);
    }

    public void removeCache(long id) {
        cacheService.evict(API_CACHE_NAME, buildCacheKey(id), PosType.REMOTE);
    }

    /**
     * For example id 7 gives the key "api:7"; saveCache uses the entity's own id, so it matches
     * later findCache and removeCache calls for that id.
     */
    private String buildCacheKey(long id) {
        return API_CACHE_KEY + id;
    }
}
