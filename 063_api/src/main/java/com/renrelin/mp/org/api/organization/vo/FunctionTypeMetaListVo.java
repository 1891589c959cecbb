/*
 * Describes one function property configuration as a list row. It holds the property's id, code
 * and display name, the function type it belongs to with that type's name, its input and value
 * types, and a description. Compared with FunctionTypeMetaVo, it leaves out the value options and
 * value length, so a list row carries less than the full configuration.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 组织职能属性配置列表项
 */
@Schema(title = "组织职能属性配置列表项")
public class FunctionTypeMetaListVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "属性编码")
    private String code;

    /**
     * displayName is the readable label, while code is the property code that OrgPropertyVo uses
     * as its map key.
     */
    @Schema(title = "名称")
    private String displayName;

    @Schema(title = "职能类型")
    private String functionType;

    @Schema(title = "职能类型名称")
    private String functionTypeName;

    /**
     * inputType and valueType are enum fields that can each be null; the input type enum is
     * imported from the dto package and the value type enum from the organization package.
     */
    @Schema(title = "输入方式")
    private FunctionPropertyInputType inputType;

    @Schema(title = "值类型")
    private FunctionPropertyValueType valueType;

    @Schema(title = "描述")
    private String description;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getFunctionTypeName() {
        return functionTypeName;
    }

    public void setFunctionTypeName(String functionTypeName) {
        this.functionTypeName = functionTypeName;
    }

    public FunctionPropertyInputType getInputType() {
        return inputType;
    }

    public void setInputType(FunctionPropertyInputType inputType) {
        this.inputType = inputType;
    }

    public FunctionPropertyValueType getValueType() {
        return valueType;
    }

    public void setValueType(FunctionPropertyValueType valueType) {
        this.valueType = valueType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
