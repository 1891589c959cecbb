package com.renrelin.mp.ca.infra.ldap;

import org.springframework.ldap.core.ContextMapper;

/**
 * 自定义Ldap用户信息映射器，实现spring提供的{@code ContextMapper}接口
 *
 */
public interface LdapUserMapper extends ContextMapper<LdapUser> {
}
