/*
 * Implements DingTalk in-app login without a password: a temporary code from the DingTalk client
 * is turned into user info through the legacy topapi getuserinfo endpoint. That call is authorized
 * with an app-level access token, fetched through the OAuth2 SDK with the app key and secret and
 * cached by app key. The union id from the result drives the binding lookup and is the only
 * binding target, with automatic binding off. The channel type is the same as web DingTalk login,
 * but the login type is distinct, and auth URL generation is not supported.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.aliyun.dingtalkoauth2_1_0.Client;
import com.aliyun.dingtalkoauth2_1_0.models.GetAccessTokenRequest;
import com.aliyun.dingtalkoauth2_1_0.models.GetAccessTokenResponse;
import com.aliyun.teaopenapi.models.Config;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AuthBindingTargetDto;
import com.renrelin.mp.ca.auth.dto.CommonThirdPartAuthUrlGenerateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.enums.ThirdOauthLoginTypeEnum;
import com.renrelin.mp.ca.dingtalk.dto.DingTalkProperties;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiV2UserGetuserinfoRequest;
import com.dingtalk.api.response.OapiV2UserGetuserinfoResponse;
import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 钉钉免登相关业务逻辑处理
 *
 */
public class DingTalkMaApplicationService extends BaseThirdOauth2LoginApplicationServiceImpl<ThirdOauth2LoginDto, OapiV2UserGetuserinfoResponse.UserGetByCodeResponse> {

    /**
     * App tokens are cached by app key for 7000 seconds after write, a little under DingTalk's
     * two-hour token lifetime. With maximumSize(1), tokens for a second app key push out the
     * first, so alternating apps fetch new tokens.
     */
    protected final Cache<String,String> tokenCache = Caffeine.newBuilder().expireAfterWrite(7000L,TimeUnit.SECONDS).maximumSize(1).build();

    public DingTalkMaApplicationService(UserBindingApi userBindingApi, CeritificateApi ceritificateApi, IChannelExternalApi channelExternalApi,ConfigurationApi configurationApi) {
        super(userBindingApi, ceritificateApi, channelExternalApi,configurationApi);
    }

    @Override
    protected OapiV2UserGetuserinfoResponse.UserGetByCodeResponse getAccessToken(ThirdOauth2LoginDto thirdOauth2LoginDto) {
        ChannelExternalRespDto channelExternalRespDto = super.queryChannelExternal(thirdOauth2LoginDto.getAppId());
        DingTalkProperties dingTalkProperties = JSON.parseObject(channelExternalRespDto.getConfigInfo(),DingTalkProperties.class);
        try {
            // A new topapi client is built on every call; only the app token is reused.
            DingTalkClient client = new DefaultDingTalkClient("https://oapi.dingtalk.com/topapi/v2/user/getuserinfo");
            OapiV2UserGetuserinfoRequest req = new OapiV2UserGetuserinfoRequest();
            req.setCode(thirdOauth2LoginDto.getCode());
            // The two-argument execute sends the cached or freshly fetched app token, from the
            // overload below, alongside the code.
            OapiV2UserGetuserinfoResponse rsp = client.execute(req, getAccessToken(dingTalkProperties));
            // This exception is thrown inside the try, so the catch below logs it and rethrows the
            // same error code.
            if (rsp == null || rsp.getResult() == null) {
                throw new BaseI18nException(CaErrorCode.DING_TALK_ACCESS_TOKEN_ERROR);
            }
            return rsp.getResult();
        }catch (Exception e){
            logger.error("获取钉钉用户accessToken error, message={}",e.getMessage(),e);
            throw new BaseI18nException(CaErrorCode.DING_TALK_ACCESS_TOKEN_ERROR);
        }

    }

    @Override
    protected List<UserBindingVo> innerQueryUserBindingVo(ThirdOauth2LoginDto thirdOauth2LoginDto, OapiV2UserGetuserinfoResponse.UserGetByCodeResponse user) {
        // Bindings are looked up by union id (getUnionid on this response type).
        return queryUserBindingVo(thirdOauth2LoginDto.getAppId(), user.getUnionid());
    }

    @Override
    protected UserVerifyBindingRespDto packageUserVerifyBinding(ThirdOauth2LoginDto thirdOauth2LoginDto, OapiV2UserGetuserinfoResponse.UserGetByCodeResponse user) {
        List<AuthBindingTargetDto> targetList = new ArrayList<>();
        // Only the union id is offered as a target; this response carries no open id here.
        targetList.add(new AuthBindingTargetDto(UserBindingTypeEnum.DD_UNION_ID.getType(),user.getUnionid()));
        //钉钉暂时不做自动绑定
        return new UserVerifyBindingRespDto(getChannelType(),thirdOauth2LoginDto.getAppId(),targetList,false);
    }

    @Override
    public String getBindingType() {
        return UserBindingTypeEnum.DD_UNION_ID.getType();
    }

    @Override
    public String getChannelType() {
        return ChannelTypeEnum.DINGTALK.getType();
    }

    @Override
    public String getThirdOauthLoginType() {
        // DINGTALK_MA tells this flow apart from web login, which shares the DINGTALK channel
        // type.
        return ThirdOauthLoginTypeEnum.DINGTALK_MA.getType();
    }

    public String generateAuthUrl(CommonThirdPartAuthUrlGenerateDto commonThirdPartAuthUrlGenerateDto) {
        // Always throws, since this in-app flow has no browser redirect URL.
        throw new UnsupportedOperationException();
    }

    protected String getAccessToken(DingTalkProperties dingTalkProperties){
        // Entries are keyed by app key, so each app keeps its own token while it stays cached.
        String token = tokenCache.getIfPresent(dingTalkProperties.getAppKey());
        // Absent or blank tokens trigger a fetch, and concurrent callers may each fetch and
        // overwrite the entry.
        if(StringUtils.isBlank(token)) {
            try {
                Config config = new Config();
                config.protocol = "https";
                config.regionId = "central";
                Client client = new Client(config);
                GetAccessTokenRequest getAccessTokenRequest = new GetAccessTokenRequest()
                        .setAppKey(dingTalkProperties.getAppKey())
                        .setAppSecret(dingTalkProperties.getAppSecret());
                // Uses the app key and secret (client credentials) rather than a user code, so the
                // token stands for the app.
                com.aliyun.dingtalkoauth2_1_0.models.GetAccessTokenResponse getAccessTokenResponse = client.getAccessToken(getAccessTokenRequest);
                token = getAccessTokenResponse.getBody().getAccessToken();
                // The put restarts the 7000-second expiry for this key.
                tokenCache.put(dingTalkProperties.getAppKey(), token);
            } catch (Exception err) {
                logger.error("获取钉钉Access Token异常:{}", ExceptionUtils.getMessage(err));
                // Any failure, including a null body, ends here. Only the message is logged, not
                // the stack trace.
                throw new BaseI18nException(CaErrorCode.DING_TALK_ACCESS_TOKEN_ERROR);
            }
        }
        return token;
    }

}
