/*
 * Pairs an id with a name. The no-argument constructor leaves both fields null until the setters
 * run, and the two-argument constructor sets both at once.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * ID与名称
 */
public class IdNameDto {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "名称")
    private String name;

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
