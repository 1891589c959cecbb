/*
 * List row for a date serial code, with the same fields as its detail response but marked with
 * CommonList instead of CommonDetail.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import com.renrelin.mp.bbc.code.maker.api.dto.DateSerialCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonList;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 日期流水码列表：DateSerialCodeDto 的字段加上id
 */
public class DateSerialCodeListRespDto extends DateSerialCodeDto implements CommonList {

    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
