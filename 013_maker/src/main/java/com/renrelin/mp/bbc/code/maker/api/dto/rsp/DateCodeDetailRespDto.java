/*
 * Detail response for a date code, holding the DateCodeDto fields with their DATE default type
 * plus a record id that is not validated here.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import com.renrelin.mp.bbc.code.maker.api.dto.DateCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetail;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 日期码详情：DateCodeDto 的字段加上id
 */
public class DateCodeDetailRespDto extends DateCodeDto implements CommonDetail {

    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
