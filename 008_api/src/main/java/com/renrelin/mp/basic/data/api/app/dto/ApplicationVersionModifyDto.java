/*
 * Body for editing a version that carries only the description. It holds no id, code or version
 * number of its own.
 */
package com.renrelin.mp.basic.data.api.app.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "应用版本修改参数")
public class ApplicationVersionModifyDto {

    @Schema(title = "版本描述")
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
