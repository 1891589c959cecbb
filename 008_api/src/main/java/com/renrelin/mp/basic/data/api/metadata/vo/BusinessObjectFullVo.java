/*
 * Returns one business object with its id, code, name and description, together with its entities
 * as release views.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "业务对象详情")
public class BusinessObjectFullVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Null until set; the getter returns this same list, so changes made through it also affect
     * this object.
     */
    @Schema(title = "实体列表")
    private List<EntityReleaseVo> entities;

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

    public List<EntityReleaseVo> getEntities() {
        return entities;
    }

    public void setEntities(List<EntityReleaseVo> entities) {
        this.entities = entities;
    }
}
