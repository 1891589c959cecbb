/*
 * Request body naming a form page and its process instance. It also carries whether synced menus
 * are visible, the page's elements and API list, an optional bound entity code, and role IDs to
 * authorize at the same time. @Valid on the lists cascades validation into each FormPageElement
 * and ApiElementDto, so a blank element code or title fails the whole object. Each element may in
 * turn hold its own API list and the ID of a form page it jumps to.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class PublicFormPageDto {

    @Schema(title = "页面id")
    @NotNull
    private Long id;

    @Schema(title = "流程实例ID")
    @NotNull
    private Long appInstanceId;

    /**
     * Boxed, so null is possible besides true and false; per its title it sets visibility of the
     * menu synced from this page.
     */
    @Schema(title = "同步的菜单是否可见")
    private Boolean menuVisibleFlag;

    @Schema(title = "表单元素列表")
    @Valid
    private List<FormPageElement> elementList;

    @Schema(title = "接口列表")
    @Valid
    private List<ApiElementDto> apiElementList;

    /**
     * The title says this may be empty, and no constraint is set.
     */
    @Schema(title = "表单绑定的实体编码，可以为空")
    private String entityCode;

    /**
     * Role IDs authorized together with this page, per its title; null is allowed.
     */
    @Schema(title = "同时授权角色")
    private List<Long> roleIds;

    /**
     * Static nested class, so an element can be built without an outer PublicFormPageDto instance.
     */
    public static class FormPageElement {

        /**
         * Declaring the three-argument constructor removes Java's implicit default one, so this
         * explicit no-arg constructor keeps create-then-set construction possible.
         */
        public FormPageElement() {
        }

        /**
         * Sets only code, title and forward page ID; apiElementList and type stay null until their
         * setters run.
         */
        public FormPageElement(String code, String title, Long forwardFormPageId) {
            this.code = code;
            this.title = title;
            this.forwardFormPageId = forwardFormPageId;
        }

        @Schema(title = "编码")
        @NotBlank
        private String code;

        @Schema(title = "标题")
        @NotBlank
        private String title;

        /**
         * Optional target form page ID; no constraint, so it may be null.
         */
        @Schema(title = "转跳表单Id")
        private Long forwardFormPageId;

        @Schema(title = "接口列表")
        @Valid
        private List<ApiElementDto> apiElementList;

        /**
         * Plain String with no constraint, so any text or null is accepted.
         */
        @Schema(title = "类型")
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public List<ApiElementDto> getApiElementList() {
            return apiElementList;
        }

        public void setApiElementList(List<ApiElementDto> apiElementList) {
            this.apiElementList = apiElementList;
        }
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getMenuVisibleFlag() {
        return menuVisibleFlag;
    }

    public void setMenuVisibleFlag(Boolean menuVisibleFlag) {
        this.menuVisibleFlag = menuVisibleFlag;
    }

    public List<FormPageElement> getElementList() {
        return elementList;
    }

    public void setElementList(List<FormPageElement> elementList) {
        this.elementList = elementList;
    }

    public List<ApiElementDto> getApiElementList() {
        return apiElementList;
    }

    public void setApiElementList(List<ApiElementDto> apiElementList) {
        this.apiElementList = apiElementList;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
