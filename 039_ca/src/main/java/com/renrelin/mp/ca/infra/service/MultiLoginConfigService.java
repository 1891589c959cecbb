/*
 * Reads four login settings for a tenant in one batch call and turns them into a
 * MultiLoginConfigDto. When the tenant is null, it reads the global level instead. buildQuery sets
 * the level of each query. getMultiLoginConfig adds the queries in a fixed order and reads the
 * answers back by that same position. Missing values fall back to defaults: both allow flags
 * become true, the action becomes KEEP_LAST_APP and the app id set becomes empty.
 */
package com.renrelin.mp.ca.infra.service;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.ca.auth.enums.MultiLoginAppAction;
import com.renrelin.mp.ca.infra.dto.MultiLoginConfigDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class MultiLoginConfigService {

    private static final String APP_FUNCTION_GROUP_CODE = "login-setting";
    private static final String APP_ALLOW_KEY = "allow_multi_app_login";
    // 同一用户不同应用登陆动作（MultiLoginAppAction 枚举名，默认 KEEP_LAST_APP）
    private static final String APP_ACTION_TYPE_KEY = "multi_app_login_action";
    // 允许多登陆用户的 appcode 集合(,分隔)
    private static final String APP_APP_IDS_KEY = "allow_multi_login_app_ids";


    private static final String DEVICE_FUNCTION_GROUP_CODE = "login-setting";
    private static final String DEVICE_ALLOW_KEY = "allow_multi_device_login";

    private final ConfigurationApi configurationApi;

    public MultiLoginConfigService(ConfigurationApi configurationApi) {
        this.configurationApi = configurationApi;
    }

    /**
     * Query order fixes the result positions: 0 is app allow, 1 is action, 2 is app ids and 3 is
     * device allow. Adding, removing or reordering a query means changing the get calls that
     * follow.
     */
    public MultiLoginConfigDto getMultiLoginConfig(Long tenantId) {
        List<ConfigurationItemQueryDto> queryDtoList = new ArrayList<>();
        queryDtoList.add(buildQuery(tenantId, APP_FUNCTION_GROUP_CODE, APP_ALLOW_KEY));
        queryDtoList.add(buildQuery(tenantId, APP_FUNCTION_GROUP_CODE, APP_ACTION_TYPE_KEY));
        queryDtoList.add(buildQuery(tenantId, APP_FUNCTION_GROUP_CODE, APP_APP_IDS_KEY));
        queryDtoList.add(buildQuery(tenantId, DEVICE_FUNCTION_GROUP_CODE, DEVICE_ALLOW_KEY));

        // Results are read by index, so this list is expected to hold one entry per query, in
        // query order.
        List<Object> objectValueListWithoutLogin = configurationApi.getObjectValueListWithoutLoginUpgrade(queryDtoList);


        MultiLoginConfigDto multiLoginConfigDto = new MultiLoginConfigDto();
        Object allowMultiAppLogin = objectValueListWithoutLogin.get(0);
        Object multiAppLoginAction = objectValueListWithoutLogin.get(1);
        Object multiAppLoginAppIds = objectValueListWithoutLogin.get(2);
        Object multiDeviceLogin = objectValueListWithoutLogin.get(3);


        // A missing value counts as allowed. Any other value is parsed as text, so only "true" in
        // any case gives true, and "yes" gives false.
        multiLoginConfigDto.setAllowMultiAppLogin(allowMultiAppLogin == null || Boolean.parseBoolean(allowMultiAppLogin.toString()));
        // A missing action falls back to KEEP_LAST_APP. valueOf needs an exact constant name, so
        // unknown text throws IllegalArgumentException.
        multiLoginConfigDto.setMultiLoginAppAction(MultiLoginAppAction.valueOf(ObjectUtils.defaultIfNull(multiAppLoginAction, MultiLoginAppAction.KEEP_LAST_APP).toString()));

        // A null value becomes "", so a null value and blank text both take the empty-set branch.
        String value = ObjectUtils.defaultIfNull(multiAppLoginAppIds, "").toString();
        if (StringUtils.isBlank(value)) {
            multiLoginConfigDto.setAllowMultiLoginAppIds(Collections.emptySet());
        } else {
            // "a,b" gives ["a","b"]. Parts are not trimmed, so "a, b" gives "a" and " b".
            multiLoginConfigDto.setAllowMultiLoginAppIds(Arrays.asList(value.split(",")));
        }
        multiLoginConfigDto.setAllowMultiDeviceLogin(multiDeviceLogin == null || Boolean.parseBoolean(multiDeviceLogin.toString()));
        return multiLoginConfigDto;
    }

    /**
     * A null tenantId selects the GLOBAL level with id 0. Otherwise the query is made at TENANT
     * level with the tenant's own id.
     */
    private ConfigurationItemQueryDto buildQuery(Long tenantId, String functionGroupCode, String key) {
        ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
        queryDto.setFunctionGroupCode(functionGroupCode);
        queryDto.setKey(key);
        if (tenantId == null) {
            queryDto.setLevelType(LevelType.GLOBAL);
            queryDto.setLevelId(0L);
        } else {
            queryDto.setLevelType(LevelType.TENANT);
            queryDto.setLevelId(tenantId);
        }
        return queryDto;
    }
}
