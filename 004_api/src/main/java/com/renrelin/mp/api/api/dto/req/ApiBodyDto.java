/*
 * Holds one node of a body tree that ApiCreateReqDto turns into stored schemas. A node's ParamType
 * decides its shape: isArray and isObject test it, and for arrays parameterizedType names the
 * element type. The conversion code branches on these three checks to choose between a $ref to a
 * named schema and an inline type. Nodes nest through properties to any depth.
 */
package com.renrelin.mp.api.api.dto.req;

import com.renrelin.mp.api.api.enums.ParamType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * One node of a request or response body: properties holds the child nodes, and required names the
 * children that must be present.
 */
@Schema(title = "api请求体/响应体")
public class ApiBodyDto {

    @Schema(title = "对象描述")
    private String title;

    @Schema(title = "对象名称")
    private String name;

    /**
     * Must be set before conversion, which calls name() on it; a null type makes isArray and
     * isObject both false.
     */
    @Schema(title = "对象类型")
    private ParamType type;

    /**
     * Read and written as "default" through getDefault/setDefault, "default" being a Java keyword.
     */
    @Schema(title = "默认值", name = "default")
    @JsonIgnore
    private String defaultValue;

    /**
     * Read only for ARRAY nodes; for example STRING means an array of strings described inline.
     */
    @Schema(title = "数组泛型类型,泛型类型不是对象需要填")
    private ParamType parameterizedType;

    @Schema(title = "对象属性列表")
    private List<ApiBodyDto> properties;

    /**
     * Entries are passed on to the schema without any check that they name an item of properties.
     */
    @Schema(title = "对象必填参数列表，properties中的参数名")
    private List<String> required;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ParamType getType() {
        return type;
    }

    public void setType(ParamType type) {
        this.type = type;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ParamType getParameterizedType() {
        return parameterizedType;
    }

    public void setParameterizedType(ParamType parameterizedType) {
        this.parameterizedType = parameterizedType;
    }

    public List<ApiBodyDto> getProperties() {
        return properties;
    }

    public void setProperties(List<ApiBodyDto> properties) {
        this.properties = properties;
    }

    public List<String> getRequired() {
        return required;
    }

    public void setRequired(List<String> required) {
        this.required = required;
    }

    public boolean isArray() {
        return ParamType.ARRAY.equals(type);
    }

    public boolean isObject() {
        return ParamType.OBJECT.equals(type);
    }

    /**
     * An array without an element type counts as an array of objects.
     */
    public boolean arrayParameterizedTypeIsObject() {
        // Does not itself check that type is ARRAY, so callers pair it with isArray.
        return parameterizedType == null || ParamType.OBJECT.equals(parameterizedType);
    }
}
