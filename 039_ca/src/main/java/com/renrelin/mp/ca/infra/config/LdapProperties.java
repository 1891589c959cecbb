/*
 * Binds LDAP settings under mp.ca.ldap: how to reach the directory and with which account, which
 * filters select a user, and which attribute names hold the target id, login name, email, display
 * name and mobile. It also holds the timeouts and whether a user missing from the local store is
 * created with a default tenant and roles. Defaults follow Active Directory attribute names such
 * as sAMAccountName and mail. The class only holds values and applies no checks.
 */
package com.renrelin.mp.ca.infra.config;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Keys bind by Spring relaxed names, so mp.ca.ldap.search-filter sets searchFilter and
 * mp.ca.ldap.connect-timeout sets connectTimeout.
 */
@ConfigurationProperties(prefix = "mp.ca.ldap")
public class LdapProperties {
    /**
     * LDAP连接地址
     */
    private String url = "";
    /**
     * LDAP根节点
     */
    private String defaultBase = "DC=corp,DC=example";
    /**
     * 引用的ldap服务器。ActiveDirectory的多域需要。
     * 官方解释：referral	directory referral behavior. The default value is follow.
     * 含义：指定了在Naming（命名）过程中遇到某些操作时候应该采取的动作。
     * 它的取值意义：
     * ignore表示忽略referral，这是Windows 2000 Active Directory 上的缺省动作。
     * follow表示follow referral，这是Netscape Directory Server 和 Lotus Domino 上缺省动作。
     * throw表示如果遇到referrals的动作则抛出ReferralException
     *
     */
    private String referral;
    /**
     * 是否允许录入目标范围，允许的话，用户登录时需要传入base参数。多域的话可能需要
     */
    private Boolean enableInputBase = false;

    /**
     * 访问LDAP需要用到的用户key，微软格式：用户名@域
     */
    private String userDn;
    /**
     * 访问LDAP需要用到的密码
     */
    private String password;

    /**
     * 可以使用登录名和密码登录的用户匹配条件 eg:(sAMAccountName=%s)
     */
    private String searchFilter = "(sAMAccountName=%s)";

    /**
     * 用户类型过滤(微软是objectclass=user) eg:(objectclass=person)
     */
    private String userTypeFilter = "(objectclass=person)";
    /**
     * 如果ldap校验通过了，但是ccs中不存在用户，是否要创建用户
     */
    private boolean createUserIfNotFound = false;
    /**
     * 创建用户的默认租户ID
     */
    private Long defaultCreateUserTenantId = 1L;
    /**
     * 创建用户时默认增加角色
     */
    private List<String> defaultCreateUserRoleCodes;
    /**
     * ldap中标识名称
     */
    private String fieldTargetId = "sAMAccountName";
    /**
     * ldap中登录名称
     */
    private String fieldLoginName = "sAMAccountName";
    /**
     * ldap中电子邮件
     */
    private String fieldEmail = "mail";
    /**
     * ldap中用户名称
     */
    private String fieldName = "displayName";
    /**
     * ldap中手机号
     */
    private String fieldMobile = "mobile";
    /**
     * 连接超时时间，单位毫秒。默认2秒
     */
    private long connectTimeout = 2000;
    /**
     * 读取超时时间，单位毫秒。默认3秒
     */
    private long readTimeout = 3000;

    /**
     * The default holds one %s slot for the login name; formatted with jdoe it reads
     * (sAMAccountName=jdoe).
     */
    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    /**
     * There is no default: both userDn and the password below stay null until configured.
     */
    public String getUserDn() {
        return userDn;
    }

    public void setUserDn(String userDn) {
        this.userDn = userDn;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Defaults to an empty string rather than null, while referral below defaults to null.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefaultBase() {
        return defaultBase;
    }

    public void setDefaultBase(String defaultBase) {
        this.defaultBase = defaultBase;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    /**
     * This is a boxed Boolean defaulting to false, and it returns null only if it was set to null.
     */
    public Boolean getEnableInputBase() {
        return enableInputBase;
    }

    public void setEnableInputBase(Boolean enableInputBase) {
        this.enableInputBase = enableInputBase;
    }

    public String getUserTypeFilter() {
        return userTypeFilter;
    }

    public void setUserTypeFilter(String userTypeFilter) {
        this.userTypeFilter = userTypeFilter;
    }

    /**
     * Off by default; the tenant id for created users defaults to 1.
     */
    public boolean isCreateUserIfNotFound() {
        return createUserIfNotFound;
    }

    public void setCreateUserIfNotFound(boolean createUserIfNotFound) {
        this.createUserIfNotFound = createUserIfNotFound;
    }

    public Long getDefaultCreateUserTenantId() {
        return defaultCreateUserTenantId;
    }

    public void setDefaultCreateUserTenantId(Long defaultCreateUserTenantId) {
        this.defaultCreateUserTenantId = defaultCreateUserTenantId;
    }

    /**
     * Null by default, not an empty list, when no role codes are configured.
     */
    public List<String> getDefaultCreateUserRoleCodes() {
        return defaultCreateUserRoleCodes;
    }

    public void setDefaultCreateUserRoleCodes(List<String> defaultCreateUserRoleCodes) {
        this.defaultCreateUserRoleCodes = defaultCreateUserRoleCodes;
    }

    /**
     * Target id and login name both default to sAMAccountName, so one attribute fills both unless
     * either is changed.
     */
    public String getFieldTargetId() {
        return fieldTargetId;
    }

    public void setFieldTargetId(String fieldTargetId) {
        this.fieldTargetId = fieldTargetId;
    }

    public String getFieldLoginName() {
        return fieldLoginName;
    }

    public void setFieldLoginName(String fieldLoginName) {
        this.fieldLoginName = fieldLoginName;
    }

    /**
     * Email, display name and mobile default to the mail, displayName and mobile attributes.
     */
    public String getFieldEmail() {
        return fieldEmail;
    }

    public void setFieldEmail(String fieldEmail) {
        this.fieldEmail = fieldEmail;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldMobile() {
        return fieldMobile;
    }

    public void setFieldMobile(String fieldMobile) {
        this.fieldMobile = fieldMobile;
    }

    /**
     * Timeouts are held as long milliseconds, 2000 for connect and 3000 for read by default, and
     * no lower bound is enforced here.
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }
}
