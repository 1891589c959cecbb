/*
 * Gathers the data for creating a form page: its code and title, a bound resource, an optional
 * template, layout type and enabled status, the owning app instance, CSS, the main and sub-form
 * entity codes, and expression and rule configuration. When it is validated, code, title,
 * layoutType and status must be non-blank and appInstanceId non-null. Per its Schema title, a
 * filled publicFormPageDto asks for the page to be published in the same request.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.basic.data.api.metadata.ExpressionConfig;
import com.renrelin.mp.basic.data.api.metadata.RuleConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "表单页面创建dto")
public class FormPageCreateReqDto {
    /**
     * The message is the text reported when this check fails, here that the page code must not be
     * empty.
     */
    @NotBlank(message = "页面编码不能为空")
    @Schema(title = "页面编码")
    private String code;

    @Schema(title = "标题")
    @NotBlank(message = "标题不能为空")
    private String title;

    @Schema(title = "资源编码")
    private String resourceCode;

    @Schema(title = "资源名称")
    private String resourceName;

    /**
     * Template id, content and type are three independent optional fields; nothing here requires
     * them to agree.
     */
    @Schema(title = "模板ID")
    private Long modelId;

    @Schema(title = "模板内容")
    private String modelContent;

    @Schema(title = "模板类型")
    private String modelType;

    /**
     * The only field with neither a Schema title nor a constraint, so null is accepted.
     */
    private Long groupId;

    /**
     * A plain String checked only for being non-blank, so validation does not limit it to PAGE or
     * WINDOW as listed in the Schema title.
     */
    @Schema(title = "布局类型，PAGE:页面，WINDOW:弹窗")
    @NotBlank(message = "布局类型不能为空")
    private String layoutType;

    /**
     * Like layoutType, only non-blankness is checked; the Schema title lists ENABLED and DISABLED.
     */
    @Schema(title = "启用状态，ENABLED:启用， DISABLED:禁用")
    @NotBlank(message = "启用状态不能为空")
    private String status;

    /**
     * The Schema title calls it a process instance id; its NotNull has no custom message, so the
     * validator's default text is reported.
     */
    @Schema(title = "流程实例ID")
    @NotNull
    private Long appInstanceId;

    /**
     * Global CSS and this page's own CSS are kept as two separate strings.
     */
    @Schema(title = "全局css")
    private String globalCss;

    @Schema(title = "页面css")
    private String formCss;

    @Schema(title = "主关联实体编码")
    private String entityCode;

    /**
     * Entity codes used by sub-forms, kept apart from the main entityCode; it has no constraint,
     * so null is allowed.
     */
    @Schema(title = "子表单涉及的关联实体编码")
    private List<String> subEntityCodes;

    /**
     * Leave null to only create the page; fill it to also publish, per the Schema title.
     */
    @Schema(title = "发布参数，有内容时会同时进行发布操作")
    private PublicFormPageDto publicFormPageDto;

    @Schema(title = "表达式配置")
    private ExpressionConfig expressionConfig;

    @Schema(title = "规则配置")
    private RuleConfig ruleConfig;

    public ExpressionConfig getExpressionConfig() {
        return expressionConfig;
    }

    public void setExpressionConfig(ExpressionConfig expressionConfig) {
        this.expressionConfig = expressionConfig;
    }

    public RuleConfig getRuleConfig() {
        return ruleConfig;
    }

    public void setRuleConfig(RuleConfig ruleConfig) {
        this.ruleConfig = ruleConfig;
    }

    public PublicFormPageDto getPublicFormPageDto() {
        return publicFormPageDto;
    }

    public void setPublicFormPageDto(PublicFormPageDto publicFormPageDto) {
        this.publicFormPageDto = publicFormPageDto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getModelContent() {
        return modelContent;
    }

    public void setModelContent(String modelContent) {
        this.modelContent = modelContent;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getGlobalCss() {
        return globalCss;
    }

    public void setGlobalCss(String globalCss) {
        this.globalCss = globalCss;
    }

    public String getFormCss() {
        return formCss;
    }

    public void setFormCss(String formCss) {
        this.formCss = formCss;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object.
     */
    public List<String> getSubEntityCodes() {
        return subEntityCodes;
    }

    public void setSubEntityCodes(List<String> subEntityCodes) {
        this.subEntityCodes = subEntityCodes;
    }
}
