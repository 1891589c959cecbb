/*
 * Pairs a tenant id with its full name and short name.
 */
package com.renrelin.mp.user.api.tenant.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 租户简称
 */
public class TenantShortNameVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "名称")
    private String name;

    /**
     * Has no length rule here, unlike the 20-character limit on shortName in TenantModifyBaseDto.
     */
    @Schema(title = "简称")
    private String shortName;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
