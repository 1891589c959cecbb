package com.renrelin.mp.ca.infra.ldap;

import com.renrelin.mp.ca.auth.dto.AuthDto;

/**
 * ldap绑定用户创建器
 *
 */
public interface LdapBindingUserCreator {

    /**
     * 创建用户
     *
     * @param authDto  auth时传入的dto
     * @param ldapUser ldap信息
     * @return
     */
    long createUser(AuthDto authDto, LdapUser ldapUser);
}
