/*
 * Short view of a form page for lists: id, code, title, group id, status, version, app instance id
 * and entity code. It leaves out the template, style and rule content that FormPageRespDto
 * carries.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单页面简要dto")
public class FormPageMinRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "标题")
    private String title;

    @Schema(title = "分组id")
    private Long groupId;

    /**
     * Here status is a plain String, while FormComponentListVo uses the BasicStatus type for its
     * status.
     */
    @Schema(title = "状态")
    private String status;

    /**
     * A boxed Integer that may be null; check for null before unboxing or comparing it.
     */
    @Schema(title = "版本")
    private Integer version;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    @Schema(title = "实体编码")
    private String entityCode;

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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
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
}
