/*
 * List-row response for a fixed code: every FixedCodeDto field plus the stored record id, typed as
 * CommonList so code that expects that interface accepts it.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import com.renrelin.mp.bbc.code.maker.api.dto.FixedCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonList;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 固定码列表：FixedCodeDto 的字段加上id
 */
public class FixedCodeListRespDto extends FixedCodeDto implements CommonList {

    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
