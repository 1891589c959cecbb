/*
 * Carries the input for creating a process model. Its Bean Validation annotations state the limits
 * each field must meet, and FlowModelModifyDto extends it to add the id.
 */
package com.renrelin.mp.flow.api.model.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

public class FlowModelCreateDto {

    @NotNull
    @Schema(title = "所属分类")
    private Long flowCategoryId;

    /**
     * The code must start with one or more letters or underscores and may go on with letters,
     * digits, underscores, hyphens or dots, so 'leave_v1.2' passes while '1leave' and 'a b' fail.
     */
    @NotEmpty
    @Size(max = 50)
    @Pattern(regexp = "^[a-zA-Z_]+[a-zA-Z0-9_\\-.]*$")
    @Schema(title = "编号")
    private String codeName;

    @NotEmpty
    @Size(max = 50)
    @Schema(title = "名称")
    private String name;

    @Size(max = 200)
    @Schema(title = "描述")
    private String description;

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
