/*
 * Persistent date-code record for bbc_date_code with a code, a name, a date pattern and a usage
 * flag, plus fields inherited from BusinessEntityWithTenant. toPageRespDto turns it into the list
 * response DTO.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.DateCodeListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 日期码
 */
@Table(name = "bbc_date_code")
public class DateCode extends BusinessEntityWithTenant {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 日期格式
     */
    private String pattern;

    /**
     * 占用状态：1 已被编码规则引用
     */
    private Integer isUsed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public Integer getIsUsed() {
        // isUsed is a boxed Integer and stays null until set, so callers should check for null
        // rather than unbox it directly.
        return isUsed;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * 列表返回对象，按同名属性复制
     */
    public DateCodeListRespDto toPageRespDto() {
        // A new DTO is filled from this entity and returned as copyProperties gives it back.
        return BeanUtils.copyProperties(new DateCodeListRespDto(), this);
    }
}
