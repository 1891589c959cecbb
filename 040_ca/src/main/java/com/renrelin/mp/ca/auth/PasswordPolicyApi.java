package com.renrelin.mp.ca.auth;

import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.dto.PasswordValidatorDto;

import jakarta.validation.Valid;

/**
 * 密码策略相关接口
 *
 */
public interface PasswordPolicyApi {

    /**
     * 查询密码策略
     *
     * @param tenantId 租户id
     * @return 密码策略
     */
    PasswordPolicyDto findPasswordPolicy(Long tenantId);

    /**
     * 保存密码策略
     *
     * @param tenantId            租户id;如果超管接口则该值成功，客户端调用或者字段校验必须要求其与jwt中的tenantId一致
     * @param passwordPolicyDto 密码策略信息
     */
    void savePasswordPolicy(Long tenantId, @Valid PasswordPolicyDto passwordPolicyDto);


    /**
     * 密码合法性验证
     *
     * @param passwordValidatorDto 验证dto
     * @return true 通过验证，false 未通过验证
     */
    boolean validatorPassword(@Valid PasswordValidatorDto passwordValidatorDto);
}
