/*
 * Carries one relation from an entity to another entity as an API view: which entity, version and
 * field it links to, what kind of relation it is, how changes across it are logged, and what
 * happens on deletion. All state sits in plain fields behind getter/setter pairs that do no
 * checks, so callers fill it and readers must handle nulls themselves. The OpenAPI Schema titles
 * on the fields document each one in the API model.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.RelateType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "实体关联视图")
public class EntityRelateVo {
    @Schema(title = "关联关系代号")
    private String relateCode;
    @Schema(title = "关联关系名称")
    private String relateName;
    @Schema(title = "关联实体版本")
    private String relateEntityVersion;
    @Schema(title = "关联实体名称")
    private String relateEntityName;
    @Schema(title = "关联实体编码")
    private String relateEntityCode;
    @Schema(title = "关联实体关联字段编码")
    private String relateEntityFiledCode;
    @Schema(title = "关联实体关联字段名称")
    private String relateEntityFiledName;
    @Schema(title = "描述")
    private String description;
    @Schema(title = "关联类型")
    private RelateType relateType;
    @Schema(title = "是否记录数据变动")
    private Boolean logChange = false;
    @Schema(title = "开启字段详情记录")
    private Boolean logDetail = false;
    @Schema(title = "操作日志记录目标, 0: 从实体, 1: 主实体")
    private Integer logTo = 0;
    /**
     * Deprecated code for deleting relation data when an entity is deleted: 0 never, 1 when the
     * main entity is deleted, 2 when the related entity is deleted, 3 when either is. It starts at
     * 0; the two enableDelete flags below also deal with deletion while relations exist.
     */
    @Deprecated
    @Schema(title = "删除实体时删除关联关系数据", description = "0: 不删除, 1: 删除主实体时删除关联关系, 2: 删除从实体时删除关联关系, 3: 删除任一边实体时删除关联关系")
    private Integer deleteType = 0;
    /**
     * Unlike the logging flags, these two deletion flags get no initial value, so they remain null
     * unless set and readers must tell null apart from false.
     */
    @Schema(title = "主实体存在关联关系时，是否允许删除")
    private Boolean enableDeleteByMain;
    @Schema(title = "从实体存在关联关系时，是否允许删除")
    private Boolean enableDeleteByRelate;
    /**
     * Fields of the related entity that take part in this relation.
     */
    @Schema(title = "关联实体对应字段")
    private List<EntityFieldVo> fields;

    public EntityRelateVo() {
    }

    public Boolean getEnableDeleteByMain() {
        return enableDeleteByMain;
    }

    public void setEnableDeleteByMain(Boolean enableDeleteByMain) {
        this.enableDeleteByMain = enableDeleteByMain;
    }

    public Boolean getEnableDeleteByRelate() {
        return enableDeleteByRelate;
    }

    public void setEnableDeleteByRelate(Boolean enableDeleteByRelate) {
        this.enableDeleteByRelate = enableDeleteByRelate;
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

    public String getRelateEntityVersion() {
        return relateEntityVersion;
    }

    public void setRelateEntityVersion(String relateEntityVersion) {
        this.relateEntityVersion = relateEntityVersion;
    }

    public String getRelateEntityName() {
        return relateEntityName;
    }

    public void setRelateEntityName(String relateEntityName) {
        this.relateEntityName = relateEntityName;
    }

    public String getRelateEntityCode() {
        return relateEntityCode;
    }

    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }

    public String getRelateEntityFiledCode() {
        return relateEntityFiledCode;
    }

    public void setRelateEntityFiledCode(String relateEntityFiledCode) {
        this.relateEntityFiledCode = relateEntityFiledCode;
    }

    public String getRelateEntityFiledName() {
        return relateEntityFiledName;
    }

    public void setRelateEntityFiledName(String relateEntityFiledName) {
        this.relateEntityFiledName = relateEntityFiledName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public Boolean getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(Boolean logDetail) {
        this.logDetail = logDetail;
    }

    public Integer getLogTo() {
        return logTo;
    }

    public void setLogTo(Integer logTo) {
        this.logTo = logTo;
    }

    public Integer getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(Integer deleteType) {
        this.deleteType = deleteType;
    }

    public List<EntityFieldVo> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldVo> fields) {
        this.fields = fields;
    }
}
