/*
 * Input for generating a reference code. It holds the reference segment definition, which must not
 * be null, and the ids of the target object's entity and all of its ancestors.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class ReferenceCodeGenerateDto {


    @NotNull
    private ReferenceCodeDto referenceCodeDto;

    /**
     * 本条对象所属实体的id以及其所有上级的id
     */
    private List<String> targetEntityRelateIds;

    public ReferenceCodeDto getReferenceCodeDto() {
        return referenceCodeDto;
    }

    public void setReferenceCodeDto(ReferenceCodeDto referenceCodeDto) {
        this.referenceCodeDto = referenceCodeDto;
    }

    public List<String> getTargetEntityRelateIds() {
        return targetEntityRelateIds;
    }

    public void setTargetEntityRelateIds(List<String> targetEntityRelateIds) {
        this.targetEntityRelateIds = targetEntityRelateIds;
    }
}
