/*
 * Wraps CacheService to store, per app instance, the menu, menu-resource, element-resource and
 * role-menu-config trees, plus menu trees and API id sets for each role set, all at
 * PosType.REMOTE. The fixed trees sit under one cache name per instance with four constant keys,
 * and role-dependent results sit under two further names keyed by a hash of the role ids. Reads
 * catch any exception and return null, while writes let exceptions through. The clean methods
 * cascade: page-level eviction calls element-level eviction, which calls cleanRoleCache, so a
 * wider invalidation also drops every narrower one.
 */
package com.renrelin.mp.user.domain.appinstance.repository;

import cn.hutool.crypto.digest.DigestUtil;

import com.renrelin.mp.bc.cache.CacheService;
import com.renrelin.mp.bc.cache.annotation.PosType;
import com.renrelin.mp.user.api.appinstance.vo.AppInstancePageResourceVo;
import com.renrelin.mp.user.api.menu.vo.MenuItemTreeNodeVo;
import com.renrelin.mp.user.api.menu.vo.MenuResourceTreeVo;
import com.renrelin.mp.user.api.role.vo.RoleMenuConfigTreeVo;
import com.renrelin.mp.user.api.user.vo.LoginMenuResourceTreeVo;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用实例缓存
 */
public class AppInstanceCacheRepository {

    /**
     * Cache names append the instance id to this prefix: id 42 gives "appInst:42",
     * "appInst:42:roleMenu" and "appInst:42:roleApiIds". Keeping role results under their own
     * names lets cleanRoleCache drop every role combination at once.
     */
    private static final String CACHE_NAME_PREFIX = "appInst:";
    private static final String CACHE_NAME_ROLE_MENU_PART = ":roleMenu";
    private static final String CACHE_NAME_ROLE_API_IDS_PART = ":roleApiIds";

    /**
     * Fixed keys inside the per-instance cache name; each one holds a whole tree for the instance.
     */
    private static final String CACHE_KEY_MENU_TREE = "menuTree";
    private static final String CACHE_KEY_MENU_RESOURCE_TREE = "menuResourceTree";
    private static final String CACHE_KEY_ELEMENT_RESOURCE_TREE = "elementResourceTree";
    private static final String CACHE_KEY_ROLE_MENU_CONFIG_TREE = "roleMenuConfigTree";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final CacheService cacheService;

    public AppInstanceCacheRepository(CacheService cacheService) {
        this.cacheService = cacheService;
    }

    /*================================ 应用实例 菜单资源树 缓存 ================================*/
    // 应用实例 菜单资源树 缓存

