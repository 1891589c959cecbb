package com.renrelin.mp.ca.pg;

import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;

/**
 * pg sso api
 */
public interface PgSsoApi extends ThirdOauth2LoginApi<ThirdOauth2LoginDto> {


}
