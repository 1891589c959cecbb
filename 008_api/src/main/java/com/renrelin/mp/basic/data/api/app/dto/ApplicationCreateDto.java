/*
 * Request body for creating an application. Code, name and version number must be non-blank when
 * the object is bean-validated. Description, three logo strings, backend package name and type are
 * optional free text. The class has only plain accessors and no logic.
 */
package com.renrelin.mp.basic.data.api.app.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "应用新增参数")
public class ApplicationCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * A plain String with no format enforced here, so "1.0" and "v1" both pass.
     */
    @Schema(title = "版本号")
    @NotBlank
    private String versionNo;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "应用Logo")
    private String logo;

    /**
     * Large-size logo, held beside logo and minimumLogo. The three are independent and none is
     * required.
     */
    @Schema(title = "应用logo，大图")
    private String maximumLogo;

    @Schema(title = "应用logo，小图")
    private String minimumLogo;

    @Schema(title = "后端包名称")
    private String backendPackageName;

    /**
     * Application type is a free String rather than an enum, so any value passes at this layer.
     */
    @Schema(title = "应用类型")
    private String type;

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

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMaximumLogo() {
        return maximumLogo;
    }

    public void setMaximumLogo(String maximumLogo) {
        this.maximumLogo = maximumLogo;
    }

    public String getMinimumLogo() {
        return minimumLogo;
    }

    public void setMinimumLogo(String minimumLogo) {
        this.minimumLogo = minimumLogo;
    }

    public String getBackendPackageName() {
        return backendPackageName;
    }

    public void setBackendPackageName(String backendPackageName) {
        this.backendPackageName = backendPackageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