    public List<MenuResourceTreeVo> getResourceTree(long appInstanceId) {
        // Any exception from the lookup or from the cast is logged and turned into null, so
        // callers must treat null as no cached value.
        try {
            return (List<MenuResourceTreeVo>)cacheService.get(buildCacheName(appInstanceId), CACHE_KEY_MENU_RESOURCE_TREE, null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Unlike the getters, this does not catch failures from put, so they reach the caller.
     */
    public void saveResourceTree(long appInstanceId, List<MenuResourceTreeVo> tree) {
        cacheService.put(buildCacheName(appInstanceId), CACHE_KEY_MENU_RESOURCE_TREE, tree, PosType.REMOTE);
    }

    public List<MenuItemTreeNodeVo> getMenuItemTree(long appInstanceId) {
        try {
            return (List<MenuItemTreeNodeVo>)cacheService.get(buildCacheName(appInstanceId), CACHE_KEY_MENU_TREE, null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    public void saveMenuItemTree(long appInstanceId, List<MenuItemTreeNodeVo> tree) {
        cacheService.put(buildCacheName(appInstanceId), CACHE_KEY_MENU_TREE, tree, PosType.REMOTE);
    }

    public List<LoginMenuResourceTreeVo> getMenuResourceTreeForRoles(long appInstanceId, Collection<Long> roleIds) {
        try {
            // The key depends only on which role ids are present, not their order, so roles [2,1]
            // and [1,2] read the same entry.
            return (List<LoginMenuResourceTreeVo>)cacheService.get(buildRoleMenuCacheName(appInstanceId), buildIdCollectionKey(roleIds), null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    public void saveMenuResourceTreeForRoles(long appInstanceId, Collection<Long> roleIds, List<LoginMenuResourceTreeVo> tree) {
        cacheService.put(buildRoleMenuCacheName(appInstanceId), buildIdCollectionKey(roleIds), tree, PosType.REMOTE);
    }

    public Set<Long> getApiIdsForRoles(long appInstanceId, Collection<Long> roleIds) {
        try {
            return (Set<Long>)cacheService.get(buildRoleApiIdsCacheName(appInstanceId), buildIdCollectionKey(roleIds), null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Writes under the same name and hashed key that getApiIdsForRoles reads, so a later read
     * finds this set only when given the same role ids.
     */
    public void saveApiIdsForRoles(long appInstanceId, Collection<Long> roleIds, Set<Long> tree) {
        cacheService.put(buildRoleApiIdsCacheName(appInstanceId), buildIdCollectionKey(roleIds), tree, PosType.REMOTE);
    }

    public List<AppInstancePageResourceVo> getElementResourceTree(long appInstanceId) {
        try {
            return (List<AppInstancePageResourceVo>)cacheService.get(buildCacheName(appInstanceId), CACHE_KEY_ELEMENT_RESOURCE_TREE, null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    public void saveElementResourceTree(long appInstanceId, List<AppInstancePageResourceVo> tree) {
        cacheService.put(buildCacheName(appInstanceId), CACHE_KEY_ELEMENT_RESOURCE_TREE, tree, PosType.REMOTE);
    }

    public List<RoleMenuConfigTreeVo> getRoleMenuConfigTree(long appInstanceId) {
        try {
            return (List<RoleMenuConfigTreeVo>)cacheService.get(buildCacheName(appInstanceId), CACHE_KEY_ROLE_MENU_CONFIG_TREE, null, PosType.REMOTE);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    public void saveRoleMenuConfigTree(long appInstanceId, List<RoleMenuConfigTreeVo> tree) {
        cacheService.put(buildCacheName(appInstanceId), CACHE_KEY_ROLE_MENU_CONFIG_TREE, tree, PosType.REMOTE);
    }

    /**
     * Evicts the menu tree and then everything cleanPageElementResourceLevelCache drops, so a
     * page-level change invalidates every structure this class caches for the instance.
     */
    public void cleanPageResourceLevelCache(long appInstanceId) {
        cacheService.evict(buildCacheName(appInstanceId), CACHE_KEY_MENU_TREE, PosType.REMOTE);
        cleanPageElementResourceLevelCache(appInstanceId);
    }

    /**
     * Leaves the menu tree in place but evicts the resource, element and role-menu-config trees
     * and both role caches.
     */
    public void cleanPageElementResourceLevelCache(long appInstanceId) {
        cacheService.evict(buildCacheName(appInstanceId), CACHE_KEY_MENU_RESOURCE_TREE, PosType.REMOTE);

        cacheService.evict(buildCacheName(appInstanceId), CACHE_KEY_ELEMENT_RESOURCE_TREE, PosType.REMOTE);
        cacheService.evict(buildCacheName(appInstanceId), CACHE_KEY_ROLE_MENU_CONFIG_TREE, PosType.REMOTE);

        cleanRoleCache(appInstanceId);
    }

    public void cleanRoleCache(long appInstanceId) {
        // clear is given only the cache name, so every role-set entry under it goes, whatever
        // hashed key it was stored at.
        cacheService.clear(buildRoleMenuCacheName(appInstanceId), PosType.REMOTE);
        cacheService.clear(buildRoleApiIdsCacheName(appInstanceId), PosType.REMOTE);
    }

    private String buildCacheName(long appInstanceId) {
        return CACHE_NAME_PREFIX + appInstanceId;
    }

    private String buildRoleMenuCacheName(long appInstanceId) {
        return CACHE_NAME_PREFIX + appInstanceId + CACHE_NAME_ROLE_MENU_PART;
    }

    private String buildRoleApiIdsCacheName(long appInstanceId) {
        return CACHE_NAME_PREFIX + appInstanceId + CACHE_NAME_ROLE_API_IDS_PART;
    }

    // 排序后取哈希，使同一组ID不论顺序都得到相同的key
    private String buildIdCollectionKey(Collection<Long> ids) {
        // For {3,1,2}, sorting gives [1,2,3], joining gives "1|2|3", and SHA-256 turns that into a
        // 64-character hex key. Duplicates are kept, so [1,1,2] and [1,2] give different keys. An
        // empty collection always maps to one shared key. A null collection throws, and so does a
        // null element in a collection of two or more, because Arrays.sort compares the elements.
        Long[] idArray = ids.toArray(new Long[0]);
        Arrays.sort(idArray);
        return DigestUtil.sha256Hex(StringUtils.join(idArray, "|"));
    }

}
