/*
 * Runs the shared verify-binding flow for third-party OAuth2 logins, with subclasses supplying how
 * a login request becomes an identity of type A and how bindings are looked up for it.
 * verifyBinding resolves that identity and finds existing bindings, or else asks the subclass to
 * auto-bind. It then keeps only enabled users. For a single binding it issues a certificate; for
 * several it returns the candidates with a select-user ticket, if a global setting allows that.
 * Helpers build binding records whose duplicate checks are switched by configuration, query
 * external channel settings, and match a channel's login type.
 */
package com.renrelin.mp.ca.application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.basic.data.api.channel.IChannelExternalApi;
import com.renrelin.mp.basic.data.api.channel.dto.req.ChannelExternalQueryReqDto;
import com.renrelin.mp.basic.data.api.channel.dto.resp.ChannelExternalRespDto;
import com.renrelin.mp.basic.data.api.channel.enums.ChannelPurpostTypeEnum;
import com.renrelin.mp.bbc.configuration.api.ConfigurationApi;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bbc.configuration.api.dto.ConfigurationItemQueryDto;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;
import com.renrelin.mp.ca.auth.dto.UserBindingAuthDto;
import com.renrelin.mp.ca.auth.dto.resp.UserVerifyBindingRespDto;
import com.renrelin.mp.ca.auth.vo.UserSelectVo;
import com.renrelin.mp.ca.infra.utils.ConfigUtils;
import com.renrelin.mp.user.api.user.UserBindingApi;
import com.renrelin.mp.user.api.user.dto.UserBindingDto;
import com.renrelin.mp.user.api.user.dto.UserBindingQueryDto;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.api.user.vo.UserBindingVo;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

public abstract class BaseThirdOauth2LoginApplicationServiceImpl<T extends ThirdOauth2LoginDto, A> implements ThirdOauth2LoginApi<T> {

    /**
     * Built with getClass(), so log lines carry the concrete subclass name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());
    protected final UserBindingApi userBindingApi;
    protected final CeritificateApi ceritificateApi;
    private final IChannelExternalApi channelExternalApi;
    private final ConfigurationApi configurationApi;

    /**
     * Key of the third-party login type in the channel config JSON.
     */
    protected static final String THIRD_OAUTH_LOGIN_TYPE_KEY = "thirdOauthLoginType";

    protected BaseThirdOauth2LoginApplicationServiceImpl(UserBindingApi userBindingApi,
                                                         CeritificateApi ceritificateApi,
                                                         IChannelExternalApi channelExternalApi,
                                                         ConfigurationApi configurationApi) {
        this.userBindingApi = userBindingApi;
        this.ceritificateApi = ceritificateApi;
        this.channelExternalApi = channelExternalApi;
        this.configurationApi = configurationApi;
    }

    /**
     * Bindings for one target within one app, limited to this subclass's binding type.
     */
    protected List<UserBindingVo> queryUserBindingVo(String appId, String targetId) {
        UserBindingQueryDto queryDto = new UserBindingQueryDto();
        queryDto.setAppId(appId);
        queryDto.setTargetId(targetId);
        queryDto.setType(getBindingType());
        return userBindingApi.queryBingingInfo(queryDto);
    }

