/*
 * Carries one auth config to callers as a plain bean of getters and setters. AuthConfig.toVo fills
 * it by copying the entity's properties and then setting the id separately.
 */
package com.renrelin.mp.bbc.api.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * One auth config an api call can use: the auth method names the plugin, authParams (JSON) lists the
 * params it needs.
 */
@Schema(title = "鉴权配置")
public class AuthConfigVo {

    /**
     * AuthConfig.toVo sets this from the entity's getId() after the property copy.
     */
    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "鉴权方式")
    private String authMethod;

    /**
     * Kept as raw JSON text. Nothing here parses or checks it, so the list reaches callers exactly
     * as it was stored.
     */
    @Schema(title = "鉴权参数定义，JSON列表")
    private String authParams;

    @Schema(title = "说明")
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public String getAuthParams() {
        return authParams;
    }

    public void setAuthParams(String authParams) {
        this.authParams = authParams;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
