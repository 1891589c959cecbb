/*
 * Full view of a function provider definition: it adds an id, name, description, enable status and
 * a related-entity flag to the key, class name and location inherited from
 * FunctionProviderDefinitionVo. All fields are plain properties with no checks, so any of them may
 * be null.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "功能提供定义")
public class FunctionProviderDefinitionFullVo extends FunctionProviderDefinitionVo {
    /**
     * Identifier of this definition; unlike the other fields it has no Schema title.
     */
    private Long id;

    /** 名称 */
    @Schema(title = "名称")
    private String name;

    /** 说明 */
    @Schema(title = "说明")
    private String description;

    /** 是否启用：ENABLED 启用；DISABLED 禁用 */
    @Schema(title = "是否启用：ENABLED 启用；DISABLED 禁用")
    private BasicStatus status;

    /**
     * Whether the provider is tied to an entity; as a Boolean wrapper it is null until set.
     */
    @Schema(title = "是否关联了实体")
    private Boolean hasRelateEntity;

    public FunctionProviderDefinitionFullVo() {
    }

    public Boolean getHasRelateEntity() {
        return hasRelateEntity;
    }

    public void setHasRelateEntity(Boolean hasRelateEntity) {
        this.hasRelateEntity = hasRelateEntity;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
