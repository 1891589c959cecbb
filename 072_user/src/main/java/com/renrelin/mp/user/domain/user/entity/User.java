/*
 * Persisted user account with logical delete, audit logging of selected columns and an extension
 * map handled by the ext framework. Static factories turn the create, register, binding,
 * tenant-admin and sync DTOs into a new user through one shared builder, and only the starting
 * status differs between them. Update methods copy the editable fields from the modify DTOs.
 * Conversion methods build the API views, and most of them fill the shared fields through one
 * generic helper before adding their own. Login views also carry the tenant or tenants the user
 * may enter.
 */
package com.renrelin.mp.user.domain.user.entity;

import com.renrelin.mp.bbc.ext.annotation.ExtContent;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;
import com.renrelin.mp.bc.common.api.ext.EnableExtEntity;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.annotation.query.IgnoreField;
import com.renrelin.mp.bc.dal.handler.MapJsonTypeHandler;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.ca.auth.vo.CertificateVo;
import com.renrelin.mp.org.api.employee.vo.EmployeeSimpleVo;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.role.vo.RoleUserInfoVo;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminCreateDto;
import com.renrelin.mp.user.api.tenant.dto.TenantAdminModifyDto;
import com.renrelin.mp.user.api.tenant.vo.TenantAdminInfoVo;
import com.renrelin.mp.user.api.user.dto.UserBaseInfoModifyDto;
import com.renrelin.mp.user.api.user.dto.UserCreateBaseDto;
import com.renrelin.mp.user.api.user.dto.UserCreateDto;
import com.renrelin.mp.user.api.user.dto.UserCreateForBindingDto;
import com.renrelin.mp.user.api.user.dto.UserModifyDto;
import com.renrelin.mp.user.api.user.dto.UserRegisterDto;
import com.renrelin.mp.user.api.user.dto.UserSyncDto;
import com.renrelin.mp.user.api.user.enums.UserStatus;
import com.renrelin.mp.user.api.user.vo.UserInfoVo;
import com.renrelin.mp.user.api.user.vo.UserListInfoVo;
import com.renrelin.mp.user.api.user.vo.UserLoginInfoVo;
import com.renrelin.mp.user.api.user.vo.UserRoleExportVo;
import com.renrelin.mp.user.api.user.vo.UserRoleMemberVo;
import com.renrelin.mp.user.api.user.vo.UserWithExtendInfoVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleAndEmployeeVo;
import com.renrelin.mp.user.api.user.vo.UserWithRoleVo;
import com.renrelin.mp.user.domain.tenant.entity.Tenant;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 用户(账号), 不属于某一租户, 通过租户用户成员关联到租户
 */
@Table(name = "user_user")
@LogicDelete
@AuditLogTable(name = "user_user", comment = "用户")
public class User extends BusinessEntity implements EnableExtEntity {

    @AuditLogColumn(name = "login_name", comment = "登录名", isDesc = true)
    private String loginName;
    @AuditLogColumn(name = "name", comment = "姓名")
    private String name;
    /**
     * 密码摘要
     */
    private String password;
    @AuditLogColumn(name = "mobile", comment = "手机号")
    private String mobile;
    @AuditLogColumn(name = "email", comment = "邮箱")
    private String email;
    @AuditLogColumn(name = "remark", comment = "备注")
    private String remark;
    @AuditLogColumn(name = "status", comment = "状态")
    private UserStatus status;
    /**
     * 头像地址
     */
    private String avatarUrl;
    /**
     * 性别
     */
    private String sexual;
    /**
     * 性别显示名称
     */
    private String sexualDisplayName;
    /**
     * 扩展属性(json)
     */
    @ColumnType(typeHandler = MapJsonTypeHandler.class)
    private Map<String, Object> extendProperties;
    /**
     * 注册来源是否已禁用, 来源禁用时用户不可启用
     */
    private Boolean sourceDisabled;
    /**
     * 是否已删除
     */
    private Boolean deleted = false;
    /**
     * 扩展字段
     */
    @ExtContent
    @IgnoreField
    private Map<String, Object> extMap;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public String getSexualDisplayName() {
        return sexualDisplayName;
    }

    public void setSexualDisplayName(String sexualDisplayName) {
        this.sexualDisplayName = sexualDisplayName;
    }

    public Map<String, Object> getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(Map<String, Object> extendProperties) {
        this.extendProperties = extendProperties;
    }