    /**
     * Runs in one Spring transaction that rolls back on any exception, checked or unchecked.
     */
    @Transactional(rollbackFor = Exception.class)
    public UserVerifyBindingRespDto verifyBinding(T t) {
        // A is whatever the subclass returns, and it is passed unchanged to every later hook as
        // the binding target.
        A accessToken = getAccessToken(t);
        List<UserBindingVo> userBindingVoList = innerQueryUserBindingVo(t, accessToken);
        // With no binding found and none auto-created, the subclass's unbound reply is returned
        // instead of an error.
        if (CollectionUtils.isEmpty(userBindingVoList)) {
            userBindingVoList = autoBinding(t, accessToken);
            if (CollectionUtils.isEmpty(userBindingVoList)) {
                return packageUserVerifyBinding(t, accessToken);
            }
        }
        userBindingVoList = checkUserEnable(userBindingVoList);
        // With several enabled users, the global thirdLogin flag allow_third_acc_bind_multi_user
        // decides. A missing or null value, or anything but "true" in any case, throws. Otherwise
        // the caller gets the user list and a ticket for choosing one.
        if (userBindingVoList.size() > 1) {
            //查询全局配置
            ConfigurationItemQueryDto queryDto = new ConfigurationItemQueryDto();
            queryDto.setKey("allow_third_acc_bind_multi_user");
            queryDto.setLevelId(0L);
            queryDto.setLevelType(LevelType.GLOBAL);
            queryDto.setFunctionGroupCode("thirdLogin");
            List<Object> valueList = configurationApi.getObjectValueListWithoutLogin(Collections.singletonList(queryDto));
            if (valueList.isEmpty() || (valueList.get(0) == null) || (!Boolean.parseBoolean(valueList.get(0).toString()))) {
                throw new BaseI18nException(CaErrorCode.HAS_ALREADY_BINDING_OTHER_USER);
            } else {
                UserVerifyBindingRespDto dto = new UserVerifyBindingRespDto();
                dto.setBinding(true);
                dto.setNeedSelectUser(true);
                dto.setSelectUsers(userBindingVoList.stream().map(vo -> new UserSelectVo(vo.getUserId(), vo.getUserLoginName(), vo.getUserName())).collect(Collectors.toList()));
                dto.setSelectUserTicket(ceritificateApi.createSelectUserTicket(dto.getSelectUsers()));
                return dto;
            }
        }

        // Exactly one enabled binding remains, so the certificate is issued for that binding's app
        // and target.
        UserBindingVo userBindingVo = userBindingVoList.get(0);
        UserBindingAuthDto userBindingAuthDto = new UserBindingAuthDto();
        userBindingAuthDto.setAppId(userBindingVo.getAppId());
        userBindingAuthDto.setTargetId(userBindingVo.getTargetId());
        userBindingAuthDto.setType(getBindingType());
        userBindingAuthDto.setAuthType(AuthType.USER_BINDING);
        CeritificateDto ceritificateDto = ceritificateApi.userBindingAuth(userBindingAuthDto);
        return new UserVerifyBindingRespDto(true, ceritificateDto);
    }

    /**
     * Keeps bindings whose user is ENABLED, in input order; if none is left it throws, so callers
     * never get an empty list.
     */
    private List<UserBindingVo> checkUserEnable(List<UserBindingVo> userBindingVoList) {
        List<UserBindingVo> enableUserBindings = userBindingVoList.stream().filter(u -> UserStatus.ENABLED.equals(u.getUserStatus())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(enableUserBindings)) {
            throw new BaseI18nException(CaErrorCode.BING_USER_ALREADY_DISABLED);
        }
        return enableUserBindings;
    }


    /**
     * Sets the "req.tenantId" attachment to "1" on the current context before querying and does
     * not reset it afterwards. A blank accountKey drops the account filter. Returns the first
     * record and throws if there is none.
     */
    protected ChannelExternalRespDto queryChannelExternal(String accountKey) {
        ServiceContext.getContext().setAttachment("req.tenantId", "1");
        ChannelExternalQueryReqDto queryReqDto = new ChannelExternalQueryReqDto();
        queryReqDto.setPurpose(ChannelPurpostTypeEnum.THIRD_OAUTH.getType());
        queryReqDto.setChannelType(getChannelType());
        queryReqDto.setAccount(StringUtils.isBlank(accountKey) ? null : accountKey);
        List<ChannelExternalRespDto> respDtoList = channelExternalApi.page(queryReqDto).getDatas();
        if (CollectionUtils.isEmpty(respDtoList)) {
            throw new BaseI18nException(CaErrorCode.CHANNEL_EXTERNAL_NOT_FOUND);
        }
        return respDtoList.get(0);
    }

