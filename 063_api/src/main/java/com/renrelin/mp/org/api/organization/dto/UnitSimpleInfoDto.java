/*
 * Carries a unit's id, name and optional code.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 组织单元简单信息
 */
@Schema(title = "组织单元简单信息")
public class UnitSimpleInfoDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    /**
     * Leaves all three fields null; setters fill them afterwards.
     */
    public UnitSimpleInfoDto() {
    }

    /**
     * Sets only id and name, so code stays null; use the three-argument form when the code is
     * known.
     */
    public UnitSimpleInfoDto(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public UnitSimpleInfoDto(Long id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
