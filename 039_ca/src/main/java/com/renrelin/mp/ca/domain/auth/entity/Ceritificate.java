/*
 * Certificate entity persisted in the ca_ceritificate table, tracking one user's failed logins,
 * freeze state, password-change time and login-invalid time. Fields marked @IgnoreField hold
 * per-login results, such as the token, tenant and role choices and the selection flags, which are
 * filled during authentication and are not persisted. authFail and authSuccess move the account
 * between NORMAL and FREEZE, and the validator rules read this state. genToken has to run before
 * toDto, which reads the token to build the response.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.bc.common.utils.DateUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.ca.auth.dto.CeritificateDto;
import com.renrelin.mp.ca.auth.dto.IdNameDto;
import com.renrelin.mp.ca.auth.dto.PasswordPolicyDto;
import com.renrelin.mp.ca.auth.vo.CertificateVo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 证书聚合根
 */
@Table(name = "ca_ceritificate")
public class Ceritificate extends BusinessEntity {
    /**
     * 预期该证书交换用户id
     */
    private Long userId;
    
    /**
     * 是否需要重置密码
     */
    @IgnoreField
    private boolean needModifyPassword = false;
    
    /**
     * 是否需要选择租户信息
     */
    @IgnoreField
    private boolean needSelectTenant = false;
    
    /**
     * 是否需要选择角色信息
     */
    @IgnoreField
    private boolean needSelectRole = false;
    
    /**
     * 证书令牌
     */
    @IgnoreField
    private Token token;
    
    /**
     * 租户列表
     */
    @IgnoreField
    private List<IdNameDto> tenants;
    
    /**
     * 角色列表
     */
    @IgnoreField
    private List<IdNameDto> roles;
    
    /**
     * token过期时效,默认一天
     */
    @IgnoreField
    private Long tokenValidMs = 1000 * 60 * 60 * 24L;
    
    /**
     * Epoch zero, that is 1970-01-01T00:00:00 UTC.
     */
    @IgnoreField
    public static final Date DEFAULT_LOGIN_INVALID_TIME = new java.util.Date(0);
    
    /**
     * 登录错误次数
     */
    private Integer loginFailTime = 0;
    /**
     * 账号状态
     */
    private String accountStatus = AccountStatus.NORMAL.name();
    /**
     * 冻结时间,可以根据账户冻结时间去展示数据
     */
    private String firstFreezeTime;
    /**
     * 修改密码时间
     */
    private String changePasswordTime;
    /**
     * 登录失效时间
     */
    private Date loginInvalidTime;
    
    /**
     * 默认构造函数
     */
    public Ceritificate() {
    }
    
    /**
     * 构造函数
     *
     * @param userId 用户id
     */
    public Ceritificate(Long userId) {
        // Only the user id is set; every other field keeps its default, with no failures and
        // NORMAL status.
        this.userId = userId;
        this.needModifyPassword = false;
    }
    
    public Long getUserId() {
        return userId;
    }
    
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    
    public boolean isNeedModifyPassword() {
        return needModifyPassword;
    }
    
    public void setNeedModifyPassword(boolean needModifyPassword) {
        this.needModifyPassword = needModifyPassword;
    }
    
    public boolean isNeedSelectTenant() {
        return needSelectTenant;
    }
    
    public void setNeedSelectTenant(boolean needSelectTenant) {
        this.needSelectTenant = needSelectTenant;
    }
    
    public boolean isNeedSelectRole() {
        return needSelectRole;
    }
    
    public void setNeedSelectRole(boolean needSelectRole) {
        this.needSelectRole = needSelectRole;
    }
    
    public Token getToken() {
        return token;
    }
    
    public void setToken(Token token) {
        this.token = token;
    }
    
    public List<IdNameDto> getTenants() {
        return tenants;
    }
    
    public void setTenants(List<IdNameDto> tenants) {
        this.tenants = tenants;
    }
    
    public List<IdNameDto> getRoles() {
        return roles;
    }
    
    public void setRoles(List<IdNameDto> roles) {
        this.roles = roles;
    }
    
    public Long getTokenValidMs() {
        return tokenValidMs;
    }
    
    public void setTokenValidMs(Long tokenValidMs) {
        this.tokenValidMs = tokenValidMs;
    }
    
    public Integer getLoginFailTime() {
        return loginFailTime;
    }
    
    public void setLoginFailTime(Integer loginFailTime) {
        this.loginFailTime = loginFailTime;
    }
    
    public String getAccountStatus() {
        return accountStatus;
    }
    
    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
    
    public String getFirstFreezeTime() {
        return firstFreezeTime;
    }
    
    public void setFirstFreezeTime(String firstFreezeTime) {
        this.firstFreezeTime = firstFreezeTime;
    }
    
    public String getChangePasswordTime() {
        return changePasswordTime;
    }
    
    public void setChangePasswordTime(String changePasswordTime) {
        this.changePasswordTime = changePasswordTime;
    }
    
    public Date getLoginInvalidTime() {
        return loginInvalidTime;
    }
    
    public void setLoginInvalidTime(Date loginInvalidTime) {
        this.loginInvalidTime = loginInvalidTime;
    }
    
