/*
 * Carries the list-level fields of one function property metadata record, without its selectable
 * values, and turns them into the list view object through toListVo. Each field has a plain getter
 * and setter, so the object is filled field by field and then converted in one call.
 */
package com.renrelin.mp.org.domain.org.repository.result;

import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;
import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaListVo;

/**
 * 职能属性元数据的列表字段(不含可选值).
 */
public class FunctionTypeMetaSimple {

    private Long id;

    private String code;

    private String displayName;

    /**
     * Kept beside functionTypeName; toListVo passes both on to the view unchanged.
     */
    private String functionType;

    private String functionTypeName;

    private FunctionPropertyInputType inputType;

    private FunctionPropertyValueType valueType;

    private String description;

    /**
     * Builds a new FunctionTypeMetaListVo and copies all eight fields across one to one, with no
     * defaults or checks, so a null field here stays null in the view. Each call returns a fresh
     * object, so setting fields on the returned view does not change this one.
     */
    public FunctionTypeMetaListVo toListVo() {
        FunctionTypeMetaListVo vo = new FunctionTypeMetaListVo();
        vo.setId(id);
        vo.setCode(code);
        vo.setDisplayName(displayName);
        vo.setFunctionType(functionType);
        vo.setFunctionTypeName(functionTypeName);
        vo.setInputType(inputType);
        vo.setValueType(valueType);
        vo.setDescription(description);
        return vo;
    }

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
