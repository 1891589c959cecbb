/*
 * Describes one relation between the current entity and another, seen from the current entity
 * while its metadata is rendered. It holds the relation's code and name, which side of a
 * one-to-many the current entity is on, the names and codes of both entities and their name
 * fields, and logging and deletion settings. It is a mutable bean filled by setters. Some logging
 * and deletion settings have defaults in their declarations; the rest start null. Instances of
 * this type make up the relates list of EntityMetadataVo.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.RelateType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @Description: 加载渲染实体元数据VO, 实体-关联关系视图
 */
public class EntityRelateMetadataVo {

    @Schema(title = "关联关系代号", description ="前端接口加载关联数据时用于指定要加载的数据")
    private String relateCode;

    @Schema(title = "关联关系名称")
    private String relateName;

    /**
     * mainEntity and relateEntity are separate wrappers, so each can be true, false or null on its
     * own; nothing in this class ties one to the other.
     */
    @Schema(title = "当前实体是否主实体", description = "一对多中一的那方")
    private Boolean mainEntity;

    @Schema(title = "主实体名称")
    private String mainEntityName;

    @Schema(title = "主实体编码")
    private String mainEntityCode;

    @Schema(title = "主实体的名称字段编码")
    private String mainEntityNameFieldCode;

    @Schema(title = "当前实体是否关联实体", description = "一对多中多的那方")
    private Boolean relateEntity;

    @Schema(title = "关联实体名称")
    private String relateEntityName;

    @Schema(title = "关联实体编码")
    private String relateEntityCode;

    /**
     * Together with the next field, this names the linking field on the related entity, first by
     * code and then by display name.
     */
    @Schema(title = "关联实体关联字段编码")
    private String relateEntityFiledCode;

    @Schema(title = "关联实体关联字段名称")
    private String relateEntityFiledName;

    @Schema(title = "关联实体的名称字段编码")
    private String relateEntityNameFieldCode;

    @Schema(title = "关联类型")
    private RelateType relateType;

    /**
     * Starts false rather than null, as logDetail does below, so an unset flag reads as off; a
     * setter can still store null over it.
     */
    @Schema(title = "开启字段详情记录")
    private Boolean logChange = false;

    @Schema(title = "开启字段详情记录")
    private Boolean logDetail = false;

    /**
     * Defaults to 0, which the schema description maps to the subordinate entity, while 1 selects
     * the main entity; the setter does not reject other integers.
     */
    @Schema(title = "操作日志记录目标", description = "0: 从实体, 1: 主实体")
    private Integer logTo = 0;

    /**
     * Deprecated, but still carried and exposed through its getter and setter. The default 0 means
     * relation data is kept when an entity is deleted. Values 1 to 3 delete it when the main
     * entity, the related entity, or either one is deleted. No range check is done here.
     */
    @Schema(title = "删除实体时删除关联关系数据", description = "0: 不删除, 1: 删除主实体时删除关联关系, 2: 删除从实体时删除关联关系, 3: 删除任一边实体时删除关联关系")
    @Deprecated
    private Integer deleteType = 0;

    @Schema(title = "描述")
    private String description;

    /**
     * Unlike the logging settings, this and enableDeleteByRelate have no default and stay null
     * until set, so callers must decide how to treat an unset value.
     */
    @Schema(title = "主实体存在关联关系时，是否允许删除")
    private Boolean enableDeleteByMain;

    @Schema(title = "从实体存在关联关系时，是否允许删除")
    private Boolean enableDeleteByRelate;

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

    public Boolean getMainEntity() {
        return mainEntity;
    }

    public void setMainEntity(Boolean mainEntity) {
        this.mainEntity = mainEntity;
    }

    public String getMainEntityName() {
        return mainEntityName;
    }

    public void setMainEntityName(String mainEntityName) {
        this.mainEntityName = mainEntityName;
    }

    public String getMainEntityCode() {
        return mainEntityCode;
    }

    public void setMainEntityCode(String mainEntityCode) {
        this.mainEntityCode = mainEntityCode;
    }

    public String getMainEntityNameFieldCode() {
        return mainEntityNameFieldCode;
    }

    public void setMainEntityNameFieldCode(String mainEntityNameFieldCode) {
        this.mainEntityNameFieldCode = mainEntityNameFieldCode;
    }

    public Boolean getRelateEntity() {
        return relateEntity;
    }

    public void setRelateEntity(Boolean relateEntity) {
        this.relateEntity = relateEntity;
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

    public String getRelateEntityNameFieldCode() {
        return relateEntityNameFieldCode;
    }

    public void setRelateEntityNameFieldCode(String relateEntityNameFieldCode) {
        this.relateEntityNameFieldCode = relateEntityNameFieldCode;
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

    /**
     * Accepts any Integer, including null, and overwrites the default 0.
     */
    public void setLogTo(Integer logTo) {
        this.logTo = logTo;
    }

    public Integer getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(Integer deleteType) {
        this.deleteType = deleteType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
