/*
 * Result returned after authentication: the user id, a token, flags saying whether the client must
 * still change the password, pick a tenant or pick a role, the candidate tenant and role lists for
 * those choices, and a free-form extension map. Accessors come before the field declarations, and
 * the only logic is the lazy map creation in addExtendInfo.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CeritificateDto {

    @Schema(title = "用户ID")
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


    public TokenDto getToken() {
        return token;
    }

    public void setToken(TokenDto token) {
        this.token = token;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(Map<String, Object> extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Creates the map on the first call, so extendInfo stays null until something is added or set.
     * A repeated key replaces the earlier value, and after setExtendInfo the entries go into that
     * same map instance.
     */
    public void addExtendInfo(String key, Object val) {
        if (null == extendInfo) {
            extendInfo = new HashMap<String, Object>();
        }
        this.extendInfo.put(key, val);
    }

    /**
     * Starts as an empty TokenDto, so getToken returns a non-null value unless setToken is given
     * null.
     */
    @Schema(title = "认证成功后返回的token")
    private TokenDto token = new TokenDto();

    /**
     * The three flags are primitives and default to false, so no follow-up step is signalled
     * unless a setter turns one on.
     */
    @Schema(title = "是否需要修改密码，true需要，false不需要")
    private boolean needModifyPassword;

    @Schema(title = "是否需要选择租户，true需要，false不需要")
    private boolean needSelectTenant;

    @Schema(title = "是否需要选择角色，true需要，false不需要", description = "needSelectTenant为true时由selectTenant接口返回")
    private boolean needSelectRole;

    @Schema(title = "注册生成的用户名,注册结果才有值，其他时候为空字符串")
    private String userName;

    @Schema(title = "候选租户信息", description = "当使用登录后选择租户模式且用户挂靠多个租户时, 返回用户可选租户列表, 需调用selectTenant接口选择租户")
    private List<IdNameDto> tenants;

    @Schema(title = "候选角色信息", description = "当开启单角色模式时, 返回用户可选角色列表(needSelectTenant为true时由selectTenant接口返回), 需调用selectRole接口选择角色")
    private List<IdNameDto> roles;

    @Schema(title = "扩展信息")
    private Map<String, Object> extendInfo;
}
