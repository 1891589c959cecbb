/*
 * Builds a PasswordValidatorDto for a tenant, setting both the password and its confirmation to
 * the same value, so the two fields always match.
 */
package com.renrelin.mp.user.infra.util;

import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;

public class ModelUtils {

    private ModelUtils(){

    }

    public static PasswordValidatorDto buildPasswordValidatorDto(String password, Long tenantId){
        PasswordValidatorDto dto = new PasswordValidatorDto();
        dto.setPassword(password);
        dto.setConfirmPassword(password);
        dto.setTenantId(tenantId);
        return dto;
    }

}
