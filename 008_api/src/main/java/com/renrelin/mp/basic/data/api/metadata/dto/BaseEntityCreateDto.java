/*
 * Request data for creating the base record of an entity. It extends BaseEntityDto and adds the
 * center and domain the entity belongs to, its code, its data management type, and the application
 * code and version when the entity is made inside an application.
 * EntityCreateDto.toBaseEntityCreateDto fills one by copying same-named properties, so renaming a
 * field in either class silently stops it being copied.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "基础实体新增参数")
public class BaseEntityCreateDto extends BaseEntityDto {

    /**
     * Center and domain are each carried as id, code and name; nothing here checks that the three
     * agree.
     */
    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "领域名称")
    private String domainName;

    /**
     * code is the only field in this class with a constraint; centerId, domainId and the others
     * may be null.
     */
    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "数据管理类型")
    private DataManageType dataManageType;

    /**
     * EntityCreateDto declares no applicationCode or applicationVersion of its own, so whatever
     * its copy puts here comes from its parent type or stays null.
     */
    @Schema(title = "应用编码（在应用中创建的实体）")
    private String applicationCode;

    @Schema(title = "应用版本号")
    private String applicationVersion;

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

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
