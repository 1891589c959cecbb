/*
 * Generic id-and-name pair used as a light reference; the empty constructor leaves both null and
 * the two-argument one sets both at once.
 */
package com.renrelin.mp.user.api.common.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * ID和名称
 */
public class IdNameVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "名称")
    private String name;

    public IdNameVo() {
    }

    public IdNameVo(Long id, String name) {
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