    /**
     * 生成token
     * @return 生成的对象
     */
    public Token genToken() {
        //生成uuid
        String tokenKey = UUID.randomUUID().toString().replace("-", "");
        // The token key is a random UUID with its hyphens removed, 32 hex characters, and it uses
        // the current tokenValidMs. The default is 1000*60*60*24 = 86,400,000 ms, so tokenValidMs
        // has to be changed before this call for a different lifetime to apply.
        token = new Token(tokenKey, tokenValidMs);
        return token;
    }
    
    /**
     * 验证成功处理：重置登录错误次数、冻结时间和冻结状态
     */
    public void authSuccess() {
        loginFailTime = 0;
        accountStatus = AccountStatus.NORMAL.name();
        // The freeze time is cleared to an empty string, not null.
        firstFreezeTime = "";
    }
    
    /**
     * 强行解除冻结，如果需要的话
     */
    public void unFreeze() {
        // Calling this on a NORMAL account changes nothing, so its failure count is kept.
        if (accountStatus.equals(AccountStatus.FREEZE.name())) {
            authSuccess();
        }
    }
    
    /**
     * 验证失败处理，修改登录错误次数、冻结时间和冻结状态
     *
     * @param passwordPolicyDto 密码的一些校验信息policy
     */
    public void authFail(PasswordPolicyDto passwordPolicyDto) {
        // With maxTry 5, the fifth failure sets FREEZE. Every later failure at or past the limit
        // stamps firstFreezeTime again with the current time.
        loginFailTime += 1;
        if (loginFailTime >= passwordPolicyDto.getMaxTry()) {
            accountStatus = AccountStatus.FREEZE.name();
            firstFreezeTime = DateUtils.formatYYYMMDDHHmmss(new Date());
        }
    }
    
    /**
     * 判断是否需要重置密码
     *
     * @param passwordPolicyDto 密码的一些校验信息policy
     * @return 是否需要重置密码
     */
    public boolean isNeedModifyPassword(PasswordPolicyDto passwordPolicyDto) {
        // A null policy makes both checks false, so no password change is required.
        return isMustChangeFirstPassword(passwordPolicyDto) || isPasswordExpiry(passwordPolicyDto);
    }
    
    /**
     * 是否必须修改初始密码
     *
     * @param passwordPolicyDto 密码的一些校验信息policy
     * @return 是否需要修改初始密码
     */
    public boolean isMustChangeFirstPassword(PasswordPolicyDto passwordPolicyDto) {
        // An initial password is recognised by a blank change time, meaning the password has never
        // been changed.
        return null != passwordPolicyDto && passwordPolicyDto.isMustChangeFirstPassword() && StringUtils.isBlank(getChangePasswordTime());
    }
    
    /**
     * 判断密码是否过期
     *
     * @param passwordPolicyDto 密码的一些校验信息policy
     * @return 是否过期
     */
    public boolean isPasswordExpiry(PasswordPolicyDto passwordPolicyDto) {
        // An inDate of 0 turns expiry off.
        if (null == passwordPolicyDto || 0 == passwordPolicyDto.getInDate()) {
            return false;
        }
        
        //判断密码是否过期
        Date changePasswordDate = StringUtils.isNotBlank(getChangePasswordTime()) ? DateUtils.parseYYYMMDDHHmmss(getChangePasswordTime()) : getCreatedTime();
        Date now = new Date();
        return null != changePasswordDate && DateUtils.addDays(changePasswordDate, passwordPolicyDto.getInDate()).before(now);
    }
    
    /**
     * 用于返回前端，只返回一部分数据
     *
     * @param userName          用户名称
     * @param passwordPolicyDto 密码的一些校验信息policy
     * @return 证书Dto对象
     */
    public CeritificateDto toDto(String userName, PasswordPolicyDto passwordPolicyDto) {
        CeritificateDto dto = new CeritificateDto();
        dto.setUserId(getUserId());
        // The token must already be generated, because its key and expiry are copied from it.
        dto.getToken().setToken(this.getToken().getTokenKey());
        dto.getToken().setExpireTime(this.getToken().getExpireTime());
        dto.setUserName(userName);
        if (isNeedModifyPassword(passwordPolicyDto)) {
            // The password-change decision is also written back to this entity, not only to the
            // DTO.
            this.setNeedModifyPassword(true);
            dto.setNeedModifyPassword(true);
        } else {
            this.setNeedModifyPassword(false);
            dto.setNeedModifyPassword(false);
        }
        // The tenant and role lists and flags are passed on exactly as set during login, so they
        // may be null.
        dto.setTenants(this.getTenants());
        dto.setNeedSelectTenant(this.isNeedSelectTenant());
        dto.setRoles(this.getRoles());
        dto.setNeedSelectRole(this.isNeedSelectRole());
        return dto;
    }
    
    /**
     * 返回前端 VO
     * @return 封装好返回信息的VO对象
     */
    public CertificateVo toVo() {
        CertificateVo vo = new CertificateVo();
        // Spring copies the readable properties whose names and types match into the VO.
        BeanUtils.copyProperties(this, vo);
        return vo;
    }
    
}
