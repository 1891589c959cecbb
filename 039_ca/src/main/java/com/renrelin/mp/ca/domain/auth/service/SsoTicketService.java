/*
 * Writes a single sign-on ticket cookie after a successful login when SSO is turned on by
 * configuration. The ticket packs the user id, user name and token through SsoUtil and is set on
 * the current servlet response for the configured domain.
 */
package com.renrelin.mp.ca.domain.auth.service;

import com.renrelin.mp.bc.sso.SsoUtil;
import com.renrelin.mp.bc.sso.model.SsoUserInfo;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.infra.utils.CookieUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SsoTicketService {

    /**
     * Read from mp.ca.sso.enabled with false as the default; ssoDomain below defaults to
     * localhost.
     */
    @Value("${mp.ca.sso.enabled:false}")
    private Boolean ssoEnabled;

    @Value("${mp.ca.sso.ssoDomain:localhost}")
    private String ssoDomain;

    public void buildSsoTicket(CeritificateDto ceritificateDto) {
        if(Boolean.FALSE.equals(ssoEnabled)){
            return;
        }
        // No cookie is written while the user must still change the password, or when the user id
        // or token is missing.
        if(Boolean.TRUE.equals(ceritificateDto.isNeedModifyPassword())){
            return;
        }
        if (null == ceritificateDto.getUserId() || null == ceritificateDto.getToken()) {
            return;
        }
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Outside a servlet request, with no bound request attributes, nothing is written.
        if (null != servletRequestAttributes) {
            HttpServletRequest request = servletRequestAttributes.getRequest();
            HttpServletResponse response = servletRequestAttributes.getResponse();

            // 生成userSsoInfo
            Long userId = ceritificateDto.getUserId();
            String userName = ceritificateDto.getUserName() == null ? "" : ceritificateDto.getUserName();
            String token = ceritificateDto.getToken().getToken();
            SsoUserInfo ssoUserInfo = new SsoUserInfo(userId, userName, token);

            // 生成cookie
            int timeSecond = (int) ((ceritificateDto.getToken().getExpireTime().getTime() - System.currentTimeMillis()) / 1000);
            CookieUtil.addCookie(ssoDomain, "mp-bc-sso-ticket",
                    SsoUtil.generateTicket(ssoUserInfo), "/", timeSecond, request, response);
        }
    }

}
