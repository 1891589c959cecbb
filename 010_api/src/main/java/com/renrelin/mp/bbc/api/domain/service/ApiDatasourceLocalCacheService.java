/*
 * Holds every ApiDatasource in one Caffeine entry, loaded with repository.findAll() on first
 * access or after expiry, and answers lookups by id, code or path by filtering that list in
 * memory. The three finders share the single key, so whichever runs first loads the list for all
 * of them.
 */
package com.renrelin.mp.bbc.api.domain.service;

import com.renrelin.mp.bbc.api.domain.entity.ApiDatasource;
import com.renrelin.mp.bbc.api.domain.repository.ApiDatasourceRepository;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @desc 数据源本地缓存
 */
public class ApiDatasourceLocalCacheService {

    private final static String CACHE_KEY = "api_info";

    private final Cache<String, List<ApiDatasource>> localCache;

    public ApiDatasourceLocalCacheService(int expireSeconds) {
        // Entries expire a fixed time after being written; nothing here evicts them early, so
        // changes saved through the repository show up only after the entry expires.
        this.localCache = Caffeine.newBuilder().expireAfterWrite(expireSeconds, TimeUnit.SECONDS).build();
    }

    public List<ApiDatasource> findByIdIn(Collection<Long> ids, ApiDatasourceRepository repository) {
        // Empty or null input returns at once without loading the cache.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }

        Set<Long> idSet = new HashSet<>(ids);
        // The repository is used only when the entry must be loaded, and a null load result fails
        // requireNonNull. Results keep the order of the cached list rather than the input, and
        // duplicate ids collapse in the set.
        return Objects.requireNonNull(localCache.get(CACHE_KEY, key -> repository.findAll()))
                .stream().filter(i -> idSet.contains(i.getId())).collect(Collectors.toList());
    }

    public List<ApiDatasource> findByCodeIn(Collection<String> codes, ApiDatasourceRepository repository) {
        if (CollectionUtils.isEmpty(codes)) {
            return Collections.emptyList();
        }

        Set<String> codeSet = new HashSet<>(codes);
        return Objects.requireNonNull(localCache.get(CACHE_KEY, key -> repository.findAll()))
                .stream().filter(i -> codeSet.contains(i.getCode())).collect(Collectors.toList());
    }

    public List<ApiDatasource> findByPathIn(Collection<String> paths, ApiDatasourceRepository repository) {
        if (CollectionUtils.isEmpty(paths)) {
            return Collections.emptyList();
        }

        Set<String> pathSet = new HashSet<>(paths);
        return Objects.requireNonNull(localCache.get(CACHE_KEY, key -> repository.findAll()))
                .stream().filter(i -> pathSet.contains(i.getPath())).collect(Collectors.toList());
    }
}
