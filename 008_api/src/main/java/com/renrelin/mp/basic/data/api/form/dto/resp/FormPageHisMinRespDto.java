/*
 * Short view of one form page history record: the record's id, the id of the page it belongs to,
 * the page's code, title and version, and who created the record and when.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "表单页面历史简要dto")
public class FormPageHisMinRespDto {

    /**
     * The schema titles this the history id, while formPageId names the page, so the two ids are
     * not interchangeable.
     */
    @Schema(title = "历史id")
    private Long id;

    @Schema(title = "表单页面id")
    private Long formPageId;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "标题")
    private String title;

    /**
     * A boxed Integer; unboxing a null version, for example when comparing it with an int, throws
     * NullPointerException.
     */
    @Schema(title = "版本")
    private Integer version;

    @Schema(title = "创建人id")
    private Long createdUserId;

    /**
     * The creator is given both as an id and as a display name, and nothing here keeps the two
     * consistent.
     */
    @Schema(title = "创建人")
    private String createdUserName;

    /**
     * java.util.Date is mutable and the getter returns the stored instance, so a caller that
     * changes it also changes this object.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFormPageId() {
        return formPageId;
    }

    public void setFormPageId(Long formPageId) {
        this.formPageId = formPageId;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
