/*
 * Pair of an id and a display name used to refer to an object in requests.
 */
package com.renrelin.mp.flow.api.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * ID与名称, 如用户、方案等对象的引用.
 */
public class IdNameDto {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "名称")
    private String name;

    /**
     * Lets the object be created empty and filled through setters.
     */
    public IdNameDto() {
    }

    public IdNameDto(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
