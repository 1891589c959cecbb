/*
 * Describes one function that entity events may use, together with the provider that offers it.
 * Each side is given both as a display name and as a class name, and the provider also by a key.
 * All of these are plain strings with no validation.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "实体事件可用函数")
public class EntityEventFunctionVo {

    @Schema(title = "函数提供者名称")
    private String providerName;

    /**
     * providerKey is an identifier separate from both the display name and the class name, so the
     * three may differ for one provider.
     */
    @Schema(title = "函数提供者标识")
    private String providerKey;

    @Schema(title = "函数提供者类名")
    private String providerClassName;

    @Schema(title = "函数名称")
    private String functionName;

    @Schema(title = "函数类名")
    private String functionClassName;

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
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
