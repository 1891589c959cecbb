/*
 * Paged query for frontend components: it extends OrderPageParam and adds optional filters on
 * category, code, name, enabled state and the two scope flags. No field carries a validation
 * annotation.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "前端组件分页查询参数")
public class FrontendComponentPageDto extends OrderPageParam {

    /**
     * Unlike the other filters this is an id, not a text pattern.
     */
    @Schema(title = "所属分类")
    private Long categoryId;

    /**
     * The schema titles mark codeName and name as fuzzy matches.
     */
    @Schema(title = "编码，模糊查询")
    private String codeName;

    @Schema(title = "名称，模糊查询")
    private String name;

    /**
     * enabled, tenantScope and instanceScope are Boolean wrappers, so each can be left null, which
     * is distinct from false.
     */
    @Schema(title = "是否启用")
    private Boolean enabled;

    @Schema(title = "是否租户级")
    private Boolean tenantScope;

    @Schema(title = "是否实例级")
    private Boolean instanceScope;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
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