    /**
     * Returns the wrapper, which is null when never set because the field has no initializer.
     */
    public Boolean getSourceDisabled() {
        return sourceDisabled;
    }

    public void setSourceDisabled(Boolean sourceDisabled) {
        this.sourceDisabled = sourceDisabled;
    }

    /**
     * deleted starts as false on new instances, so a user built by the factories is not marked
     * deleted before it is saved.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Map<String, Object> getExtMap() {
        // Implements EnableExtEntity; the map is null until something sets it, since the field has
        // no initializer.
        return extMap;
    }

    @Override
    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    private static User fromUserCreateBaseDto(UserCreateBaseDto dto, UserStatus status) {
        // Shared builder for every create path. It copies login name, name, password, mobile,
        // email and remark, and takes the status separately. Id, avatar, sex, extension properties
        // and the source flag stay unset, and the password is stored exactly as the DTO provides
        // it.
        User user = new User();
        user.setLoginName(dto.getLoginName());
        user.setName(dto.getName());
        user.setPassword(dto.getPassword());
        user.setMobile(dto.getMobile());
        user.setEmail(dto.getEmail());
        user.setRemark(dto.getRemark());
        user.setStatus(status);
        return user;
    }

    public static User fromUserCreateDto(UserCreateDto dto) {
        // This is the only factory whose status comes from the caller; for example, a DTO with a
        // null status yields a user with a null status.
        return fromUserCreateBaseDto(dto, dto.getStatus());
    }

    public static User fromTenantAdminCreateDto(TenantAdminCreateDto dto) {
        // The tenant admin, binding, register and sync paths all start the user as ENABLED without
        // reading a status from the DTO.
        return fromUserCreateBaseDto(dto, UserStatus.ENABLED);
    }

    public static User fromUserCreateForBindingDto(UserCreateForBindingDto dto) {
        return fromUserCreateBaseDto(dto, UserStatus.ENABLED);
    }

    public static User fromUserRegisterDto(UserRegisterDto dto) {
        return fromUserCreateBaseDto(dto, UserStatus.ENABLED);
    }

    public static User fromUserSyncDto(UserSyncDto dto) {
        return fromUserCreateBaseDto(dto, UserStatus.ENABLED);
    }

    /**
     * 新用户的默认扩展信息, id 在用户保存后设为用户 id
     */
    public UserExtendInfo createDefaultExtendInfo() {
        // Nothing is copied from the user, so every field of the returned record, including its
        // id, is null.
        return new UserExtendInfo();
    }

    /**
     * 修改姓名、手机号、邮箱、备注; 登录名、状态与密码不在此修改
     */
    public void update(UserModifyDto dto) {
        // Passes the DTO to updateBaseInfo, so UserModifyDto is accepted there as a
        // UserBaseInfoModifyDto and both paths change the same four fields.
        updateBaseInfo(dto);
    }

    public void update(TenantAdminModifyDto dto) {
        // Sets the same four fields as updateBaseInfo, with the same overwrite behaviour.
        setName(dto.getName());
        setMobile(dto.getMobile());
        setEmail(dto.getEmail());
        setRemark(dto.getRemark());
    }

    public void updateBaseInfo(UserBaseInfoModifyDto dto) {
        // Each field is overwritten unconditionally, so a null in the DTO clears the stored value
        // instead of being skipped.
        setName(dto.getName());
        setMobile(dto.getMobile());
        setEmail(dto.getEmail());
        setRemark(dto.getRemark());
    }

    private <T extends UserInfoVo> T fillUserInfoVo(T vo) {
        // Generic so each caller gets back its own view subtype and can keep setting subtype
        // fields without a cast. It copies id, login name, name, mobile, email, remark, status and
        // created time.
        vo.setId(getId());
        vo.setLoginName(getLoginName());
        vo.setName(getName());
        vo.setMobile(getMobile());
        vo.setEmail(getEmail());
        vo.setRemark(getRemark());
        vo.setStatus(getStatus());
        vo.setCreatedTime(getCreatedTime());
        return vo;
    }

    public UserInfoVo toUserInfoVo() {
        return fillUserInfoVo(new UserInfoVo());
    }

    public UserListInfoVo toUserListInfoVo() {
        return fillUserInfoVo(new UserListInfoVo());
    }

