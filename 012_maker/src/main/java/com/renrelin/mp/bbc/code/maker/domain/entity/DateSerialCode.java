/*
 * Date serial-code record for bbc_date_serial_code that reuses all of SerialCode's state and adds
 * a date pattern. toDateSerialPageRespDto copies the combined properties into its list DTO.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateSerialCodeListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;

/**
 * 日期流水码：流水码前带日期
 */
@Table(name = "bbc_date_serial_code")
public class DateSerialCode extends SerialCode {

    /**
     * 日期格式
     */
    private String pattern;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * 列表返回对象，按同名属性复制（含流水码的属性）
     */
    public DateSerialCodeListRespDto toDateSerialPageRespDto() {
        return BeanUtils.copyProperties(new DateSerialCodeListRespDto(), this);
    }
}
