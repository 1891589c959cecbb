/*
 * Describes one navigation step in a query: the next entity's code, the relation's code and name,
 * the current entity's name and code, and the field codes and names to display. Bean validation
 * constraints mark every field required except the display names.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

@Schema(title = "查询导航")
public class EntitySelectNavi {

    @Schema(title = "下层实体编码")
    @NotBlank
    private String nextEntityCode;

    @Schema(title = "关联关系编码")
    @NotBlank
    private String relateCode;

    @Schema(title = "关联关系名称")
    @NotBlank
    private String relateName;

    @Schema(title = "实体名称")
    @NotBlank
    private String entityName;

    @Schema(title = "实体编码")
    @NotBlank
    private String entityCode;

    @Schema(title = "导航显示字段编码列表")
    @NotEmpty
    private List<String> displayFieldCodes;

    /**
     * Has no constraint, so it may be null or differ in length from displayFieldCodes; nothing
     * here keeps the two lists aligned.
     */
    @Schema(title = "导航显示字段名称列表")
    private List<String> displayFieldNames;

    public List<String> getDisplayFieldNames() {
        return displayFieldNames;
    }

    public void setDisplayFieldNames(List<String> displayFieldNames) {
        // Stores the caller's list itself, so later changes to that list show through this object;
        // the same holds for setDisplayFieldCodes.
        this.displayFieldNames = displayFieldNames;
    }

    public String getNextEntityCode() {
        return nextEntityCode;
    }

    public void setNextEntityCode(String nextEntityCode) {
        this.nextEntityCode = nextEntityCode;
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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public List<String> getDisplayFieldCodes() {
        return displayFieldCodes;
    }

    public void setDisplayFieldCodes(List<String> displayFieldCodes) {
        this.displayFieldCodes = displayFieldCodes;
    }
}
