/*
 * Runs Azure AD login through the shared OAuth2 flow. It builds the authorize URL, exchanges the
 * returned code for an account through an MSAL confidential client, and builds the logout URL.
 * Configuration comes from channel records of the THIRD_OAUTH purpose and is validated, then
 * cached per client id, with one separate slot for a null client id. MSAL clients are cached per
 * app id. The account username serves as the binding value and, during auto-binding, as the email
 * used to find a user.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.basic.data.api.channel.enums.ChannelPurpostTypeEnum;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.LogoutCallbackMsg;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.azure.AzureAdApi;
import com.renrelin.mp.ca.infra.config.AzureAdProperties;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.microsoft.aad.msal4j.AuthorizationCodeParameters;
import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAccount;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.IConfidentialClientApplication;

import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.util.UriUtils;

public class AzureAdApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, IAccount>
        implements AzureAdApi {


    private final UserApi userApi;
    private final IChannelExternalApi channelExternalApi;

    // 初始化 map
    private final Map<String, ConfidentialClientApplication> clientMap = new ConcurrentHashMap<>();
    private final Map<String, AzureAdProperties> propertiesMap = new ConcurrentHashMap<>();

    /**
     * Cache slot used only for lookups with a null client id; keyed lookups go through
     * propertiesMap.
     */
    private AzureAdProperties defaultAzureAdProperties;

    public AzureAdApplicationService(UserBindingApi userBindingApi,
                                     CeritificateApi ceritificateApi, UserApi userApi,
                                     IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi,channelExternalApi, configurationApi);
        this.userApi = userApi;
        this.channelExternalApi = channelExternalApi;
    }

    public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
        final String clientId = dto.getAppId();
        final String state = StringUtils.defaultString(dto.getState());
        final AzureAdProperties properties = getAzureAdProperties(clientId);
        final String baseUri = warpBaseUri(properties.getBaseUri(), properties.getTenantId()) + "/oauth2/v2.0/authorize?"
                + "response_type=code"
                + "&client_id=%s"
                + "&scope=%s"
                + "&redirect_uri=%s"
                + "&state=%s";
        // The scope, redirect URI and state are URL-encoded. The client id is inserted as it is.
        return String.format(baseUri, properties.getClientId(),
                UriUtils.encode(properties.getScope(), StandardCharsets.UTF_8),
                UriUtils.encode(properties.getRedirectUri(), StandardCharsets.UTF_8),
                UriUtils.encode(state, StandardCharsets.UTF_8));
    }

    private String warpBaseUri(String uri, String tenantId) {
        return uri.endsWith("/") ? uri + tenantId : (uri + "/" + tenantId);
    }

    /**
     * Returns the cached entry when one exists; otherwise it queries, validates and caches. A
     * blank but non-null clientId is handled unevenly. The query sends a null account, as for the
     * default, but the result is cached in propertiesMap under the blank key, not in the default
     * slot.
     */
    private AzureAdProperties getAzureAdProperties(String clientId) {
        // 优先使用已缓存的配置
        if (null == clientId && null != defaultAzureAdProperties) {
            return defaultAzureAdProperties;
        } else if (null != clientId && propertiesMap.containsKey(clientId)) {
            return propertiesMap.get(clientId);
        }
        // 查询渠道配置并缓存
        final ChannelExternalQueryReqDto queryReqDto = new ChannelExternalQueryReqDto();
        queryReqDto.setPurpose(ChannelPurpostTypeEnum.THIRD_OAUTH.getType());
        queryReqDto.setChannelType(this.getChannelType());
        queryReqDto.setAccount(StringUtils.isBlank(clientId) ? null : clientId);
        // Any non-empty result is accepted and only its first record is used.
        final List<ChannelExternalRespDto> respDtoList = channelExternalApi.page(queryReqDto).getDatas();
        if (CollectionUtils.isEmpty(respDtoList)) {
            throw new BaseI18nException(CaErrorCode.CHANNEL_EXTERNAL_NOT_FOUND);
        }
        final ChannelExternalRespDto respDto = respDtoList.get(0);
        final AzureAdProperties azureAdProperties =
                JSON.parseObject(respDto.getConfigInfo(), AzureAdProperties.class);
        // Validation runs before caching, so invalid config is never stored and is queried again
        // on each call. The resulting IllegalArgumentException is not wrapped in the i18n
        // exception type.
        validateProperties(azureAdProperties);
        if (null == clientId) {
            defaultAzureAdProperties = azureAdProperties;
        } else {
            propertiesMap.put(clientId, azureAdProperties);
        }
        return azureAdProperties;
    }

    private void validateProperties(AzureAdProperties properties) {
        // The array alternates key and value for six required settings. The map is a HashMap, so
        // when several settings are blank, which one is reported is not fixed.
        Map<String, String> valueMap = MapUtils.putAll(new HashMap<>(), new Object[]{
                "clientId", properties.getClientId(),
                "clientSecret", properties.getClientSecret(),
                "tenantId", properties.getTenantId(),
                "redirectUri", properties.getRedirectUri(),
                "baseUri", properties.getBaseUri(),
                "scope", properties.getScope()
        });
        valueMap.forEach((fieldName, v) -> {
            if (StringUtils.isBlank(v)) {
                throw new IllegalArgumentException("config [" + fieldName + "] must not be empty");
            }
        });
    }

    @Override
    protected IAccount getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        final AzureAdProperties properties = getAzureAdProperties(thirdOauth2LoginDto.getAppId());
        // The raw request app id, possibly null, is passed; getClient then falls back to the
        // configured clientId as the cache key.
        final IConfidentialClientApplication client = getClient(thirdOauth2LoginDto.getAppId(), properties);
        try {
            final AuthorizationCodeParameters parameters =
                    AuthorizationCodeParameters.builder(thirdOauth2LoginDto.getCode(),
                            new URI(properties.getRedirectUri())).build();
            // Blocks on MSAL's future. Any failure, including a rejected code, a redirect URI that
            // is not a valid URI, or interruption, is logged and rethrown as
            // GET_AZURE_TOKEN_ERROR.
            final IAuthenticationResult result = client.acquireToken(parameters).get();
            // Only the account is kept; its username drives every later binding step.
            return result.account();
        } catch (Exception e) {
            logger.error("GET_AZURE_TOKEN_ERROR", e);
            throw new BaseI18nException(CaErrorCode.GET_AZURE_TOKEN_ERROR);
        }
    }

    private IConfidentialClientApplication getClient(String appId, AzureAdProperties properties) {
        // A non-null appId is used as the MSAL client id itself, not only as the cache key.
        appId = null == appId ? properties.getClientId() : appId;
        // The check and the later put are separate steps, so two first calls at once may each
        // build a client, and the later put replaces the earlier one.
        if (clientMap.containsKey(appId)) {
            return clientMap.get(appId);
        }
        try {
            final ConfidentialClientApplication caa = ConfidentialClientApplication.builder(
                            appId, ClientCredentialFactory.createFromSecret(properties.getClientSecret()))
                    .authority(this.warpBaseUri(properties.getBaseUri(), properties.getTenantId())).build();
            clientMap.put(appId, caa);
            return caa;
        } catch (MalformedURLException e) {
            logger.error("BUILD AZURE CLIENT ERROR", e);
            throw new BaseI18nException(CaErrorCode.BUILD_AZURE_CLIENT_ERROR);
        }
    }

    @Override
    protected List<UserBindingVo> autoBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, IAccount account) {
        // The username is taken to be the user's email for the auto-binding lookup.
        final String email = account.username();
        return commonAutoBinding(thirdOauth2LoginDto, account,
                () -> userApi.getUserByEmails(Collections.singletonList(email)), email);
    }

    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, IAccount iAccount) {
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), iAccount.username());
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto,
                                                                IAccount iAccount) {
        // Exactly one target, of the Azure-username binding type.
        return new UserVerifyBindingRespDto(this.getChannelType(), thirdOauth2LoginDto.getAppId(),
                Collections.singletonList(new AuthBindingTargetDto(this.getBindingType(), iAccount.username())), false);
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.AZURE_USERNAME.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.AZURE_AD.getType();
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.AZURE_AD.getType();
    }

    /**
     * Loads the same per-app configuration as login, so an app with no channel record fails here
     * too. The URL is the tenant base plus "/oauth2/logout", with no redirect parameter.
     */
    public LogoutCallbackMsg logout(String appId) {
        AzureAdProperties properties = this.getAzureAdProperties(appId);
        final LogoutCallbackMsg logoutCallbackMsg = new LogoutCallbackMsg();
        logoutCallbackMsg.setThirdPartSsoLogoutUrl(
                warpBaseUri(properties.getBaseUri(), properties.getTenantId()) + "/oauth2/logout");
        return logoutCallbackMsg;
    }
}
