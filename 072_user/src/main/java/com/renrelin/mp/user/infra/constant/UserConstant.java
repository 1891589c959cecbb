/*
 * Shared constants for the user module: values that CodeUtils compares against to tell an absent
 * id or time from a real one, cache key names, a mail event code, workbench count types and result
 * keys, and the two role-type strings that CodeUtils.isAdminLogin matches.
 */
package com.renrelin.mp.user.infra.constant;

import java.util.Date;

public class UserConstant {

    /**
     * Private constructor keeps this constants holder from being instantiated.
     */
    private UserConstant(){
    }

    /**
     * CodeUtils.isEmptyId compares with equals, so both null and a boxed 0L count as no id, and
     * nullableIdValue returns this value in place of null.
     */
    public static final Long EMPTY_ID_VALUE = 0L;

    /**
     * 空的最早时间
     */
    public static final Date EMPTY_MIN_TIME = new Date(0L);

    /**
     * 空的最晚时间
     */
    public static final Date EMPTY_MAX_TIME = new Date(253402214400000L);


    /**
     * Three distinct cache key names; they must stay different from each other so the three trees
     * are cached under separate keys.
     */
    public static final String CACHE_KEY_USER_PAGE_RESOURCE_SELECT_TREE = "USER_PAGE_RESOURCE_SELECT_TREE";

    public static final String CACHE_KEY_USER_ENABLED_RESOURCE_TREE = "USER_ENABLED_RESOURCE_TREE";

    public static final String CACHE_KEY_USER_PAGE_RESOURCE_FULL_TREE = "USER_PAGE_RESOURCE_FULL_TREE";


    /**
     * 邮箱 事件编码
     */
    public static final String TENANT_ADMIN_CREATED_MAIL_EVENT_CODE = "commonEmailEvent";

    /**
     * 工作台批量查询 -  平台管理员
     */
    public static final int WORKBENCH_COUNT_TYPE_PLATFORM_ADMIN = 0;

    /**
     * 工作台批量查询 -  租户管理员
     */
    public static final int WORKBENCH_COUNT_TYPE_TENANT_ADMIN = 1;

    /**
     * 工作台批量查询 -  普通角色
     */
    public static final int WORKBENCH_COUNT_TYPE_NORMAL = 2;

    /**
     * 租户key
     */
    public static final String WORKBENCH_COUNT_KEY_TENANT_NUM = "tenantNum";

    /**
     * 用户key
     */
    public static final String WORKBENCH_COUNT_KEY_USER_NUM = "userNum";

    /**
     * 角色key
     */
    public static final String WORKBENCH_COUNT_KEY_ROLE_NUM = "roleNum";

    /**
     * 应用实例key
     */
    public static final String WORKBENCH_COUNT_KEY_APP_INSTANCE_NUM = "appInstanceNum";

    /**
     * 管理员key
     */
    public static final String WORKBENCH_COUNT_KEY_ADMIN_NUM = "adminNum";

    /**
     * 平台管理员
     */
    public static final String ROLE_TYPE_PLATFORM_ADMIN = "admin";

    /**
     * 租户管理员
     */
    public static final String ROLE_TYPE_TENANT_ADMIN = "tenant_admin";

}
