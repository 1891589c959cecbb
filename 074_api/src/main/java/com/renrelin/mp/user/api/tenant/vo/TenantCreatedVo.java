/*
 * Result of creating a tenant: the new tenant's id, code and name, the access URL of its default
 * application instance, and lists of created administrators and application instances. The nested
 * TenantCreatedAdminVo records one administrator each, with a success flag and a failure reason,
 * so partial failures can be reported inside one result. Both list fields start as empty
 * ArrayLists, so callers can add to them without a null check unless a setter replaces them.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.appinstance.vo.AppInstanceSimpleInfoVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 租户创建结果
 */
public class TenantCreatedVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "默认应用实例访问地址")
    private String defaultInstanceAccessUrl;

    /**
     * Starts as an empty mutable list. The getter returns this same list, so adding to the
     * returned list changes this object. Passing null to the setter makes the getter return null.
     */
    @Schema(title = "创建的管理员")
    private List<TenantCreatedAdminVo> createdAdmins = new ArrayList<>();

    /**
     * Has the same ownership as createdAdmins: it starts empty and the getter returns it by
     * reference.
     */
    @Schema(title = "创建的应用实例")
    private List<AppInstanceSimpleInfoVo> createdAppInstances = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultInstanceAccessUrl() {
        return defaultInstanceAccessUrl;
    }

    public void setDefaultInstanceAccessUrl(String defaultInstanceAccessUrl) {
        this.defaultInstanceAccessUrl = defaultInstanceAccessUrl;
    }

    public List<TenantCreatedAdminVo> getCreatedAdmins() {
        return createdAdmins;
    }

    public void setCreatedAdmins(List<TenantCreatedAdminVo> createdAdmins) {
        this.createdAdmins = createdAdmins;
    }

    public List<AppInstanceSimpleInfoVo> getCreatedAppInstances() {
        return createdAppInstances;
    }

    public void setCreatedAppInstances(List<AppInstanceSimpleInfoVo> createdAppInstances) {
        this.createdAppInstances = createdAppInstances;
    }

    /**
     * 创建的租户管理员
     */
    public static class TenantCreatedAdminVo {

        @Schema(title = "用户ID")
        private Long id;

        @Schema(title = "登录名")
        private String loginName;

        @Schema(title = "电子邮箱")
        private String email;

        @Schema(title = "手机号")
        private String mobile;

        /**
         * Initial password of the created administrator, returned in the result.
         */
        @Schema(title = "初始密码")
        private String password;

        /**
         * Primitive boolean, so it is false until setSuccess(true) is called; an entry never
         * marked as successful reads as failed.
         */
        @Schema(title = "是否创建成功")
        private boolean success;

        /**
         * Failure reason, meaningful when success is false.
         */
        @Schema(title = "失败原因")
        private String errorMsg;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
