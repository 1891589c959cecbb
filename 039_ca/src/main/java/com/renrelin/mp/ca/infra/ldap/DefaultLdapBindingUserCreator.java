/*
 * Turns an LDAP user who has no platform account yet into a new user through UserApi. createUser
 * fills a UserCreateForBindingDto from the LDAP entry and the auth request, attaches a single LDAP
 * login binding built from the entry's target id, and passes it to createUserForBinding, returning
 * the id that call gives back. Tenant id and role codes come from, or fall back to,
 * LdapProperties, so the created account depends on that configuration as well as on the directory
 * entry. Both helper methods are protected so a subclass can change what gets filled in.
 */
package com.renrelin.mp.ca.infra.ldap;

import com.renrelin.mp.bc.common.enums.ChannelTypeEnum;
import com.renrelin.mp.ca.auth.dto.AuthDto;
import com.renrelin.mp.ca.infra.config.LdapProperties;
import com.renrelin.mp.user.api.user.UserApi;
import com.renrelin.mp.user.api.user.dto.LoginBindingDto;
import com.renrelin.mp.user.api.user.dto.LoginBindingTargetDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.enums.UserBindingTypeEnum;

import java.util.Collections;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 默认ldap绑定用户创建器实现
 *
 */
public class DefaultLdapBindingUserCreator implements LdapBindingUserCreator {

    private final LdapProperties ldapProperties;

    private final UserApi userApi;

    public DefaultLdapBindingUserCreator(LdapProperties ldapProperties, UserApi userApi) {
        this.ldapProperties = ldapProperties;
        this.userApi = userApi;
    }

    @Override
    public long createUser(AuthDto authDto, LdapUser ldapUser) {
        // 封装创建用户所需信息
        UserCreateForBindingDto userCreateForBindingDto = new UserCreateForBindingDto();
        initUserCreateForBindingDto(userCreateForBindingDto, authDto, ldapUser);
        // 创建用户
        return userApi.createUserForBinding(userCreateForBindingDto);
    }

    /**
     * 封装创建用户所需信息
     *
     * @param userCreateForBindingDto
     * @param authDto
     * @param ldapUser
     */
    protected void initUserCreateForBindingDto(UserCreateForBindingDto userCreateForBindingDto, AuthDto authDto, LdapUser ldapUser) {
        userCreateForBindingDto.setLoginName(ldapUser.getLoginName());
        // Email and mobile become empty strings when null, which is the case when
        // DefaultLdapUserMapper has no attribute name configured for them; login name and name are
        // passed on unchanged.
        userCreateForBindingDto.setEmail(StringUtils.defaultString(ldapUser.getEmail()));
        userCreateForBindingDto.setMobile(StringUtils.defaultString(ldapUser.getMobile()));
        userCreateForBindingDto.setName(ldapUser.getName());

        // The tenant from the auth request wins, and the configured default is used only when it
        // is null; for example, request tenant null and default 7 give tenant 7.
        userCreateForBindingDto.setTenantId((Long) ObjectUtils.defaultIfNull(authDto.getTenantId(),
            ldapProperties.getDefaultCreateUserTenantId()));

        userCreateForBindingDto.setBindingDto(buildLoginBindingDto(ldapUser));
        userCreateForBindingDto.setRoleCodes(ldapProperties.getDefaultCreateUserRoleCodes());
    }

    /**
     * 构建绑定信息
     *
     * @param ldapUser
     * @return
     */
    protected LoginBindingDto buildLoginBindingDto(LdapUser ldapUser) {
        LoginBindingDto bindingDto = new LoginBindingDto();
        bindingDto.setAppId("");
        bindingDto.setChannelType(ChannelTypeEnum.LDAP.getType());

        LoginBindingTargetDto bindingTargetDto = new LoginBindingTargetDto();
        bindingTargetDto.setBindingType(UserBindingTypeEnum.LDAP.getType());
        bindingTargetDto.setTargetId(ldapUser.getTargetId());
        bindingDto.setTargetList(Collections.singletonList(bindingTargetDto));

        // Both already-bound checks stay enabled, which leaves those checks to
        // createUserForBinding.
        bindingDto.setSkipAlreadyBindUserCheck(false);
        bindingDto.setSkipAlreadyBindTargetCheck(false);
        return bindingDto;
    }
}
