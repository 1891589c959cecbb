package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * One api of a document, named by method and path. Its key is "METHOD|path", e.g. "GET|/orders",
 * the form OpenDocUtil matches selected apis by.
 */
@Schema(title = "文档中可选的api")
public class ApiDatasourceSelectDto {

    private static final String KEY_SEPARATOR = "|";

    @Schema(title = "请求方式")
    private String method;

    @Schema(title = "路径")
    private String path;

    public ApiDatasourceSelectDto() {
    }

    public ApiDatasourceSelectDto(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * 唯一标识, 请求方式|路径
     */
    public String toKey() {
        return method + KEY_SEPARATOR + path;
    }

    /**
     * toKey 的逆操作; 路径中不会出现分隔符, 所以按第一个分隔符拆分
     */
    public static ApiDatasourceSelectDto fromKey(String key) {
        int index = key.indexOf(KEY_SEPARATOR);
        return new ApiDatasourceSelectDto(key.substring(0, index), key.substring(index + 1));
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApiDatasourceSelectDto that = (ApiDatasourceSelectDto) o;
        return Objects.equals(method, that.method) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, path);
    }

    /**
     * The key form, which is also how the dto is written as a JSON map key (ApiDocImportVo.failReason).
     */
    @Override
    public String toString() {
        return toKey();
    }
}
