/*
 * Caches category tree nodes per tenant in a concurrent map keyed tenantId:code, flattening every
 * level of the tree fetched from CategoryFeignClient. getCategoryCache reads through: on a miss it
 * refreshes from the remote tree for the request tenant. If the code is still absent, it stores
 * the shared NULL_CACHE marker and returns null. As a RemoteJobHandler it also refreshes on a
 * CategoryCacheRefreshJob, passing the job payload on as the type code.
 */
package com.renrelin.mp.entity.common.service;

import com.renrelin.mp.bbc.remotejob.handler.RemoteJobHandler;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.entity.common.EntityToolErrorCode;
import com.renrelin.mp.entity.common.dto.CategoryTreeNodeCache;
import com.renrelin.mp.entity.common.feign.CategoryFeignClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class CategoryCacheService implements RemoteJobHandler {

    public static final String CATEGORY_CACHE_REFRESH_JOB = "CategoryCacheRefreshJob";

    /**
     * Sentinel stored for codes the remote tree did not contain; the lookup compares it by
     * reference and never hands it to callers.
     */
    private static final CategoryTreeNodeCache NULL_CACHE = new CategoryTreeNodeCache();

    private final CategoryFeignClient categoryFeignClient;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final Map<String, CategoryTreeNodeCache> categoryCache;

    public CategoryCacheService(CategoryFeignClient categoryFeignClient) {
        this.categoryCache = new ConcurrentHashMap<>(16);
        this.categoryFeignClient = categoryFeignClient;
    }

    /**
     * 获得缓存，未命中执行刷新
     *
     * @param categoryCode 分类编码
     * @return CategoryTreeNodeCache
     */
    public CategoryTreeNodeCache getCategoryCache(String categoryCode) {
        final String cacheKey = buildCacheKey(getCurrentNotNullTenantId(), categoryCode);
        //缓存为NULL_CACHE时同样执行刷新
        CategoryTreeNodeCache result;
        // A NULL_CACHE entry counts as a miss here, so a code that stays unknown triggers a remote
        // refresh on every lookup.
        if (categoryCache.containsKey(cacheKey) && categoryCache.get(cacheKey) != NULL_CACHE) {
            result = categoryCache.get(cacheKey);
        } else {
            // Reloads the tree for the request tenant with a null type code; computeIfAbsent then
            // fills the key with NULL_CACHE only if the refresh did not add it.
            refreshCache(null);
            result = categoryCache.computeIfAbsent(cacheKey, k -> NULL_CACHE);
        }
        if (result!=null && !result.equals(NULL_CACHE)) {
            return result;
        }
        return null;
    }

    /**
     * 刷新缓存
     *
     * @param typeCode 类型编码
     */
    public void refreshCache(String typeCode) {
        // The tenant comes from the request context, not the caller, so job-driven refreshes also
        // need a context that carries a tenant.
        long tenantId = getCurrentNotNullTenantId();
        List<CategoryTreeNodeCache> categoryTreeNodeCaches = categoryFeignClient.getTreeByTypeCode(typeCode, tenantId).getData();
        refreshCategoryCache(tenantId, categoryTreeNodeCaches);
        logger.debug("refreshCache:{}", typeCode);
    }

    /**
     * Walks the tree depth-first and keys each node at any depth by tenant and its own code, e.g.
     * tenant 7 and code A01 give 7:A01. A repeated code overwrites the earlier node, and a null or
     * empty list ends the branch. A refresh only adds or replaces entries and never removes any.
     */
    private void refreshCategoryCache(long tenantId, List<CategoryTreeNodeCache> categoryTreeNodeCaches) {
        if (CollectionUtils.isEmpty(categoryTreeNodeCaches)) {
            return;
        }
        for (CategoryTreeNodeCache categoryTreeNodeCache : categoryTreeNodeCaches) {
            String cacheKey = buildCacheKey(tenantId, categoryTreeNodeCache.getCode());
            categoryCache.put(cacheKey, categoryTreeNodeCache);
            refreshCategoryCache(tenantId, categoryTreeNodeCache.getSubCategoryList());
        }
    }

    private String buildCacheKey(long tenantId, String code) {
        return tenantId + ":" + code;
    }

    @Override
    public boolean supportHandler(String jobType) {
        // The job type match ignores case.
        return CATEGORY_CACHE_REFRESH_JOB.equalsIgnoreCase(jobType);
    }

    @Override
    public String getHandlerId() {
        return null;
    }

    @Override
    public RemoteJobResultVo handle(String typeCode) {
        // The result reports success whenever refreshCache returns without throwing.
        refreshCache(typeCode);
        RemoteJobResultVo result = new RemoteJobResultVo();
        result.setSuccess(true);
        return result;
    }

    /**
     * Asserts the request tenant is non-null with USER_NOT_CHOOSE_TENANT before unboxing it into
     * the primitive used for keys.
     */
    private long getCurrentNotNullTenantId() {
        Long tenantId = ServiceContext.getContext().getRequestTenantId();
        AssertUtil.notNull(tenantId, EntityToolErrorCode.USER_NOT_CHOOSE_TENANT);
        return tenantId;
    }

}