    /**
     * True only when the config JSON's thirdOauthLoginType equals this subclass's login type; a
     * missing key reads as null and gives false.
     */
    protected boolean filterChannelExternalRespDto(ChannelExternalRespDto dto) {
        JSONObject jsonObject = JSON.parseObject(dto.getConfigInfo());
        String thirdLoginType = jsonObject.getString(THIRD_OAUTH_LOGIN_TYPE_KEY);
        return getThirdOauthLoginType().equals(thirdLoginType);
    }

    /**
     * The display name falls back to the login name when the name is blank.
     */
    protected UserBindingDto buildUserBindingDto(UserInfoVo userInfo, String appId, String targetId) {
        String userName = StringUtils.isBlank(userInfo.getName()) ? userInfo.getLoginName() : userInfo.getName();
        return buildUserBindingDto(userInfo.getId(), userName, appId, targetId);
    }

    /**
     * Index 0 of the loaded settings turns off the already-bound-user check and index 1 the
     * already-bound-target check. Each turns off only when its value is non-null and parses as
     * true, so the list must hold at least two entries.
     */
    protected UserBindingDto buildUserBindingDto(Long userId, String userName, String appId, String targetId) {
        List<Object> valueList = ConfigUtils.loadThirdAccBindConfigs(configurationApi);
        UserBindingDto userBindingDto = new UserBindingDto();
        userBindingDto.setAppId(appId);
        userBindingDto.setType(getBindingType());
        userBindingDto.setUserId(userId);
        userBindingDto.setUserName(userName);
        userBindingDto.setTargetId(targetId);
        userBindingDto.setSkipAlreadyBindUserCheck((valueList.get(0) != null) && (Boolean.parseBoolean(valueList.get(0).toString())));
        userBindingDto.setSkipAlreadyBindTargetCheck((valueList.get(1) != null) && (Boolean.parseBoolean(valueList.get(1).toString())));
        return userBindingDto;
    }


    /**
     * Turns the login request into the value used as the binding target; verifyBinding calls it
     * once per request.
     */
    protected abstract A getAccessToken(T t);

    /**
     * Returns the bindings already stored for the given target; commonAutoBinding also uses it to
     * re-read bindings after creating them.
     */
    protected abstract List<UserBindingVo> innerQueryUserBindingVo(T t, A accessToken);

    protected abstract UserVerifyBindingRespDto packageUserVerifyBinding(T t, A accessToken);

    /**
     * The default does no auto-binding, so an unbound login goes straight to
     * packageUserVerifyBinding.
     */
    protected List<UserBindingVo> autoBinding(T t, A accessToken) {
        return Collections.emptyList();
    }

    /**
     * Binds every user the supplier returns to targetId in one batch, then re-reads through
     * innerQueryUserBindingVo, so the result is what was actually stored. If no users are found,
     * it logs a warning and returns empty. Two users sharing one email give two bindings, which
     * verifyBinding then handles as the multi-user case.
     */
    protected List<UserBindingVo> commonAutoBinding(T t, A accessToken, Supplier<List<UserInfoVo>> userInfoSupplier, String targetId) {
        List<UserInfoVo> userInfoVos = userInfoSupplier.get();
        if (CollectionUtils.isEmpty(userInfoVos)) {
            logger.warn("当前绑定目标[{}]找不到对应用户", targetId);
            return Collections.emptyList();
        }
        List<UserBindingDto> userBindingDtoList = userInfoVos.stream().map(u -> {
            String userName = StringUtils.isBlank(u.getName()) ? u.getLoginName() : u.getName();
            return buildUserBindingDto(u.getId(), userName, t.getAppId(), targetId);
        }).collect(Collectors.toList());
        userBindingApi.batchBinding(userBindingDtoList);
        return innerQueryUserBindingVo(t, accessToken);
    }

}
