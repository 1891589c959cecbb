/*
 * Describes a request to generate a form page for an entity in one step: the main entity and the
 * relation codes it needs, the main form's code, title, content, type and layout, a menu entry
 * under a parent menu, and a page resource with its paths and bound APIs. Additional forms and
 * other page elements are listed as nested records. Each has a code, name, description and bound
 * APIs. FormPageInfo extends ElementResourceInfo, so an extra form carries both the resource
 * fields and its own form fields. Bound APIs are named by BindApi constants rather than by method
 * and path.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Set;

public class FormPageGenForEntityDto {

    /**
     * NotEmpty on a String rejects null and the empty string but, unlike NotBlank, lets
     * whitespace-only text through.
     */
    @NotEmpty
    @Schema(title = "主实体编码")
    private String entityCode;

    /**
     * Optional; as a Set, a repeated relation code is held only once.
     */
    @Schema(title = "需要用到的关联关系编码")
    private Set<String> relateCodes;

    @NotNull
    @Schema(title = "表单分组ID")
    private Long formGroupId;

    @NotEmpty
    @Schema(title = "主表单编码")
    private String formCode;

    @NotEmpty
    @Schema(title = "主表单标题")
    private String formTitle;

    @NotEmpty
    @Schema(title = "主表单内容")
    private String formContent;

    /**
     * The only main-form field without a constraint, so it may be null while code, title, content
     * and layout type must be non-empty.
     */
    @Schema(title = "主表单类型")
    private String formType;


    @NotEmpty
    @Schema(title = "主表单布局类型")
    private String formLayoutType;

    @NotEmpty
    @Schema(title = "菜单编码")
    private String menuCode;

    @NotEmpty
    @Schema(title = "菜单名称")
    private String menuName;

    /**
     * NotNull, so the generated menu entry always names a parent menu id.
     */
    @NotNull
    @Schema(title = "上级菜单ID")
    private Long parentMenuId;

    @NotEmpty
    @Schema(title = "页面资源编码")
    private String pageResourceCode;

    @NotEmpty
    @Schema(title = "页面资源名称")
    private String pageResourceName;

    /**
     * Per the Schema titles, the page gets two separate required paths: one it is accessed by, and
     * one for the resource itself.
     */
    @NotEmpty
    @Schema(title = "页面资源访问路径")
    private String pageAccessPath;

    @NotEmpty
    @Schema(title = "页面资源资源路径")
    private String pageResourcePath;

    /**
     * Optional, unlike the page resource code, name and paths above.
     */
    @Schema(title = "页面资源描述")
    private String pageDescription;

    /**
     * A set of BindApi constants, so each kind of API is bound at most once; it has no constraint,
     * so it may be null or empty.
     */
    @Schema(title = "页面资源绑定接口")
    private Set<BindApi> pageBindApis;

    /**
     * Extra forms on the page; per the Schema titles, elements holds the remaining page elements
     * and does not repeat these forms.
     */
    @Schema(title = "附加表单信息")
    private List<FormPageInfo> formElements;

    @Schema(title = "页面元素信息(不包含附加表单)")
    private List<ElementResourceInfo> elements;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Set<String> getRelateCodes() {
        return relateCodes;
    }

    public void setRelateCodes(Set<String> relateCodes) {
        this.relateCodes = relateCodes;
    }

    public Long getFormGroupId() {
        return formGroupId;
    }

    public void setFormGroupId(Long formGroupId) {
        this.formGroupId = formGroupId;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormContent() {
        return formContent;
    }

    public void setFormContent(String formContent) {
        this.formContent = formContent;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getFormLayoutType() {
        return formLayoutType;
    }

    public void setFormLayoutType(String formLayoutType) {
        this.formLayoutType = formLayoutType;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Long getParentMenuId() {
        return parentMenuId;
    }

    public void setParentMenuId(Long parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getPageResourceCode() {
        return pageResourceCode;
    }

    public void setPageResourceCode(String pageResourceCode) {
        this.pageResourceCode = pageResourceCode;
    }

    public String getPageResourceName() {
        return pageResourceName;
    }

    public void setPageResourceName(String pageResourceName) {
        this.pageResourceName = pageResourceName;
    }

    public String getPageAccessPath() {
        return pageAccessPath;
    }

    public void setPageAccessPath(String pageAccessPath) {
        this.pageAccessPath = pageAccessPath;
    }

    public String getPageResourcePath() {
        return pageResourcePath;
    }

    public void setPageResourcePath(String pageResourcePath) {
        this.pageResourcePath = pageResourcePath;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }

    public Set<BindApi> getPageBindApis() {
        return pageBindApis;
    }

    public void setPageBindApis(Set<BindApi> pageBindApis) {
        this.pageBindApis = pageBindApis;
    }

    public List<FormPageInfo> getFormElements() {
        return formElements;
    }

    public void setFormElements(List<FormPageInfo> formElements) {
        this.formElements = formElements;
    }

    public List<ElementResourceInfo> getElements() {
        return elements;
    }

    public void setElements(List<ElementResourceInfo> elements) {
        this.elements = elements;
    }

    /**
     * Inherits codeName, name, description and bindApis, so each extra form is also a page
     * resource; the five fields added here give its form code, title, content, type and layout.
     */
    public static class FormPageInfo extends ElementResourceInfo {

        @Schema(title = "表单编码")
        private String formCode;

        @Schema(title = "表单标题")
        private String formTitle;

        @Schema(title = "表单内容")
        private String formContent;

        @Schema(title = "主表单类型")
        private String formType;

        @Schema(title = "表单布局")
        private String formLayoutType;

        public String getFormCode() {
            return formCode;
        }

        public void setFormCode(String formCode) {
            this.formCode = formCode;
        }

        public String getFormTitle() {
            return formTitle;
        }

        public void setFormTitle(String formTitle) {
            this.formTitle = formTitle;
        }

        public String getFormContent() {
            return formContent;
        }

        public void setFormContent(String formContent) {
            this.formContent = formContent;
        }

        public String getFormType() {
            return formType;
        }

        public void setFormType(String formType) {
            this.formType = formType;
        }

        public String getFormLayoutType() {
            return formLayoutType;
        }

        public void setFormLayoutType(String formLayoutType) {
            this.formLayoutType = formLayoutType;
        }
    }


    /**
     * Base record for one page element: a resource code, name, description and the set of APIs the
     * element binds. None of its fields has a validation constraint.
     */
    public static class ElementResourceInfo {
        @Schema(title = "资源编码")
        private String codeName;
        @Schema(title = "资源名称")
        private String name;
        @Schema(title = "资源描述")
        private String description;
        @Schema(title = "资源绑定API")
        private Set<BindApi> bindApis;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Set<BindApi> getBindApis() {
            return bindApis;
        }

        public void setBindApis(Set<BindApi> bindApis) {
            this.bindApis = bindApis;
        }
    }

    /**
     * Names the kinds of API a page or element can bind: data query, create, update, delete,
     * approve, export, import and query of related entity data.
     */
    public enum BindApi {
        QUERY_DATA,
        CREATE,
        UPDATE,
        DELETE,
        APPROVE,
        EXPORT,
        IMPORT,
        QUERY_RELATE_ENTITY_DATA
    }

}
