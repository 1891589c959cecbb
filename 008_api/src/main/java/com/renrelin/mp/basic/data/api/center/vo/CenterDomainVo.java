/*
 * Returns one domain together with the id, code and name of the center it belongs to, so each row
 * of a flat domain list carries its center's identity alongside its own.
 */
package com.renrelin.mp.basic.data.api.center.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "中心领域vo")
public class CenterDomainVo {

    @Schema(title = "id")
    private Long id;

    /**
     * centerId, centerCode and centerName are three separate fields that this class does not
     * derive from one another, so each must be set on its own when the view is built.
     */
    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Uses the same BasicStatus type that CenterDomainDto accepts, so a status read here can be
     * sent back unchanged in a modify request.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
