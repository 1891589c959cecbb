/*
 * Describes one domain nested in the domain lists of CenterCreateDto and CenterModifyDto. Code and
 * name must be non-blank. These checks run when the enclosing request cascades validation through
 * its @Valid list.
 */
package com.renrelin.mp.basic.data.api.center.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "中心领域dto")
public class CenterDomainDto {

    @Schema(title = "id，为空表示新增")
    private Long id;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * Carries no constraint, so a request may omit the status and send null.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }
}
