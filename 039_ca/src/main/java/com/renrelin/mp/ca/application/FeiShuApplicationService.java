/*
 * Logs users in through Feishu (Lark) OIDC for one or more Feishu apps, each keyed by an appId.
 * generateAuthUrl builds the authorize redirect, and getAccessToken turns the returned code into
 * an access token and then into the Feishu user profile. autoBinding, innerQueryUserBindingVo and
 * packageUserVerifyBinding link that profile to local users through its unionId. Every step first
 * loads the app's settings through getProperties: they come from the channel-external config, are
 * parsed from JSON, validated, and cached for 10 minutes per appId. SDK clients are cached the
 * same way in a separate cache with its own expiry.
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
import com.renrelin.mp.ca.infra.config.FeiShuAppProperties;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.lark.oapi.Client;
import com.lark.oapi.core.request.RequestOptions;
import com.lark.oapi.core.response.BaseResponse;
import com.lark.oapi.service.authen.v1.model.CreateOidcAccessTokenReq;
import com.lark.oapi.service.authen.v1.model.CreateOidcAccessTokenReqBody;
import com.lark.oapi.service.authen.v1.model.CreateOidcAccessTokenResp;
import com.lark.oapi.service.authen.v1.model.CreateOidcAccessTokenRespBody;
import com.lark.oapi.service.authen.v1.model.GetUserInfoResp;
import com.lark.oapi.service.authen.v1.model.GetUserInfoRespBody;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.util.UriUtils;

public class FeiShuApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, GetUserInfoRespBody> implements AzureAdApi {

    private final UserApi userApi;

    private final IChannelExternalApi channelExternalApi;

    /**
     * SDK clients keyed by appId, with null mapped to "". An entry expires 10 minutes after it is
     * written, on its own clock separate from propertiesCache.
     */
    private final Cache<String, Client> clientCache = Caffeine.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build();

    /**
     * Validated app settings keyed by appId, with null mapped to "". Because Caffeine does not
     * store a value when the loader throws, a missing or invalid config is queried again on the
     * next call.
     */
    private final Cache<String, FeiShuAppProperties> propertiesCache = Caffeine.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build();


    public FeiShuApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, UserApi userApi,
                                    IChannelExternalApi channelExternalApi, ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
        this.userApi = userApi;
        this.channelExternalApi = channelExternalApi;
    }

    @Override
    public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto dto) {
        String appId = dto.getAppId();
        // A null state becomes "" so that UriUtils.encode and the format call never receive null.
        String state = StringUtils.defaultString(dto.getState());

        FeiShuAppProperties properties = getProperties(appId);

        // The redirect URI, scope and state are URL-encoded, but appId goes in unencoded. A base of
        // ".../authorize/" becomes ".../authorize?app_id=...".
        String baseUri = warpBaseUri(properties.getBaseUri()) + "?app_id=%s&redirect_uri=%s&scope=%s&state=%s";

        return String.format(baseUri, properties.getAppId(), UriUtils.encode(properties.getRedirectUri(), StandardCharsets.UTF_8),
                UriUtils.encode(properties.getScope(), StandardCharsets.UTF_8), UriUtils.encode(state, StandardCharsets.UTF_8));
    }

    private String warpBaseUri(String uri) {
        if (uri.endsWith("/")) {
            return uri.substring(0, uri.length() - 1);
        }
        return uri;
    }

    /**
     * A null appId is mapped to "" because the cache key cannot be null. queryAppid is an
     * effectively final copy so the loader lambda can capture it.
     */
    private FeiShuAppProperties getProperties(String appId) {
        if (null == appId) {
            appId = "";
        }
        String queryAppid = appId;
        return propertiesCache.get(appId, key -> {
            ChannelExternalQueryReqDto queryReqDto = new ChannelExternalQueryReqDto();
            queryReqDto.setPurpose(ChannelPurpostTypeEnum.THIRD_OAUTH.getType());
            queryReqDto.setChannelType(getChannelType());
            // A blank appId sends no account filter, so the query matches any OAuth channel of the
            // Feishu type.
            queryReqDto.setAccount(StringUtils.isBlank(queryAppid) ? null : queryAppid);
            List<ChannelExternalRespDto> respDtoList = channelExternalApi.page(queryReqDto).getDatas();
            if (CollectionUtils.isEmpty(respDtoList)) {
                throw new BaseI18nException(CaErrorCode.CHANNEL_EXTERNAL_NOT_FOUND);
            }
            // When several channels match, the first one returned by page() is used and the rest
            // are ignored.
            ChannelExternalRespDto respDto = respDtoList.get(0);
            FeiShuAppProperties properties = JSON.parseObject(respDto.getConfigInfo(), FeiShuAppProperties.class);

            validateProperties(properties);
            return properties;
        });
    }

    /**
     * Runs only on a cache miss, so every settings object taken from propertiesCache has passed
     * these checks.
     */
    private void validateProperties(FeiShuAppProperties properties) {
        // MapUtils.putAll reads the array as alternating key and value pairs, giving six entries.
        // HashMap order decides which blank field is reported when more than one is blank.
        Map<String, String> valueMap = MapUtils.putAll(new HashMap<>(), new Object[]{
                "appId", properties.getAppId(),
                "appSecret", properties.getAppSecret(),
                "redirectUri", properties.getRedirectUri(),
                "baseUri", properties.getBaseUri(),
                "scope", properties.getScope(),
                "autoBindUserBy", properties.getAutoBindUserBy()
        });
        valueMap.forEach((fieldName, v) -> {
            if (StringUtils.isBlank(v)) {
                throw new IllegalArgumentException("config [" + fieldName + "] must not be empty");
            }
        });
        // autoBindUserBy must be "mobile" or "email", ignoring case, because autoBinding only
        // handles these two lookups.
        if (!"mobile".equalsIgnoreCase(properties.getAutoBindUserBy()) && !"email".equalsIgnoreCase(properties.getAutoBindUserBy())) {
            throw new IllegalArgumentException("illegal config value[" + properties.getAutoBindUserBy() + "] for autoBindUserBy");
        }
    }

    @Override
    protected GetUserInfoRespBody getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        FeiShuAppProperties properties = getProperties(thirdOauth2LoginDto.getAppId());
        // The client is keyed by the same appId as the settings. On a cache hit the properties
        // passed in are ignored, so a client built from older settings can outlive its settings
        // entry by up to 10 minutes.
        Client client = getClient(thirdOauth2LoginDto.getAppId(), properties);
        // 使用code获取token
        CreateOidcAccessTokenReq tokenReq = CreateOidcAccessTokenReq.newBuilder()
                .createOidcAccessTokenReqBody(
                        CreateOidcAccessTokenReqBody.newBuilder()
                                .grantType("authorization_code")
                                .code(thirdOauth2LoginDto.getCode())
                                .build()
                )
                .build();
        try {
            CreateOidcAccessTokenResp createOidcAccessTokenResp = client.authen().oidcAccessToken().create(tokenReq);
            // checkResp only logs a failure and does not stop the flow. The call to getData() then
            // runs, and any exception it throws goes to the catch block below.
            checkResp(createOidcAccessTokenResp);
            String accessToken = createOidcAccessTokenResp.getData().getAccessToken();

            // 使用token获取用户信息
            GetUserInfoResp getUserInfoResp = client.authen().userInfo().get(RequestOptions.newBuilder()
                    .userAccessToken(accessToken)
                    .build());
            checkResp(getUserInfoResp);
            // This success check is the one that actually rejects a failed user-info call. The
            // BaseI18nException it throws is also caught below and rethrown with the same code.
            if (!Boolean.TRUE.equals(getUserInfoResp.success())) {
                throw new BaseI18nException(CaErrorCode.GET_FEI_SHU_USER_INFO_ERROR);
            }
            return getUserInfoResp.getData();
        } catch (Exception e) {
            logger.error("GET_FEI_SHU_USER_INFO_ERROR", e);
            throw new BaseI18nException(CaErrorCode.GET_FEI_SHU_USER_INFO_ERROR);
        }

    }


    /**
     * Log-only: it neither throws nor returns a status.
     */
    private void checkResp(BaseResponse<?> response) {
        if (!Boolean.TRUE.equals(response.success())) {
            logger.error("访问飞书API异常：{}", response.getError());
        }
    }

    private Client getClient(String appId, FeiShuAppProperties properties) {
        // 未指定appId时使用默认应用，缓存键不能为null
        return clientCache.get(StringUtils.defaultString(appId), key -> {
            return Client.newBuilder(properties.getAppId(), properties.getAppSecret()).build();
        });
    }

    @Override
    protected List<UserBindingVo> autoBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, GetUserInfoRespBody account) {
        String appId = thirdOauth2LoginDto.getAppId();
        FeiShuAppProperties properties = getProperties(appId);
        // 使用邮箱或手机自动绑定用户
        if ("mobile".equalsIgnoreCase(properties.getAutoBindUserBy())) {
            return commonAutoBinding(thirdOauth2LoginDto, account, () -> userApi.getUserByMobiles(Collections.singletonList(account.getMobile())), account.getUnionId());
        }
        if ("email".equalsIgnoreCase(properties.getAutoBindUserBy())) {
            return commonAutoBinding(thirdOauth2LoginDto, account, () -> userApi.getUserByEmails(Collections.singletonList(account.getEmail())), account.getUnionId());
        }
        throw new IllegalArgumentException("illegal config value[" + properties.getAutoBindUserBy() + "] for autoBindUserBy");
    }

    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, GetUserInfoRespBody account) {
        // Bindings are looked up by appId plus the Feishu unionId, the same identifier autoBinding
        // binds.
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), account.getUnionId());
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, GetUserInfoRespBody account) {
        // The single binding target pairs the FEI_SHU_UNION_ID binding type with the profile's
        // unionId.
        return new UserVerifyBindingRespDto(getChannelType(), thirdOauth2LoginDto.getAppId(), Collections.singletonList(new AuthBindingTargetDto(getBindingType(), account.getUnionId())), false);
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.FEI_SHU_UNION_ID.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.FEI_SHU.getType();
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.FEI_SHU.getType();
    }

    @Override
    public LogoutCallbackMsg logout(String appId) {
        throw new UnsupportedOperationException();
    }

}
