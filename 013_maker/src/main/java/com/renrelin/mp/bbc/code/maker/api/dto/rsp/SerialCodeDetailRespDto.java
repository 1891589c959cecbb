/*
 * Detail response for a serial code: every SerialCodeDto field plus the stored record id, typed as
 * CommonDetail so code that expects that interface accepts it.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import com.renrelin.mp.bbc.code.maker.api.dto.SerialCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流水码详情：SerialCodeDto 的字段加上id
 */
public class SerialCodeDetailRespDto extends SerialCodeDto implements CommonDetail {

    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
