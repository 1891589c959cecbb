/*
 * Builds per-tenant cache key names by putting a fixed prefix, one per kind of cached rule, in
 * front of the tenant id. The private constructor makes the class a holder of static members only.
 */
package com.renrelin.mp.bbc.data.auth.api.data.constants;

/**
 * Description: 数据权限cacheKey
 *        
 */
public class RoleDataAuthCacheKey {

    private RoleDataAuthCacheKey() {}
    /*用户权限缓存key*/
    public static final String USER_DATA_AUTH_CACHE_PREFIX = "USER_DATA_AUTH_VALUE_T";

    /**
     * Plain string concatenation: tenant 42 gives "USER_DATA_AUTH_VALUE_T42". A null id gives the
     * suffix "null" rather than an error, and the other three methods below work the same way.
     */
    public static String getUserDataCacheKey(Long tenantId){
        return USER_DATA_AUTH_CACHE_PREFIX + tenantId;
    }

    public static final String ROLE_CONDITION_RULE_CACHE_PREFIX = "ROLE_CONDITION_RULE_T";

    public static String getRoleConditionRuleCacheKey(Long tenantId){
        return ROLE_CONDITION_RULE_CACHE_PREFIX + tenantId;
    }

    public static final String ROLE_FIELD_RULE_CACHE_PREFIX = "ROLE_FIELD_RULE_T";

    public static String getRoleFieldRuleCacheKey(Long tenantId){
        return ROLE_FIELD_RULE_CACHE_PREFIX + tenantId;
    }

    public static final String ROLE_UN_VISIBLE_ENTITY_CACHE_PREFIX = "ROLE_UN_VISIBLE_ENTITY_RULE_T";

    public static String getRoleUnVisibleEntityCacheKey(Long tenantId){
        return ROLE_UN_VISIBLE_ENTITY_CACHE_PREFIX + tenantId;
    }

}
