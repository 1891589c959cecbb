/*
 * Models one API endpoint as an HTTP method plus a path without the service prefix, and converts
 * it to and from a "METHOD:path" string. of parses that form and toString builds it. hashCode
 * hashes the toString text, while equals compares the two fields directly.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ApiElementDto {

    @NotBlank
    @Schema(title = "请求方法，如POST")
    private String method;

    @NotBlank
    @Schema(title = "路径，不需要带服务前缀")
    private String path;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Example: "get:/form/list" splits into two parts, giving method GET and path /form/list.
     * Input with any other number of colon-separated parts returns an instance with both fields
     * null; blank or null input returns null.
     */
    public static ApiElementDto of(String wrapPath) {
        if (StringUtils.isNotBlank(wrapPath)) {
            ApiElementDto dto = new ApiElementDto();
            String[] split = wrapPath.split(":");
            if (split.length == 2) {
                dto.setMethod(split[0].toUpperCase());
                dto.setPath(split[1]);
            }
            return dto;
        }
        return null;
    }

    @Override
    public String toString() {
        // Null parts print as empty text, so a new instance prints ":".
        String methodStr = (null == method ? "" : method);
        String pathStr = (null == path ? "" : path);
        return methodStr.toUpperCase() + ":" + pathStr;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApiElementDto)) {
            return false;
        }
        ApiElementDto that = (ApiElementDto) o;
        return Objects.equals(method, that.method) && Objects.equals(path, that.path);
    }
}
