/*
 * Update request for a frontend component: it inherits every create field with its constraints and
 * adds the required id of the component to change.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "前端组件修改参数")
public class FrontendComponentModifyDto extends FrontendComponentCreateDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
