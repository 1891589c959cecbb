/*
 * Converts one LDAP search result into an LdapUser, reading each attribute under the name
 * configured in LdapProperties. mapFromContext is the ContextMapper entry point and delegates to
 * the protected initLdapUser, which a subclass can override.
 */
package com.renrelin.mp.ca.infra.ldap;

import com.renrelin.mp.ca.infra.config.LdapProperties;

import javax.naming.NamingException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.ldap.core.DirContextAdapter;

/**
 * 默认的LDAP用户信息映射器实现
 *
 */
public class DefaultLdapUserMapper implements LdapUserMapper {

    private final LdapProperties ldapProperties;

    public DefaultLdapUserMapper(LdapProperties ldapProperties) {
        this.ldapProperties = ldapProperties;
    }

    @Override
    public LdapUser mapFromContext(Object ctx) throws NamingException {
        // The cast assumes the context is a DirContextAdapter; any other context type fails here
        // with a ClassCastException.
        DirContextAdapter context = (DirContextAdapter) ctx;
        LdapUser ldapUser = new LdapUser();
        initLdapUser(ldapUser, context);
        return ldapUser;
    }

    /**
     * 封装LDAP用户信息
     *
     * @param ldapUser
     * @param context
     */
    protected void initLdapUser(LdapUser ldapUser, DirContextAdapter context) {
        ldapUser.setDn(context.getDn().toString());
        ldapUser.setLoginName(context.getStringAttribute(ldapProperties.getFieldLoginName()));
        // Email and mobile attribute names are optional: when they are blank in the configuration,
        // the fields stay null rather than being read under a blank attribute name.
        if (StringUtils.isNotBlank(ldapProperties.getFieldEmail())) {
            ldapUser.setEmail(context.getStringAttribute(ldapProperties.getFieldEmail()));
        }
        if (StringUtils.isNotBlank(ldapProperties.getFieldMobile())) {
            ldapUser.setMobile(context.getStringAttribute(ldapProperties.getFieldMobile()));
        }
        ldapUser.setName(context.getStringAttribute(ldapProperties.getFieldName()));
        ldapUser.setTargetId(context.getStringAttribute(ldapProperties.getFieldTargetId()));
    }
}
