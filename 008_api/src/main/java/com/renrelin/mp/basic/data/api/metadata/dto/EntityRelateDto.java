/*
 * Carries one relation definition between entities as an API payload: the relation's code and
 * name, the target entity and field it points at, its RelateType, and flags for change logging and
 * for deletion while relation data exists. Every getter returns the stored field and every setter
 * overwrites it without checks, so the Jakarta validation annotations take effect only where a
 * caller runs a validator on the instance.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.RelateType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

@Schema(title= "实体关联")
public class EntityRelateDto {
    @NotEmpty
    @Pattern(regexp = "[a-zA-Z]\\w*")
    @Schema(title="关联关系代号")
    private String relateCode;

    /**
     * 关联关系名称
     */
    @Schema(title="关联关系名称")
    private String relateName;


    /**
     * 关联实体版本
     */
    @Schema(title="关联实体版本")
    @NotBlank
    private String relateEntityVersion;

    /**
     * 关联实体名称
     */
    @Schema(title="关联实体名称")
    @NotBlank
    private String relateEntityName;

    /**
     * 关联实体编码
     */
    @Schema(title="关联实体编码")
    @NotBlank
    private String relateEntityCode;

    /**
     * 关联实体关联字段编码
     */
    @Schema(title="关联实体关联字段编码")
    @NotBlank
    private String relateEntityFiledCode;

    /**
     * 关联实体关联字段名称
     */
    @Schema(title="关联实体关联字段名称")
    @NotBlank
    private String relateEntityFiledName;


    /**
     * 描述
     */
    @Schema(title="描述")
    private String description;

    /**
     * 关联类型
     */
    @Schema(title="关联类型")
    @NotNull
    private RelateType relateType;


    /**
     * 是否记录数据变动
     */
    @Schema(title = "是否记录数据变动")
    private Boolean logChange = false;

    /**
     * 开启字段详情记录
     */
    @Schema(title = "开启字段详情记录")
    private Boolean logDetail = false;

    /**
     * 操作日志记录目标, 0: 从实体, 1: 主实体
     */
    @Schema(title = "操作日志记录目标, 0: 从实体, 1: 主实体")
    private Integer logTo = 0;


    /**
     * Starts at 0, and the schema description lists codes 0 to 3, but the Integer accepts any
     * number or null because no range is enforced here.
     */
    @Deprecated
    @Schema(title = "删除实体时删除关联关系数据", description = "0: 不删除, 1: 删除主实体时删除关联关系, 2: 删除从实体时删除关联关系, 3: 删除任一边实体时删除关联关系")
    private Integer deleteType = 0;


    /**
     * enableDeleteByMain and enableDeleteByRelate have no initializer, so unlike the log flags
     * they stay null until set, and readers must handle null as well as true and false.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    /**
     * logChange, logDetail and logTo start at false, false and 0, but these defaults hold only
     * until a setter runs, since passing null here replaces the default with null.
     */
    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public Boolean getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(Boolean logDetail) {
        this.logDetail = logDetail;
    }

    /**
     * Per the field's schema text, 0 sends operation logs to the subordinate entity and 1 to the
     * main entity; the value is not range-checked, so other numbers pass through unchanged.
     */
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
}
