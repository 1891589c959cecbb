/*
 * Selects which AuthorizationProvider handles a login, from the providers handed in at
 * construction. One lookup takes an explicit AuthorizationType. The other reads the
 * "ca_authorization_mode" setting from the configuration center, at global level when there is no
 * tenant and at tenant level otherwise, and falls back to UC when the value is empty or unknown.
 * Both lookups return the first provider in list order whose getType matches, and both throw
 * AUTHORIZATION_PROVIDER_NOT_FOUND when none does.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationSingleQueryDto;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * auth工厂
 *
 */
public class AuthorizationProviderFactory {
    
    //配置中心中的配置key
    private static final String CONFIG_KEY = "ca_authorization_mode";
    //功能组编码
    private static final String FUNCTION_GROUP_CODE = "certificate-authority";
    
    /**
     * Used whenever the configured mode is missing or does not match any AuthorizationType key.
     */
    private static final AuthorizationType DEFAULT_MODE = AuthorizationType.UC;
    
    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    
    //配置中心
    private final ConfigurationApi configurationApi;
    //所有实现类
    private final List<AuthorizationProvider> providers;
    
    public AuthorizationProviderFactory(ConfigurationApi configurationApi, List<AuthorizationProvider> providers) {
        this.configurationApi = configurationApi;
        this.providers = providers;
    }
    
    /**
     * 根据配置对象返回实现类实例
     * @param authorizationType 枚举值
     * @return AuthorizationProvider实例
     */
    public AuthorizationProvider getAuthorizationProvider(AuthorizationType authorizationType) {
        AuthorizationProvider provider = null;
        for (AuthorizationProvider authorizationProvider : providers) {
            // If several providers report the same type, the one earlier in the list wins.
            if (authorizationType == authorizationProvider.getType()) {
                provider = authorizationProvider;
                break;
            }
        }
        if (null == provider) {
            throw new BaseI18nException(CaErrorCode.AUTHORIZATION_PROVIDER_NOT_FOUND);
        }
        return provider;
    }
    
    /**
     * 根据租户id获取验证模式配置，如果租户id为空，获取的是平台级别的配置
     * 默认是uc
     *
     * @param tenantId 租户id
     * @return AuthorizationProvider实例
     */
    public AuthorizationProvider getAuthorizationProvider(Long tenantId) {
        AuthorizationType mode = null;
        //查询配置
        ConfigurationSingleQueryDto queryDto = new ConfigurationSingleQueryDto();
        queryDto.setConfigurationKey(CONFIG_KEY);
        queryDto.setFunctionGroupCode(FUNCTION_GROUP_CODE);
        // A null tenant id queries the GLOBAL level. A non-null id queries the TENANT level for
        // that tenant only, and this method does not fall back to the global setting.
        if (null == tenantId) {
            queryDto.setLevelType(LevelType.GLOBAL);
        } else {
            queryDto.setTenantId(tenantId);
            queryDto.setLevelType(LevelType.TENANT);
        }
        String modeVal = configurationApi.getStringValue(queryDto);
        // The length check keeps null away from ofKey, which would fail on a null key. An
        // unrecognised key such as "LDAP" in capitals also yields null there.
        if (StringUtils.hasLength(modeVal)) {
            mode = AuthorizationType.ofKey(modeVal);
        }
        // For example, an empty setting or "sso" both end up here and select UC, with a warning
        // logged.
        if (null == mode) {
            logger.warn("获取不到验证模式配置，使用默认UC验证");
            mode = DEFAULT_MODE;
        }
        
        //根据查到的配置查找具体的策略类
        AuthorizationProvider provider = null;
        // Even the default UC mode throws below if no UC provider was registered.
        for (AuthorizationProvider authorizationProvider : providers) {
            if (mode.equals(authorizationProvider.getType())) {
                provider = authorizationProvider;
                break;
            }
        }
        if (null == provider) {
            throw new BaseI18nException(CaErrorCode.AUTHORIZATION_PROVIDER_NOT_FOUND);
        }
        return provider;
    }
}
