/*
 * Carries a model's saved design: the model id, the design content as text and a Base64 image of
 * the diagram, all three required.
 */
package com.renrelin.mp.flow.api.model.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

public class FlowModelDesignDto {

    @NotNull
    @Schema(title = "模型ID")
    private Long id;

    @NotEmpty
    @Schema(title = "模型设计内容")
    private String designContent;

    @NotEmpty
    @Schema(title = "流程图Base64")
    private String imageBase64;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDesignContent() {
        return designContent;
    }

    public void setDesignContent(String designContent) {
        this.designContent = designContent;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}
