/*
 * Fetches two global switches from the "thirdLogin" group in one configuration call. They control
 * binding of third-party accounts to users.
 */
package com.renrelin.mp.ca.infra.utils;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;

import java.util.List;

public class ConfigUtils {
    private ConfigUtils() {
    }

    /**
     * Returns the multi-user value first and the same-user value second, matching the order passed
     * to List.of. Both queries use the GLOBAL level with id 0, so no tenant setting is consulted.
     */
    public static List<Object> loadThirdAccBindConfigs(ConfigurationApi configurationApi) {
        ConfigurationItemQueryDto bindMultiUserConfig = new ConfigurationItemQueryDto();
        bindMultiUserConfig.setKey("allow_third_acc_bind_multi_user");
        bindMultiUserConfig.setLevelId(0L);
        bindMultiUserConfig.setLevelType(LevelType.GLOBAL);
        bindMultiUserConfig.setFunctionGroupCode("thirdLogin");

        ConfigurationItemQueryDto bindSameUserConfig = new ConfigurationItemQueryDto();
        bindSameUserConfig.setKey("allow_third_acc_bind_same_user");
        bindSameUserConfig.setLevelId(0L);
        bindSameUserConfig.setLevelType(LevelType.GLOBAL);
        bindSameUserConfig.setFunctionGroupCode("thirdLogin");

        return configurationApi.getObjectValueListWithoutLogin(List.of(bindMultiUserConfig, bindSameUserConfig));
    }

}
