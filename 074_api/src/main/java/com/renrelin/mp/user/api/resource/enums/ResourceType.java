/*
 * Lists the resource categories; the Swagger text on each says where it may be attached. of finds
 * a category by its exact name.
 */
package com.renrelin.mp.user.api.resource.enums;

import io.swagger.v3.oas.annotations.media.Schema;

import org.springframework.util.ObjectUtils;

/**
 * 资源分类
 */
public enum ResourceType {
    // 页面
    @Schema(title = "页面", description = "菜单选择的资源, 挂在页面资源下")
    PAGE,
    // 页面元素
    @Schema(title = "页面元素", description = "必须挂在页面资源下")
    PAGE_ELEMENT,
    // 查看接口
    @Schema(title = "查看接口", description = "后端接口鉴权用, 挂在页面资源或页面元素资源下, 必须具有该页面权限或该页面元素的可见权限才能访问")
    VIEW_API,
    // 操作接口
    @Schema(title = "操作接口", description = "后端接口鉴权用, 挂在页面元素资源下, 必须具有该页面元素的可操作权限才能访问")
    ACTION_API,
    // 自定义资源
    @Schema(title = "自定义资源", description = "应用实例自行创建的资源")
    CUSTOM;

    public static ResourceType of(String name) {
        for (ResourceType value : values()) {
            // nullSafeEquals compares with case, so "page" fails here even though the other
            // lookups would accept it.
            if (ObjectUtils.nullSafeEquals(value.name(), name)) {
                return value;
            }
        }
        // Unlike the other enum lookups, an unknown or null name throws an exception instead of
        // returning null.
        throw new IllegalArgumentException("missing ResourceType of " + name);
    }
}
