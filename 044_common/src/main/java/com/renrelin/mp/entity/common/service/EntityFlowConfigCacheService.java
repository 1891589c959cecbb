/*
 * Caches entity flow configuration lists per tenant and entity code under the key
 * tenantId:entityCode, loading them from EntityDataFeignClient on demand. getFlowConfigCache takes
 * the tenant from the request context and reads through. When nothing comes back it stores an
 * empty list, so later lookups stay local. As a RemoteJobHandler it refreshes one entry from a
 * JSON payload naming the entity code and tenant.
 */
package com.renrelin.mp.entity.common.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.EntityToolErrorCode;
import com.renrelin.mp.entity.common.dto.EntityFlowConfigDto;
import com.renrelin.mp.entity.common.feign.EntityDataFeignClient;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityFlowConfigCacheService implements RemoteJobHandler {

    public static final String ENTITY_FLOW_CONFIG_CACHE_REFRESH_JOB = "EntityFlowConfigCacheRefreshJob";

    private final EntityDataFeignClient entityDataFeignClient;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final Map<String, List<EntityFlowConfigDto>> flowConfigCache;

    public EntityFlowConfigCacheService(EntityDataFeignClient entityDataFeignClient) {
        this.flowConfigCache = new ConcurrentHashMap<>(16);
        this.entityDataFeignClient = entityDataFeignClient;
    }

    /**
     * 获得缓存，未命中执行刷新
     *
     * @param entityCode 实体编码
     * @return List<EntityFlowConfigDto>
     */
    public List<EntityFlowConfigDto> getFlowConfigCache(String entityCode) {
        // Asserted non-null before unboxing, so a request without a tenant cannot reach the cache.
        final long tenantId = getCurrentNotNullTenantId();
        final String cacheKey = buildCacheKey(tenantId, entityCode);

        if (flowConfigCache.containsKey(cacheKey)) {
            return flowConfigCache.get(cacheKey);
        } else {
            // putCache stores an empty list for a null result, so the key is present after the
            // refresh; either way the returned value is non-null.
            refreshCache(entityCode, tenantId);
            if (!flowConfigCache.containsKey(cacheKey)) {
                flowConfigCache.put(cacheKey, Collections.emptyList());
            }
            return flowConfigCache.get(cacheKey);
        }
    }


    /**
     * 刷新缓存
     *
     * @param entityCode 实体编码
     * @param tenantId   租户id
     */
    public void refreshCache(String entityCode, Long tenantId) {
        // Overwrites the entry unconditionally, so a job replaces a cached list even when one
        // already exists.
        List<EntityFlowConfigDto> data = entityDataFeignClient.getFlowConfigByEntityCode(entityCode, tenantId).getData();
        putCache(entityCode, tenantId, data);
    }

    public void putCache(String entityCode, Long tenantId, List<EntityFlowConfigDto> data) {
        String cacheKey = buildCacheKey(tenantId, entityCode);
        // A null result becomes an empty list, so the miss is remembered and callers never receive
        // null.
        flowConfigCache.put(cacheKey, data == null ? Collections.emptyList() : data);
        logger.debug("putEntityFlowConfigCache: entityCode: {}, tenantId: {}", entityCode, tenantId);

    }

    /**
     * tenantId is unboxed here, so a null tenant passed to refreshCache or putCache fails at this
     * point; e.g. 5 and order give 5:order.
     */
    private String buildCacheKey(long tenantId, String code) {
        return tenantId + ":" + code;
    }

    @Override
    public boolean supportHandler(String jobType) {
        return ENTITY_FLOW_CONFIG_CACHE_REFRESH_JOB.equalsIgnoreCase(jobType);
    }

    @Override
    public String getHandlerId() {
        return null;
    }

    @Override
    public RemoteJobResultVo handle(String json) {
        // Expects a payload like {"entityCode":"order","tenantId":5}. The tenant comes from the
        // payload, not the request context, and success is reported whenever the refresh returns
        // without throwing.
        JSONObject jsonObject = JSON.parseObject(json);
        refreshCache(jsonObject.getString("entityCode"), jsonObject.getLong("tenantId"));
        RemoteJobResultVo result = new RemoteJobResultVo();
        result.setSuccess(true);
        return result;
    }

    private long getCurrentNotNullTenantId() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        AssertUtil.notNull(tenantId, EntityToolErrorCode.USER_NOT_CHOOSE_TENANT);
        return tenantId;
    }

}
