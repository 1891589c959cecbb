/*
 * Reference code update request holding every ReferenceCodeDto field, including the REFERENCE
 * default type and the inherited constraints, plus an id that bean validation requires to be
 * non-null.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.ReferenceCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdate;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 引用码编辑请求：ReferenceCodeDto 的字段加上id
 */
public class ReferenceCodeUpdateReqDto extends ReferenceCodeDto implements CommonUpdate {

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
