/*
 * Picks the third-party OAuth2 login implementation that matches a requested login type, from a
 * list given at construction.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.ca.CaErrorCode;
import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;

import java.util.List;

@SuppressWarnings("unchecked")
public class ThirdOauthLoginHolder {

    @SuppressWarnings({"SpringJavaAutowiredMembersInspection", "rawtypes"})
    private final List<ThirdOauth2LoginApi<?>> thirdOauth2LoginApis;

    @SuppressWarnings("rawtypes")
    public ThirdOauthLoginHolder(List<ThirdOauth2LoginApi<?>> thirdOauth2LoginApis) {
        this.thirdOauth2LoginApis = thirdOauth2LoginApis;
    }

    /**
     * The first implementation in list order whose type equals the argument is returned. A null or
     * unmatched type throws THIRD_OAUTH2_LOGIN_APPLICATION_SERVICE_NOT_FOUND carrying that type.
     */
    public ThirdOauth2LoginApi getThirdOauth2LoginApi(String thirdOauthLoginType) {
        ThirdOauth2LoginApi thirdOauth2LoginApi = this.thirdOauth2LoginApis.stream().filter(s -> null != thirdOauthLoginType && thirdOauthLoginType.equals(s.getThirdOauthLoginType())).findFirst().orElse(null);
        if (null == thirdOauth2LoginApi) {
            throw new BaseI18nException(CaErrorCode.THIRD_OAUTH2_LOGIN_APPLICATION_SERVICE_NOT_FOUND, new Object[]{thirdOauthLoginType});
        }
        return thirdOauth2LoginApi;
    }
}
