/*
 * Request to copy an existing tenant into a new one with its own code name and name, plus optional
 * admin details shaped as in TenantCreateDto.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public class TenantCopyDto {
    @NotNull
    @Schema(title = "复制租户ID")
    private Long sourceTenantId;

    /**
     * NotBlank rejects null, empty and whitespace-only text, and Size caps it at 20 characters;
     * name below keeps the same rules.
     */
    @NotBlank
    @Size(max = 20)
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @Schema(title = "管理员信息")
    private TenantCreateDto.AdminCreateDto adminCreateDto;

    public Long getSourceTenantId() {
        return sourceTenantId;
    }

    public void setSourceTenantId(Long sourceTenantId) {
        this.sourceTenantId = sourceTenantId;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TenantCreateDto.AdminCreateDto getAdminCreateDto() {
        return adminCreateDto;
    }

    public void setAdminCreateDto(TenantCreateDto.AdminCreateDto adminCreateDto) {
        this.adminCreateDto = adminCreateDto;
    }
}
