/*
 * Full view of a form page: identity and title, page resource, template id with its content and
 * type, group, layout, status, version and menu flag, CSS strings, entity codes, and the
 * expression and rule configuration objects. Every field of FormPageMinRespDto appears here with
 * the same name and type, so values can be copied between the two field by field. The fields have
 * no validation annotations and may be null. Each getter returns the stored reference, so mutable
 * values such as the Date and the configuration objects are shared with the caller.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import com.renrelin.mp.basic.data.api.metadata.ExpressionConfig;
import com.renrelin.mp.basic.data.api.metadata.RuleConfig;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "表单页面dto")
public class FormPageRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "标题")
    private String title;

    /**
     * Resource code and resource name are separate fields, and nothing in this class links them.
     */
    @Schema(title = "页面资源编码")
    private String resourceCode;

    @Schema(title = "页面资源名称")
    private String resourceName;

    /**
     * modelId refers to a template, while modelContent and modelType are separate copies held next
     * to it; this class does not keep them in step with the template record.
     */
    @Schema(title = "模板id")
    private Long modelId;

    @Schema(title = "模型内容")
    private String modelContent;

    @Schema(title = "模型类型")
    private String modelType;

    @Schema(title = "分组id")
    private Long groupId;

    /**
     * groupName sits next to groupId as its own String, so it is not refreshed if the group is
     * renamed after this object is built.
     */
    @Schema(title = "分组名称")
    private String groupName;

    /**
     * layoutType, like status and modelType, is a String with no constraint.
     */
    @Schema(title = "布局类型")
    private String layoutType;

    @Schema(title = "状态")
    private String status;

    @Schema(title = "版本")
    private Integer version;

    /**
     * A Boolean documented as whether the page is published as a menu. It may be null, and
     * unboxing null, for example in an if condition, throws NullPointerException.
     */
    @Schema(title = "是否发布为菜单")
    private Boolean publicFlag;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    /**
     * globalCss and formCss are raw strings; nothing here parses or checks them.
     */
    @Schema(title = "全局样式")
    private String globalCss;

    @Schema(title = "表单样式")
    private String formCss;

    @Schema(title = "实体编码")
    private String entityCode;

    /**
     * A single String meant to hold several entity codes; this class does not define how they are
     * separated.
     */
    @Schema(title = "子实体编码")
    private String subEntityCodes;

    /**
     * expressionConfig and ruleConfig are returned by reference, so callers share these instances
     * with this object.
     */
    @Schema(title = "表达式配置")
    private ExpressionConfig expressionConfig;

    @Schema(title = "规则配置")
    private RuleConfig ruleConfig;

    /**
     * A mutable Date returned by reference from its getter, so copy it before changing it.
     */
    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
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

    public String getSubEntityCodes() {
        return subEntityCodes;
    }

    public void setSubEntityCodes(String subEntityCodes) {
        this.subEntityCodes = subEntityCodes;
    }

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

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
