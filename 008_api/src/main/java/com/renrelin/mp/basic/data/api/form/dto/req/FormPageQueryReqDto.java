/*
 * Query filters for form pages, built on PageParam's paging fields: title, group, status, publish
 * flag, code, process instance, main entity code, an ID list and a flag asking for form content.
 * No field has a validation constraint, so every filter may be null.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "页面查询dto")
public class FormPageQueryReqDto extends PageParam {

    @Schema(title = "标题")
    private String title;

    @Schema(title = "分组ID")
    private Long groupId;

    /**
     * Status is a free String, not an enum; the schema title lists ENABLED and DISABLED, but other
     * text is not rejected here.
     */
    @Schema(title = "状态，ENABLED:启用， DISABLED:禁用")
    private String status;

    /**
     * Boxed Boolean, so null is distinct from false; per its title, true means published and false
     * means unpublished.
     */
    @Schema(title = "true:已发布；false:未发布")
    private Boolean publicFlag;

    @Schema(title = "页面编码")
    private String code;

    @Schema(title = "流程实例ID")
    private Long appInstanceId;

    @Schema(title = "主关联实体编码")
    private String entityCode;

    /**
     * Boxed, so besides true and false it may be null when the caller omits it.
     */
    @Schema(title = "返回表单内容")
    private Boolean withContent;

    /**
     * Restricts results to the listed page IDs; the setter stores the given list reference without
     * copying it.
     */
    @Schema(title = "ID包含")
    private List<Long> idIn;

    public List<Long> getIdIn() {
        return idIn;
    }

    public void setIdIn(List<Long> idIn) {
        this.idIn = idIn;
    }

    public Boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public Boolean getWithContent() {
        return withContent;
    }

    public void setWithContent(Boolean withContent) {
        this.withContent = withContent;
    }

}
