package com.renrelin.mp.ca.azure;

import com.renrelin.mp.ca.auth.ThirdOauth2LoginApi;
import com.renrelin.mp.ca.auth.dto.ThirdOauth2LoginDto;

/**
 * @description 微软Azure B2C SSO
 */
public interface AzureAdB2CApi extends ThirdOauth2LoginApi<ThirdOauth2LoginDto> {
}
