/*
 * Names the function that handles an event step. It gives the provider's key, display name, class
 * name and location, then the function's own name and class name, all as plain strings with no
 * validation.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 事件的一个函数节点：由哪个函数提供者的哪个函数处理。
 */
@Schema(title = "函数节点")
public class FunctionNodeDto {

    @Schema(title = "函数提供者标识")
    private String providerKey;

    @Schema(title = "函数提供者名称")
    private String providerName;

    /**
     * Only the class name as text; nothing here loads the class or checks that it exists.
     */
    @Schema(title = "函数提供者类名")
    private String providerClassName;

    @Schema(title = "函数提供者位置")
    private String location;

    @Schema(title = "函数名称")
    private String functionName;

    /**
     * Like providerClassName, a plain string that this class does not resolve or verify.
     */
    @Schema(title = "函数类名")
    private String functionClassName;

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionClassName() {
        return functionClassName;
    }

    public void setFunctionClassName(String functionClassName) {
        this.functionClassName = functionClassName;
    }
}
