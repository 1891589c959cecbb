/*
 * Runs this system's own OAuth2 authorization-code flow. checkLogin reuses an existing session,
 * while accountLogin and phoneLogin authenticate, open a session and build an SSO ticket. Each of
 * these issues a code for the requesting client. generateAccessToken trades that code for a token
 * after checking the grant type, the client and its secret. refreshToken and userInfo work from
 * tokens, and syncUser lets an authenticated client push user data into the user service.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.MobileAuthDto;
import com.renrelin.mp.ca.domain.auth.service.SsoTicketService;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Client;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Code;
import com.renrelin.mp.ca.domain.oauth2.entity.Oauth2Session;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2ClientService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2CodeService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2SessionService;
import com.renrelin.mp.ca.domain.oauth2.service.Oauth2TokenService;
import com.renrelin.mp.ca.oauth2.Oauth2CodeVo;
import com.renrelin.mp.ca.oauth2.Oauth2LoginApi;
import com.renrelin.mp.ca.oauth2.Oauth2Token;
import com.renrelin.mp.ca.oauth2.dto.Oauth2AccountLoginDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2BaseDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2PhoneLoginDto;
import com.renrelin.mp.ca.oauth2.dto.Oauth2UserSyncDto;
import com.renrelin.mp.ca.oauth2.vo.Oauth2UserVo;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.UserSyncDto;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * oauth2 登录
 *
 */
@Validated
public class Oauth2LoginApplicationService implements Oauth2LoginApi {

    private final Oauth2ClientService clientService;

    private final Oauth2SessionService sessionService;

    private final Oauth2CodeService codeService;

    private final Oauth2TokenService tokenService;

    private final CeritificateApi ceritificateApi;

    private final UserApi userApi;

    private final SsoTicketService ssoTicketService;

    public Oauth2LoginApplicationService(Oauth2ClientService clientService, Oauth2SessionService sessionService, Oauth2CodeService codeService, Oauth2TokenService tokenService, CeritificateApi ceritificateApi, UserApi userApi, SsoTicketService ssoTicketService) {
        this.clientService = clientService;
        this.sessionService = sessionService;
        this.codeService = codeService;
        this.tokenService = tokenService;
        this.ceritificateApi = ceritificateApi;
        this.userApi = userApi;
        this.ssoTicketService = ssoTicketService;
    }

    @Override
    public Oauth2CodeVo checkLogin(@Valid Oauth2BaseDto dto) {
        // Returns null when no session exists, and the caller must then run a full login.
        // Otherwise the current session gets a new code without checking credentials again.
        Oauth2Session session = sessionService.getAndRefresh();
        return null == session ? null : codeService.generateCode(session, dto).toVo();
    }

    @Override
    public Oauth2CodeVo accountLogin(@Valid Oauth2AccountLoginDto dto) {
        // The client is validated before credentials are checked, so an unknown client fails
        // without any authentication attempt.
        clientService.validateClient(dto.getClientId());
        AccountAuthDto accountAuthDto = new AccountAuthDto();
        // The target is passed first, matching syncUser, where the returned object is the new
        // UserSyncDto.
        BeanUtils.copyProperties(accountAuthDto, dto);
        CeritificateDto ceritificateDto = ceritificateApi.accountAuth(accountAuthDto);
        // The session is created before the SSO ticket and the code. A failure in buildSsoTicket
        // therefore leaves a session behind with no code issued.
        Oauth2Session session = sessionService.create(ceritificateDto);
        ssoTicketService.buildSsoTicket(ceritificateDto);
        return codeService.generateCode(session, dto).toVo();
    }

    @Override
    public Oauth2CodeVo phoneLogin(@Valid Oauth2PhoneLoginDto dto) {
        clientService.validateClient(dto.getClientId());
        MobileAuthDto mobileAuthDto = new MobileAuthDto();
        BeanUtils.copyProperties(mobileAuthDto, dto);
        CeritificateDto ceritificateDto = ceritificateApi.mobileAuth(mobileAuthDto);
        Oauth2Session session = sessionService.create(ceritificateDto);
        ssoTicketService.buildSsoTicket(ceritificateDto);
        return codeService.generateCode(session, dto).toVo();
    }

    @Override
    public Oauth2Token generateAccessToken(String grantType, long clientId, String clientSecret, String code, String state) {
        // The cheap checks run first: grant type, then client, then secret. The code is only
        // checked and removed after they pass, so a request that fails them never reaches the
        // code.
        checkGrantType(grantType);
        Oauth2Client client = clientService.validateClient(clientId);
        client.checkSecret(clientSecret);
        Oauth2Code oauth2Code = codeService.validateAndRemove(code, clientId, state);
        return tokenService.generateToken(oauth2Code);
    }

    @Override
    public Oauth2Token refreshToken(String refreshToken) {
        return tokenService.refreshToken(refreshToken);
    }

    @Override
    public Oauth2UserVo userInfo(String accessToken) {
        Oauth2Token token = tokenService.checkAndGet(accessToken);
        UserInfoVo userInfoVo = userApi.getUser(token.getUserId());
        // Returns null rather than throwing when the token is valid but its user no longer exists.
        return null == userInfoVo ? null : buildOauth2UserVo(userInfoVo);
    }

    @Override
    public Long syncUser(Long clientId, String clientSecret, Oauth2UserSyncDto oauth2UserCreateDto) {
        Oauth2Client client = clientService.validateClient(clientId);
        client.checkSecret(clientSecret);
        // The copy runs before setSystemName, so the client's name always overrides any system
        // name copied from the request.
        UserSyncDto userSyncDto = BeanUtils.copyProperties(new UserSyncDto(), oauth2UserCreateDto);
        userSyncDto.setSystemName(client.getName());
        return userApi.syncUser(userSyncDto);
    }

    private Oauth2UserVo buildOauth2UserVo(UserInfoVo userInfoVo) {
        Oauth2UserVo oauth2UserVo = new Oauth2UserVo();
        BeanUtils.copyProperties(oauth2UserVo, userInfoVo);
        // The status enum is exposed by its name; a null status stays null.
        oauth2UserVo.setStatus(null == userInfoVo.getStatus() ? null : userInfoVo.getStatus().name());
        return oauth2UserVo;
    }

    private void checkGrantType(String grantType) {
        // Exact, case-sensitive match. A null or any other grant type is rejected with
        // UN_SUPPORT_GRANT_TYPE.
        if (!"authorization_code".equals(grantType)) {
            throw new BaseI18nException(CaErrorCode.UN_SUPPORT_GRANT_TYPE);
        }
    }
}
