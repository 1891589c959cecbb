package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * The auth options of one api (stored as JSON in its authOptions): the auth method names the plugin,
 * the params are its key-value configuration.
 */
@Schema(title = "api鉴权配置")
public class AuthConfigDto {

    @Schema(title = "鉴权方式")
    private String authMethod;

    @Schema(title = "鉴权参数")
    private List<AuthParam> authParams;

    public String getAuthMethod() {
        return authMethod;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public List<AuthParam> getAuthParams() {
        return authParams;
    }

    public void setAuthParams(List<AuthParam> authParams) {
        this.authParams = authParams;
    }

    @Schema(title = "鉴权参数")
    public static class AuthParam {

        @Schema(title = "参数名")
        private String key;

        @Schema(title = "参数值")
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
