/*
 * Read model for one application version: id, owning application code, version number, status,
 * description and release time. The fields are mutable, with plain getters and setters.
 */
package com.renrelin.mp.basic.data.api.app.vo;

import com.renrelin.mp.basic.data.api.app.enums.ApplicationStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "应用版本vo")
public class ApplicationVersionVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "应用编码")
    private String code;

    @Schema(title = "版本号")
    private String versionNo;

    /**
     * Holds DEVELOPING or RELEASED, or null if never set.
     */
    @Schema(title = "版本状态")
    private ApplicationStatus status;

    @Schema(title = "版本描述")
    private String description;

    /**
     * A java.util.Date that the getter returns by reference, so a caller that mutates it changes
     * this object too.
     */
    @Schema(title = "发布时间")
    private Date releaseTime;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public ApplicationStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationStatus status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }
}
