/*
 * Request body for creating a frontend component. Once Bean Validation runs, only codeName, name
 * and categoryId are required, and categoryId only has to be present, not proven to exist. The
 * other fields are optional. FrontendComponentModifyDto extends this class, so every constraint
 * here also binds updates.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "前端组件创建参数")
public class FrontendComponentCreateDto {

    @Schema(title = "编码")
    @NotBlank
    private String codeName;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * The version number is free text, with no format rule.
     */
    @Schema(title = "版本号")
    private String versionNo;

    /**
     * Links the component to its category by id only.
     */
    @Schema(title = "所属分类")
    @NotNull
    private Long categoryId;

    @Schema(title = "预览图")
    private String previewPic;

    @Schema(title = "描述")
    private String description;

    /**
     * Metadata travels as a raw string; nothing in this class parses or checks it as JSON.
     */
    @Schema(title = "元数据信息")
    private String metadataJson;

    /**
     * tenantScope and instanceScope are Boolean wrappers with no default, so an omitted flag stays
     * null rather than false.
     */
    @Schema(title = "是否租户级")
    private Boolean tenantScope;

    @Schema(title = "是否实例级")
    private Boolean instanceScope;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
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

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetadataJson() {
        return metadataJson;
    }

    public void setMetadataJson(String metadataJson) {
        this.metadataJson = metadataJson;
    }

    public Boolean getTenantScope() {
        return tenantScope;
    }

    public void setTenantScope(Boolean tenantScope) {
        this.tenantScope = tenantScope;
    }

    public Boolean getInstanceScope() {
        return instanceScope;
    }

    public void setInstanceScope(Boolean instanceScope) {
        this.instanceScope = instanceScope;
    }
}
