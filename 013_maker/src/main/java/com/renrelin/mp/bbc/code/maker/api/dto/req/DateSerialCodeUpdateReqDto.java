/*
 * Date serial code update request holding every DateSerialCodeDto field and constraint, plus an id
 * that bean validation requires to be non-null before the request is accepted.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.req;

import com.renrelin.mp.bbc.code.maker.api.dto.DateSerialCodeDto;
import com.renrelin.mp.bc.commom.code.api.dto.req.CommonUpdate;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 日期流水码编辑请求：DateSerialCodeDto 的字段加上id
 */
public class DateSerialCodeUpdateReqDto extends DateSerialCodeDto implements CommonUpdate {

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
