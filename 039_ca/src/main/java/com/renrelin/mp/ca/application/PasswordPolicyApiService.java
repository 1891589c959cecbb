/*
 * Translates tenant password policies between the system-settings API and the auth-side DTOs. The
 * constructor fills two enum maps that convert PasswordComplexity values each way between the two
 * packages. Reads fall back to the default policy when no tenant is given. Saves temporarily
 * switch the request tenant in ServiceContext to the target tenant and restore it afterwards.
 * validatorPassword loads the relevant policy and runs the rule built by RuleFactory.
 */
package com.renrelin.mp.ca.application;

import com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity;
import com.renrelin.mp.basic.data.api.systemsetting.SystemSettingApi;
import com.renrelin.mp.basic.data.api.systemsetting.dto.PasswordSettingModifyDto;
import com.renrelin.mp.basic.data.api.systemsetting.vo.PasswordSettingVo;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.ca.auth.PasswordPolicyApi;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;
import com.renrelin.mp.ca.domain.auth.entity.RuleFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Validated
public class PasswordPolicyApiService implements PasswordPolicyApi {

    /**
     * Keyed by the system-settings enum, giving the auth enum of the same constant name;
     * authToSystemMap below is its exact inverse.
     */
    private final Map<PasswordComplexity, com.renrelin.mp.ca.auth.PasswordComplexity> systemToAuthMap = new HashMap<>();
    private final Map<com.renrelin.mp.ca.auth.PasswordComplexity, PasswordComplexity> authToSystemMap = new HashMap<>();

    private final SystemSettingApi systemSettingApi;
    private final RuleFactory ruleFactory;

    public PasswordPolicyApiService(SystemSettingApi systemSettingApi, RuleFactory ruleFactory) {
        this.systemSettingApi = systemSettingApi;
        this.ruleFactory = ruleFactory;
        initMap();
    }

    /**
     * Both maps hold the same five constant pairs. Any constant missing here maps to null in the
     * conversions below.
     */
    private void initMap() {
        systemToAuthMap.put(PasswordComplexity.UN_LIMIT, com.renrelin.mp.ca.auth.PasswordComplexity.UN_LIMIT);
        systemToAuthMap.put(PasswordComplexity.UPPERCASE, com.renrelin.mp.ca.auth.PasswordComplexity.UPPERCASE);
        systemToAuthMap.put(PasswordComplexity.LOWERCASE, com.renrelin.mp.ca.auth.PasswordComplexity.LOWERCASE);
        systemToAuthMap.put(PasswordComplexity.SPECIAL_CHARACTERS, com.renrelin.mp.ca.auth.PasswordComplexity.SPECIAL_CHARACTERS);
        systemToAuthMap.put(PasswordComplexity.NUMBER, com.renrelin.mp.ca.auth.PasswordComplexity.NUMBER);


        authToSystemMap.put(com.renrelin.mp.ca.auth.PasswordComplexity.UN_LIMIT, PasswordComplexity.UN_LIMIT);
        authToSystemMap.put(com.renrelin.mp.ca.auth.PasswordComplexity.UPPERCASE, PasswordComplexity.UPPERCASE);
        authToSystemMap.put(com.renrelin.mp.ca.auth.PasswordComplexity.LOWERCASE, PasswordComplexity.LOWERCASE);
        authToSystemMap.put(com.renrelin.mp.ca.auth.PasswordComplexity.SPECIAL_CHARACTERS, PasswordComplexity.SPECIAL_CHARACTERS);
        authToSystemMap.put(com.renrelin.mp.ca.auth.PasswordComplexity.NUMBER, PasswordComplexity.NUMBER);
    }

    @Override
    public PasswordPolicyDto findPasswordPolicy(Long tenantId) {
        // A null tenant id selects the default policy instead of calling the tenant lookup.
        if (tenantId == null) {
            return convertPolicyDto(systemSettingApi.getDefaultPasswordPolicy());
        }
        PasswordSettingVo passwordSettingVo = systemSettingApi.getPasswordPolicy(tenantId);
        return convertPolicyDto(passwordSettingVo);
    }

    /**
     * Scalar fields are copied by BeanUtils, and complexities are translated one by one. The
     * translated values are appended to the DTO's own list, so that getter must return a mutable
     * list.
     */
    private PasswordPolicyDto convertPolicyDto(PasswordSettingVo passwordSettingVo) {
        PasswordPolicyDto passwordPolicyDto = new PasswordPolicyDto();
        BeanUtils.copyProperties(passwordPolicyDto, passwordSettingVo);
        for (PasswordComplexity passwordComplexity : passwordSettingVo.getPasswordComplexities()) {

            passwordPolicyDto.getPasswordComplexity().add(systemToAuthMap.get(passwordComplexity));

        }
        return passwordPolicyDto;
    }

    @Transactional
    public void savePasswordPolicy(Long tenantId, PasswordPolicyDto passwordPolicyDto) {
        PasswordSettingModifyDto passwordSettingModifyDto = convertSettingDto(passwordPolicyDto);
        // the setting is the named tenant's, so it is changed in that tenant
        ServiceContext context = ServiceContext.getContext();
        // The previous value is saved, even when it is null, so the finally block can put it back
        // whether the modify call succeeds or throws.
        Object requestTenantId = context.get("req.tenantId");
        context.set("req.tenantId", tenantId.toString());
        try {
            systemSettingApi.modifyPasswordSettingVo(systemSettingApi.getPasswordPolicy(tenantId).getId(), passwordSettingModifyDto);
        } finally {
            context.set("req.tenantId", requestTenantId);
        }
    }

    /**
     * Returns true whenever the rule's validator returns normally. The policy comes from the DTO's
     * tenant, so a null tenant is checked against the default policy.
     */
    public boolean validatorPassword(PasswordValidatorDto passwordValidatorDto) {
        PasswordPolicyDto passwordPolicyDto = findPasswordPolicy(passwordValidatorDto.getTenantId());
        ruleFactory.create(passwordPolicyDto, passwordValidatorDto).validator(null);
        return true;
    }

    /**
     * Builds a new list rather than appending, so the setting DTO's complexities are exactly the
     * translated entries in the policy's order.
     */
    private PasswordSettingModifyDto convertSettingDto(PasswordPolicyDto passwordPolicyDto) {
        PasswordSettingModifyDto passwordSettingModifyDto = new PasswordSettingModifyDto();
        BeanUtils.copyProperties(passwordSettingModifyDto, passwordPolicyDto);

        List<com.renrelin.mp.basic.data.api.systemsetting.PasswordComplexity> complexities = new ArrayList<>();
        for (com.renrelin.mp.ca.auth.PasswordComplexity passwordComplexity : passwordPolicyDto.getPasswordComplexity()) {
            complexities.add(authToSystemMap.get(passwordComplexity));
        }
        passwordSettingModifyDto.setPasswordComplexities(complexities);

        return passwordSettingModifyDto;
    }
}