    /**
     * 列表信息不含证书信息, certificateVo 不参与转换
     */
    public UserListInfoVo toUserListInfoVo(CertificateVo certificateVo) {
        return toUserListInfoVo();
    }

    public TenantAdminInfoVo toTenantAdminInfoVo() {
        return fillUserInfoVo(new TenantAdminInfoVo());
    }

    public RoleUserInfoVo toRoleUserInfoVo() {
        // Built by hand rather than through fillUserInfoVo, carrying only id, login name, name,
        // email and status; mobile, remark and created time are left out.
        RoleUserInfoVo vo = new RoleUserInfoVo();
        vo.setId(getId());
        vo.setLoginName(getLoginName());
        vo.setName(getName());
        vo.setEmail(getEmail());
        vo.setStatus(getStatus());
        return vo;
    }

    public UserRoleExportVo toUserRoleExportVo() {
        // The export row has no id or name, only login name, mobile, email and status.
        UserRoleExportVo vo = new UserRoleExportVo();
        vo.setLoginName(getLoginName());
        vo.setMobile(getMobile());
        vo.setEmail(getEmail());
        vo.setStatus(getStatus());
        return vo;
    }

    public UserWithExtendInfoVo toUserWithExtendInfoVo(UserExtendInfo userExtendInfo) {
        // Adds the creator and last-modified fields on top of the shared ones.
        UserWithExtendInfoVo vo = fillUserInfoVo(new UserWithExtendInfoVo());
        vo.setCreatedUserId(getCreatedUserId());
        vo.setCreatedUserName(getCreatedUserName());
        vo.setLastModifiedTime(getLastModifiedTime());
        // With a null extension record, language, login times and disable info stay unset rather
        // than failing; systemName is never copied.
        if (userExtendInfo != null) {
            vo.setLang(userExtendInfo.getLang());
            vo.setLastDisableTime(userExtendInfo.getLastDisableTime());
            vo.setLastDisableReason(userExtendInfo.getLastDisableReason());
            vo.setLastLoginTime(userExtendInfo.getLastLoginTime());
            vo.setPrevLoginTime(userExtendInfo.getPrevLoginTime());
        }
        return vo;
    }

    public UserWithRoleVo toUserWithRoleVo(List<UserRoleMemberVo> roles, List<UserRoleMemberVo> roleHistories) {
        UserWithRoleVo vo = fillUserInfoVo(new UserWithRoleVo());
        // Both role lists are stored as passed, so null lists stay null.
        vo.setRoles(roles);
        vo.setRoleHistories(roleHistories);
        return vo;
    }

    /**
     * employee 为 null 时员工信息留空
     */
    public UserWithRoleAndEmployeeVo toUserWithRoleAndEmployeeVo(List<UserRoleMemberVo> roles, EmployeeSimpleVo employee) {
        UserWithRoleAndEmployeeVo vo = fillUserInfoVo(new UserWithRoleAndEmployeeVo());
        vo.setRoles(roles);
        if (employee != null) {
            vo.setEmployeeId(employee.getId());
            vo.setEmployeeCode(employee.getCode());
            vo.setEmployeeName(employee.getName());
        }
        return vo;
    }

    /**
     * 登录到唯一租户
     */
    public UserLoginInfoVo toUserLoginInfoDto(Tenant tenant) {
        // Builds through the list overload with one tenant, so tenants holds just that tenant, and
        // then pins tenantId and tenantCode. For example, a tenant with id 7 yields a one-entry
        // tenants list and tenantId 7. The tenant must be non-null, because its id is read right
        // after.
        UserLoginInfoVo vo = toUserLoginInfoDto(Collections.singletonList(tenant));
        vo.setTenantId(tenant.getId());
        vo.setTenantCode(tenant.getCodeName());
        return vo;
    }

    /**
     * 登录后选择租户: 只带可选租户列表, 不定租户
     */
    public UserLoginInfoVo toUserLoginInfoDto(List<Tenant> tenants) {
        UserLoginInfoVo vo = fillUserInfoVo(new UserLoginInfoVo());
        // Each tenant becomes an IdNameVo holding only id and name. An empty list gives an empty
        // tenants list with tenantId unset, and a null list is not accepted.
        vo.setTenants(tenants.stream().map(t -> new IdNameVo(t.getId(), t.getName())).collect(Collectors.toList()));
        return vo;
    }
}
