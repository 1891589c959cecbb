/*
 * Builds cache key strings for data tied to the logged-in user. Keys scoped to one app instance
 * join a fixed text with the instance id, while the API-code, employee and org-id keys are fixed
 * strings with no id part. The class only holds constants and static methods.
 */
package com.renrelin.mp.user.api.constants;

public class UserCacheKey {
    /**
     * 获取登陆用户当前应用有权限菜单树缓存key前缀
     */
    public static final String LOGIN_MENU_CACHE_PREFIX = "MENU_TREE_";

    /**
     * 获取登陆用户角色ids缓存前缀
     */
    public static final String LOGIN_ROLES_CACHE_PREFIX = "ROLES_";

    /**
     * 获取登陆用户所有角色ids缓存key
     */
    public static final String ALL_LOGIN_ROLES_CACHE_KEY = LOGIN_ROLES_CACHE_PREFIX + "ALL";

    /**
     * 获取登录用户数据权限信息缓存前缀
     */
    public static final String LOGIN_ROLES_DATA_AUTH_CACHE_PREFIX = "ROLES_DATA_AUTH_";


    /**
     * 登陆用户的apiids缓存key
     */
    public static final String LOGIN_API_IDS_CACHE_KEY = "API_IDS";


    /**
     * 登陆用户的apiCodes缓存key
     */
    public static final String LOGIN_API_CODES_CACHE_KEY = "API_CODES";


    /**
     * 登陆用户员工缓存key
     */
    public static final String EMPLOYEE_CACHE_KEY = "EMPLOYEE";


    /**
     * 登陆用户所有员工所属组织id
     */
    public static final String DIRECT_ORG_IDS_CACHE_KEY = "DIRECT_ORG_IDS";


    /**
     * 登陆用户所有员工所属组织及所有子组织id列表
     * [包含兼职]
     */
    public static final String ALL_ORG_IDS_CACHE_KEY = "ALL_ORG_IDS";


    /**
     * Private so the class cannot be instantiated.
     */
    private UserCacheKey() {
    }

    /**
     * 获取缓存key
     *
     * @param appInstanceId 应用实例id
     * @return 缓存key
     */
    public static String getLoginMenuCacheKey(long appInstanceId) {
        // Instance 42 gives MENU_TREE_42.
        return LOGIN_MENU_CACHE_PREFIX + appInstanceId;
    }

    /**
     * 获取缓存key
     *
     * @return 缓存key
     */
    public static String getLoginRolesCacheKey(Long appInstanceId) {
        // A null id picks the ROLES_ALL key; 7 gives ROLES_7. A numeric suffix can never equal
        // ALL, so the two forms cannot clash.
        return (null == appInstanceId) ? ALL_LOGIN_ROLES_CACHE_KEY : LOGIN_ROLES_CACHE_PREFIX + appInstanceId;
    }


    public static String getLoginApiIdsCacheKey(long appInstanceId) {
        // The underscore is added here rather than kept in the constant: 7 gives API_IDS_7.
        return LOGIN_API_IDS_CACHE_KEY + "_" + appInstanceId;
    }


    public static String getLoginApiCodesCacheKey() {
        // Takes no instance id, so one key is shared across all instances.
        return LOGIN_API_CODES_CACHE_KEY;
    }


    /**
     * 获取缓存key
     *
     * @param appInstanceId 应用实例id
     * @return 缓存key
     */
    public static String getLoginRolesDataAuthCacheKey(long appInstanceId) {
        // 7 gives ROLES_DATA_AUTH_7. This prefix also begins with ROLES_, so anything matching
        // keys by the ROLES_ prefix catches both role and data-auth keys.
        return LOGIN_ROLES_DATA_AUTH_CACHE_PREFIX + appInstanceId;
    }

    /**
     * 获取缓存key
     *
     * @return 缓存key
     */
    public static String getLoginEmployeeCacheKey() {
        return EMPLOYEE_CACHE_KEY;
    }

    /**
     * 获取缓存key
     *
     * @return 缓存key
     */
    public static String getLoginDirectOrgIdsCacheKey() {
        return DIRECT_ORG_IDS_CACHE_KEY;
    }

    /**
     * 获取缓存key
     *
     * @return 缓存key
     */
    public static String getLoginAllOrgIdsCacheKey() {
        return ALL_ORG_IDS_CACHE_KEY;
    }
}
