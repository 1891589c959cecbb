/*
 * Carries a frontend form page to be synced into a menu. It holds the page's identity and access
 * path, its owning app instance and optional group, its elements, the interfaces it binds, its
 * visibility and the roles to authorize along with it. Each element nests its own interface
 * bindings and an optional forward form page id, so bindings exist at both page and element level.
 * Cascading validation covers the element list only, since elementList is marked @Valid and
 * apiList is not.
 */
package com.renrelin.mp.user.api.menu.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FormPageDto {

    @Schema(title = "分组ID")
    @NotNull
    private Long formPageId;

    @NotEmpty
    @Schema(title = "编码")
    private String codeName;

    @NotEmpty
    @Schema(title = "名称")
    private String name;

    @NotEmpty
    @Schema(title = "访问路径")
    private String accessPath;

    @Schema(title = "流程实例ID")
    @NotNull
    private Long appInstanceId;

    @Schema(title = "表单分组ID")
    private Long groupId;

    @Schema(title = "表单元素列表")
    @Valid
    private List<FormPageElement> elementList;

    /**
     * A boxed Boolean that defaults to true, so leaving it out keeps the menu visible;
     * MenuApi.syncStatusByFormPage takes visibility as an int instead.
     */
    @Schema(title = "菜单是否可见，默认true")
    private Boolean visibleFlag = true;

    /**
     * 表单页绑定的API列表
     */
    @Schema(title = "绑定的接口")
    private List<ApiElement> apiList;

    /**
     * Optional role ids; nothing here checks for a null list, empty entries or duplicates.
     */
    @Schema(title = "同时授权角色")
    private List<Long> roleIds;

    public static class FormPageElement {
        @NotBlank
        @Schema(title = "编码")
        private String code;

        @Schema(title = "标题")
        @NotBlank
        private String title;

        @Schema(title = "转跳表单Id")
        private Long forwardFormPageId;

        /**
         * 元素绑定的API列表
         */
        @Schema(title = "绑定的接口")
        private List<ApiElement> apiList;

        public List<ApiElement> getApiList() {
            return apiList;
        }

        public void setApiList(List<ApiElement> apiList) {
            this.apiList = apiList;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getForwardFormPageId() {
            return forwardFormPageId;
        }

        public void setForwardFormPageId(Long forwardFormPageId) {
            this.forwardFormPageId = forwardFormPageId;
        }
    }

    /**
     * A method and path pair that identifies a bound interface; neither field has a constraint, so
     * either may be null.
     */
    public static class ApiElement {
        private String method;
        private String path;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public List<ApiElement> getApiList() {
        return this.apiList;
    }

    public void setApiList(List<ApiElement> apiList) {
        this.apiList = apiList;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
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

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public List<FormPageElement> getElementList() {
        return elementList;
    }

    public void setElementList(List<FormPageElement> elementList) {
        this.elementList = elementList;
    }

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
