/*
 * Holds the full configuration of one function property. It gives the property's identity, its
 * function type and that type's name, a display name, input and value types, the allowed value
 * items, a value length and a description. OrgPropertyVo's metas map stores these objects keyed by
 * property code, which is this object's code field. As a result, a property's value and its
 * configuration sit under the same key.
 */
package com.renrelin.mp.org.api.organization.vo;

import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.OrgFunctionPropertyItem;
import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 组织职能属性配置
 */
@Schema(title = "组织职能属性配置")
public class FunctionTypeMetaVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "属性编码")
    private String code;

    @Schema(title = "职能类型")
    private String functionType;

    @Schema(title = "职能类型名称")
    private String functionTypeName;

    @Schema(title = "名称")
    private String displayName;

    /**
     * The input type says how a value is entered and the value type what kind of value it is; both
     * are enums and both can be null.
     */
    @Schema(title = "输入方式")
    private FunctionPropertyInputType inputType;

    @Schema(title = "值类型")
    private FunctionPropertyValueType valueType;

    /**
     * Holds the allowed options as OrgFunctionPropertyItem entries. It starts null, so a property
     * without options may show null rather than an empty list.
     */
    @Schema(title = "值选项")
    private List<OrgFunctionPropertyItem> valueItem;

    /**
     * An Integer, so it can be null as well as any number; nothing here checks it against the
     * values held in OrgPropertyVo.
     */
    @Schema(title = "值长度")
    private Integer valueLength;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public List<OrgFunctionPropertyItem> getValueItem() {
        return valueItem;
    }

    public void setValueItem(List<OrgFunctionPropertyItem> valueItem) {
        this.valueItem = valueItem;
    }

    public Integer getValueLength() {
        return valueLength;
    }

    public void setValueLength(Integer valueLength) {
        this.valueLength = valueLength;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
