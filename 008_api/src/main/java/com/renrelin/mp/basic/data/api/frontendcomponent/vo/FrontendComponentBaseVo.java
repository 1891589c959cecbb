/*
 * Response view of a frontend component's basic details. It holds the create request's fields
 * except categoryId and metadataJson, plus the id and the enabled flag. It has no validation
 * annotations, so any field may be null, and the three flags are Boolean wrappers that stay null
 * rather than false when unset.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "前端组件基础信息")
public class FrontendComponentBaseVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "版本号")
    private String versionNo;

    /**
     * previewPic holds whatever string was saved; no format is enforced here.
     */
    @Schema(title = "预览图")
    private String previewPic;

    @Schema(title = "描述")
    private String description;

    /**
     * The create request in this document has no enabled field; this flag appears only in the
     * views and query filters.
     */
    @Schema(title = "是否启用")
    private Boolean enabled;

    @Schema(title = "是否租户级")
    private Boolean tenantScope;

    /**
     * tenantScope and instanceScope mirror the create request's two flags.
     */
    @Schema(title = "是否实例级")
    private Boolean instanceScope;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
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
