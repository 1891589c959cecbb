/*
 * Logs users in through the PG SSO service as one implementation of the shared third-party OAuth2
 * login flow. The constructor checks that the base URL, app and subscription key are configured
 * and fails at creation otherwise. getAccessToken trades the login code for an access token and
 * then fetches the user info. innerQueryUserBindingVo maps that user's PG email to local user
 * bindings, creating a binding when a local user with that email exists but is not yet bound.
 * logout only builds the SSO logout URL for the caller to redirect to.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.LogoutCallbackMsg;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.infra.config.PgSsoProperties;
import com.renrelin.mp.ca.pg.PgSsoApi;
import com.renrelin.mp.ca.pg.PgSsoCodeValidateParam;
import com.renrelin.mp.ca.pg.PgSsoCodeValidateResult;
import com.renrelin.mp.ca.pg.PgSsoUserInfo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

public class PgSsoApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, PgSsoUserInfo> implements PgSsoApi {

    private final PgSsoProperties pgSsoProperties;
    private final UserApi userApi;

    /**
     * Created here with default settings rather than injected, so every SSO call uses a plain
     * RestTemplate.
     */
    private final RestTemplate restTemplate;

    public PgSsoApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi,
                                   PgSsoProperties pgSsoProperties, UserApi userApi, IChannelExternalApi channelExternalApi,
                                   ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi, configurationApi);
        this.pgSsoProperties = pgSsoProperties;
        this.userApi = userApi;
        this.restTemplate = new RestTemplate();
        validateProperties();
    }

    /**
     * Each blank property throws IllegalArgumentException naming its config key, checked in the
     * order base URL, app, subscription key.
     */
    private void validateProperties() {
        if(StringUtils.isBlank(this.pgSsoProperties.getSsoBaseUrl())) {
            throw new IllegalArgumentException("config [pg.sso.ssoBaseUrl] must not be empty");
        }
        if(StringUtils.isBlank(this.pgSsoProperties.getApp())) {
            throw new IllegalArgumentException("config [pg.sso.app] must not be empty");
        }
        if(StringUtils.isBlank(this.pgSsoProperties.getSubscriptionKey())) {
            throw new IllegalArgumentException("config [pg.sso.subscriptionKey] must not be empty");
        }
    }

    @Override
    protected PgSsoUserInfo getAccessToken(ThirdOauth2LoginDto oauth2LoginDto) {
        PgSsoCodeValidateParam codeValidateParam = new PgSsoCodeValidateParam();
        codeValidateParam.setApp(this.pgSsoProperties.getApp());
        codeValidateParam.setCode(oauth2LoginDto.getCode());
        // The redirect URI is rebuilt from configuration as the base URL's /v1/auth path with app
        // and subscription-key query parameters; it does not come from the request.
        codeValidateParam.setRedirectUri(this.pgSsoProperties.getSsoBaseUrl() +
                "/v1/auth?app=" + this.pgSsoProperties.getApp() +
                "&subscription-key=" + this.pgSsoProperties.getSubscriptionKey());

        String codeValidateParamStr = JsonUtils.toJson(codeValidateParam);
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        headers.add("Ocp-Apim-Subscription-Key", this.pgSsoProperties.getSubscriptionKey());
        final String codeValidateUrl = this.pgSsoProperties.getSsoBaseUrl() + "/v3/pingfed/code/validate";
        logger.debug("pg sso code validate post to:{}", codeValidateUrl);
        PgSsoCodeValidateResult pgSsoCodeValidateResult = this.restTemplate.postForObject(codeValidateUrl,
                new HttpEntity<>(codeValidateParamStr, headers), PgSsoCodeValidateResult.class);

        if(null == pgSsoCodeValidateResult || StringUtils.isBlank(pgSsoCodeValidateResult.getAccessToken())) {
            logger.error("pg sso code validate error");
            throw new BaseI18nException(CaErrorCode.SYSTEM_ERROR);
        }

        String token = pgSsoCodeValidateResult.getAccessToken();
        // The token goes both in the query string and in a one-entry JSON body. The user-info
        // result is returned without a null check.
        final String userInfoUrl = this.pgSsoProperties.getSsoBaseUrl() + "/v3/token/userinfo?token=" + token;
        Map<String, String> userInfoParam = Collections.singletonMap("token", token);
        PgSsoUserInfo pgSsoUserInfo = restTemplate.postForObject(userInfoUrl, new HttpEntity<>(JsonUtils.toJson(userInfoParam), headers), PgSsoUserInfo.class);

        if(logger.isDebugEnabled()) {
            logger.debug("pg userInfo:{}", JsonUtils.toJson(pgSsoUserInfo));
        }

        return pgSsoUserInfo;
    }

    /**
     * Bindings are looked up by the configured app and the PG email. Only when that gives null or
     * an empty list is a local user searched for by the same email. If none is found, the original
     * null or empty list is returned.
     */
    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto oauth2LoginDto, PgSsoUserInfo accessTokenVo) {
        List<UserBindingVo> voList = super.queryUserBindingVo(this.pgSsoProperties.getApp(), accessTokenVo.getPgEmail());
        if(null == voList || voList.isEmpty()) {
            UserInfoVo userInfoVo = this.userApi.getUserByEmail(accessTokenVo.getPgEmail());
            if(null != userInfoVo) {
                // Binds the found local user to the PG email, then returns a one-element list
                // whose entry copies the DTO's fields with Spring's BeanUtils.copyProperties
                // (source, then target). This avoids a second lookup.
                UserBindingDto userBindingDto = this.buildUserBindingDto(userInfoVo, this.pgSsoProperties.getApp(), accessTokenVo.getPgEmail());
                super.userBindingApi.binding(userBindingDto);
                UserBindingVo userBindingVo = new UserBindingVo();
                BeanUtils.copyProperties(userBindingDto, userBindingVo);
                voList = new ArrayList<>();
                voList.add(userBindingVo);
            }
        }
        return voList;
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto oauth2LoginDto, PgSsoUserInfo accessTokenVo) {
        // Tags the response "PG_SSO" with the request's app id and a single target pairing the
        // PG_USERNAME binding type with the PG email.
        return new UserVerifyBindingRespDto("PG_SSO", oauth2LoginDto.getAppId(), Collections.singletonList(new AuthBindingTargetDto(this.getBindingType(),
                accessTokenVo.getPgEmail())), false);
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.PG_USERNAME.getType();
    }

    @Override
    public String getChannelType() {
        // This login type has no channel type and returns null.
        return null;
    }

    @Override
    public String getThirdOauthLoginType() {
        return ThirdOauthLoginTypeEnum.PG_SSO.getType();
    }

    /**
     * No remote call is made here; the URL is formed the same way as the redirect URI but uses the
     * /v3/logout path.
     */
    public LogoutCallbackMsg logout(String appId) {
        LogoutCallbackMsg logoutCallbackMsg = new LogoutCallbackMsg();
        logoutCallbackMsg.setThirdPartSsoLogoutUrl(this.pgSsoProperties.getSsoBaseUrl() +
                "/v3/logout?app=" + this.pgSsoProperties.getApp() +
                "&subscription-key=" + this.pgSsoProperties.getSubscriptionKey());
        return logoutCallbackMsg;
    }
}
