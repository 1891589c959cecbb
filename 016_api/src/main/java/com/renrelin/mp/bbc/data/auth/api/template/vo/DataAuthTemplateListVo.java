package com.renrelin.mp.bbc.data.auth.api.template.vo;

import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * One row of the permission template page: the template data plus its id.
 */
public class DataAuthTemplateListVo extends DataAuthTemplateDto {

    @Schema(title = "模板id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
