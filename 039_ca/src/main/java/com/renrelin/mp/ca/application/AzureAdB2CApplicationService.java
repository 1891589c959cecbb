/*
 * Implements the Azure AD B2C login flow: it builds the sign-in URL, trades the returned
 * authorization code for tokens through an MSAL confidential client, and reads the user identity
 * from the ID token claim named by the configured identity key. Each app's settings come as JSON
 * from the external-channel service. They are checked for blank required fields and cached by the
 * caller's appId, or kept in one default slot when the appId is null. MSAL clients are cached
 * separately by the clientId inside those settings. The identity string then goes to the base
 * class, which finds or auto-creates bindings by matching it against user emails. Logout builds
 * the provider's logout URL from the same settings.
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
import com.renrelin.mp.ca.azure.AzureAdB2CApi;
import com.renrelin.mp.ca.infra.config.AzureAdB2CProperties;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.microsoft.aad.msal4j.AuthorizationCodeParameters;
import com.microsoft.aad.msal4j.AuthorizationRequestUrlParameters;
import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.IConfidentialClientApplication;
import com.microsoft.aad.msal4j.Prompt;
import com.microsoft.aad.msal4j.ResponseMode;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.MalformedURLException;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class AzureAdB2CApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, String> implements AzureAdB2CApi {

    //线程安全
    private final Map<String, ConfidentialClientApplication> clientMap = new ConcurrentHashMap<>();
    /**
     * Parsed settings keyed by the appId the caller passes in, not by the clientId inside the
     * settings; filled on the first lookup for each appId.
     */
    private final Map<String, AzureAdB2CProperties> propertiesMap = new ConcurrentHashMap<>();
    /**
     * Settings used when the caller passes a null appId, taken from the first record of a query
     * with no account filter.
     */
    private AzureAdB2CProperties defaultProperties;
    private final UserApi userApi;
    private final IChannelExternalApi channelExternalApi;

    public AzureAdB2CApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, UserApi userApi, IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
        this.userApi = userApi;
        this.channelExternalApi = channelExternalApi;
    }

    /**
     * Scopes are the configured API scope plus the client id. The response comes back as query
     * parameters, a fresh login is forced, and each call gets a new random nonce. A null state is
     * sent as an empty string.
     */
    public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
        String clientId = dto.getAppId();
        String state = StringUtils.defaultString(dto.getState());
        AzureAdB2CProperties properties = getAzureAdB2CProperties(clientId);
        IConfidentialClientApplication client = getClient(properties);
        AuthorizationRequestUrlParameters parameters = AuthorizationRequestUrlParameters.builder(properties.getRedirectUri(), Set.of(properties.getScope(), properties.getClientId()))
                .responseMode(ResponseMode.QUERY)
                .prompt(Prompt.LOGIN)
                .nonce(UUID.randomUUID().toString())
                .state(state)
                .build();
        return client.getAuthorizationRequestUrl(parameters).toString();
    }

    /**
     * Adds a trailing slash unless one is present, so joined pieces stay separated, e.g. "base" +
     * "policy" becomes "base/policy/".
     */
    private String warpUri(String uri) {
        if (uri.endsWith("/")) {
            return uri;
        } else {
            return uri + "/";
        }
    }

    /**
     * Checks the caches first. On a miss it queries channels with purpose THIRD_OAUTH and this
     * channel type, filtering by account only when the id is not blank. A blank but non-null id
     * therefore queries without a filter, yet the result is cached under that blank key. A null id
     * with an empty default slot also falls through to the query.
     */
    private AzureAdB2CProperties getAzureAdB2CProperties(String clientId) {
        if (null == clientId && null != defaultProperties) {
            return defaultProperties;
        }
        if (null != clientId && propertiesMap.containsKey(clientId)) {
            return propertiesMap.get(clientId);
        }
        ChannelExternalQueryReqDto queryReqDto = new ChannelExternalQueryReqDto();
        queryReqDto.setPurpose(ChannelPurpostTypeEnum.THIRD_OAUTH.getType());
        queryReqDto.setChannelType(getChannelType());
        queryReqDto.setAccount(StringUtils.isBlank(clientId) ? null : clientId);
        List<ChannelExternalRespDto> respDtoList = channelExternalApi.page(queryReqDto).getDatas();
        if (CollectionUtils.isEmpty(respDtoList)) {
            throw new BaseI18nException(CaErrorCode.CHANNEL_EXTERNAL_NOT_FOUND);
        }
        // Only the first matching record is used; any others are ignored.
        ChannelExternalRespDto respDto = respDtoList.get(0);
        AzureAdB2CProperties properties = JSON.parseObject(respDto.getConfigInfo(), AzureAdB2CProperties.class);
        // Validation runs before caching, so settings with a blank required field are never stored
        // and the lookup is repeated on the next call.
        validateProperties(properties);
        if (null == clientId) {
            defaultProperties = properties;
        } else {
            propertiesMap.put(clientId, properties);
        }
        return properties;
    }

    /**
     * Throws IllegalArgumentException naming a blank field. Checks follow HashMap order, so when
     * several fields are blank, which one is named is not fixed.
     */
    private void validateProperties(AzureAdB2CProperties properties) {
        Map<String, String> valueMap = MapUtils.putAll(new HashMap<>(), new Object[]{
                "clientId", properties.getClientId(),
                "clientSecret", properties.getClientSecret(),
                "redirectUri", properties.getRedirectUri(),
                "baseUri", properties.getBaseUri(),
                "policy", properties.getPolicy(),
                "logoutEndpoint", properties.getLogoutEndpoint(),
                "scope", properties.getScope()
        });
        //验证配置项不能为空，否则表示配置错误
        valueMap.forEach((fieldName, v) -> {
            if (StringUtils.isBlank(v)) {
                throw new IllegalArgumentException("config [" + fieldName + "] must not be empty");
            }
        });
    }

    /**
     * Returns the user's identity string, not a token. It exchanges the code at the configured
     * redirect URI, blocks on the future, parses the ID token with Nimbus and reads the
     * identityKey claim. A string claim is returned as is. For a collection, the first element's
     * toString is used, e.g. ["a@x","b@x"] gives "a@x". Any other type, including a missing claim,
     * raises the identity error. Every exception is caught, logged and rethrown as
     * GET_AZURE_TOKEN_ERROR, and that includes the identity error.
     */
    @Override
    protected String getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        AzureAdB2CProperties properties = getAzureAdB2CProperties(thirdOauth2LoginDto.getAppId());
        IConfidentialClientApplication client = getClient(properties);
        try {
            AuthorizationCodeParameters codeParameters = AuthorizationCodeParameters
                    .builder(thirdOauth2LoginDto.getCode(), new URI(properties.getRedirectUri()))
                    .scopes(new HashSet<>(List.of("openid",
                            "offline_access",
                            "profile",
                            properties.getScope(),
                            properties.getClientId())))
                    .build();
            Future<IAuthenticationResult> future = client.acquireToken(codeParameters);
            IAuthenticationResult result = future.get();
            SignedJWT idToken = SignedJWT.parse(result.idToken());
            JWTClaimsSet jcs = idToken.getJWTClaimsSet();
            Object identityObject = jcs.getClaim(properties.getIdentityKey());
            if (identityObject instanceof String) {
                return (String) identityObject;
            } else if (identityObject instanceof Collection) {
                return ((Collection) identityObject).iterator().next().toString();
            } else {
                throw new BaseI18nException(CaErrorCode.GET_AZURE_AD_B2C_IDENTITY_ERROR, properties.getIdentityKey(), jcs.toString());
            }
        } catch (Exception e) {
            logger.error("GET_AZURE_TOKEN_ERROR", e);
            throw new BaseI18nException(CaErrorCode.GET_AZURE_TOKEN_ERROR);
        }
    }

    /**
     * The B2C authority is baseUri and policy, each ending in a slash, e.g. "base" and "pol" give
     * "base/pol/". A malformed authority URL becomes BUILD_AZURE_CLIENT_ERROR.
     */
    private IConfidentialClientApplication getClient(AzureAdB2CProperties properties) {
        String clientId = properties.getClientId();
        if (clientMap.containsKey(clientId)) {
            return clientMap.get(clientId);
        }
        try {
            ConfidentialClientApplication client = ConfidentialClientApplication
                    .builder(properties.getClientId(), ClientCredentialFactory.createFromSecret(properties.getClientSecret()))
                    .b2cAuthority(warpUri(properties.getBaseUri()) + warpUri(properties.getPolicy())).build();
            clientMap.put(clientId, client);
            return client;
        } catch (MalformedURLException e) {
            logger.error("BUILD AZURE CLIENT ERROR", e);
            throw new BaseI18nException(CaErrorCode.BUILD_AZURE_CLIENT_ERROR);
        }

    }

    /**
     * Matches the identity against user emails, so auto-binding finds users only when the identity
     * equals a stored email; each match is bound with the identity as its target.
     */
    @Override
    protected List<UserBindingVo> autoBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, String identity) {
        return commonAutoBinding(thirdOauth2LoginDto, identity, () -> userApi.getUserByEmails(Collections.singletonList(identity)), identity);
    }

    /**
     * Looks up existing bindings by appId and identity under the Azure AD B2C binding type.
     */
    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, String identity) {
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), identity);
    }

    /**
     * Reply for an identity with no binding: the binding flag is false, and it carries the channel
     * type, appId and one target made of this binding type and the identity.
     */
    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, String identity) {
        return new UserVerifyBindingRespDto(getChannelType(),
                thirdOauth2LoginDto.getAppId(),
                Collections.singletonList(new AuthBindingTargetDto(getBindingType(), identity)), false);
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.AZURE_AD_B2C_IDENTITY.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.AZURE_AD_B2C.getType();
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.AZURE_AD_B2C.getType();
    }


    /**
     * Builds the logout URL as baseUri/policy/logoutEndpoint/, each part ending in a slash, e.g.
     * "base", "pol", "out" give "base/pol/out/". No token or session is touched here.
     */
    public LogoutCallbackMsg logout(String appId) {
        AzureAdB2CProperties properties = getAzureAdB2CProperties(appId);
        LogoutCallbackMsg logoutCallbackMsg = new LogoutCallbackMsg();
        String logoutUrl = String.format("%s%s%s", warpUri(properties.getBaseUri()), warpUri(properties.getPolicy()), warpUri(properties.getLogoutEndpoint()));
        logoutCallbackMsg.setThirdPartSsoLogoutUrl(logoutUrl);
        return logoutCallbackMsg;
    }
}
