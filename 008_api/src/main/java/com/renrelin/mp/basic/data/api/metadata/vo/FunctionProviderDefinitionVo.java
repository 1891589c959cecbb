/*
 * Names a function provider by its key, its provider class name and the package location of that
 * class. FunctionProviderDefinitionFullVo extends it with identity and status fields.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "功能提供定义")
public class FunctionProviderDefinitionVo {


    /** 功能提供标识 */
    @Schema(title = "功能提供标识")
    private String providerKey;

    /** 功能提供类名 */
    @Schema(title = "功能提供类名")
    private String providerClassName;

    /** 功能提供包位置 */
    @Schema(title = "功能提供包位置")
    private String location;


    /**
     * The no-arg constructor leaves all three fields null, to be filled through the setters.
     */
    public FunctionProviderDefinitionVo() {
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }
}
