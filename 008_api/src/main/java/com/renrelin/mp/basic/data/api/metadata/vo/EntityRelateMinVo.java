/*
 * Gives a compact view of one entity relation: its primary key, code and name, plus the code and
 * name of the main entity and of the related entity. It is a mutable bean with no defaults, so
 * every property is null until its setter runs, and @Schema titles describe it for OpenAPI output.
 * Compared with EntityRelateMetadataVo, it leaves out the side flags, name-field codes, relate
 * type and the logging and deletion settings.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体关联视图")
public class EntityRelateMinVo {

    /**
     * Identifies the stored relation record, a value that EntityRelateMetadataVo does not carry.
     */
    @Schema(title="关系主键")
    private Long id;

    @Schema(title="关联关系代号")
    private String relateCode;

    @Schema(title="关联关系名称")
    private String relateName;

    @Schema(title="主实体编码")
    private String mainEntityCode;

    @Schema(title = "主实体名称")
    private String mainEntityName;

    @Schema(title = "关联实体编码")
    private String relateEntityCode;

    @Schema(title = "关联实体名称")
    private String relateEntityName;

    public String getMainEntityName() {
        return mainEntityName;
    }

    public void setMainEntityName(String mainEntityName) {
        this.mainEntityName = mainEntityName;
    }

    public String getRelateEntityName() {
        return relateEntityName;
    }

    public void setRelateEntityName(String relateEntityName) {
        this.relateEntityName = relateEntityName;
    }

    public String getMainEntityCode() {
        return mainEntityCode;
    }

    public void setMainEntityCode(String mainEntityCode) {
        this.mainEntityCode = mainEntityCode;
    }

    public String getRelateEntityCode() {
        return relateEntityCode;
    }

    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getRelateName() {
        return relateName;
    }

    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }
}
