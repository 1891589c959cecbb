/*
 * Carries one row of a business-object listing: its identity, code, name and description, plus who
 * last changed it and when. It is a plain mutable bean with no validation or defaulting. Each
 * field is written by its setter and read back unchanged, so every field is null until set. The
 * @Schema titles only label the properties in the generated OpenAPI description.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "业务对象列表")
public class BusinessObjectListVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Holds the editor's numeric id. The matching display name is kept separately in
     * lastModifiedUserName, and nothing here keeps the two in step.
     */
    @Schema(title = "最后修改人ID")
    private Long lastModifiedUserId;

    @Schema(title = "最后修改人姓名")
    private String lastModifiedUserName;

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

    public Long getLastModifiedUserId() {
        return lastModifiedUserId;
    }

    public void setLastModifiedUserId(Long lastModifiedUserId) {
        this.lastModifiedUserId = lastModifiedUserId;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
