/*
 * Persistent fixed-code record for bbc_fixed_code holding a code, a name, the constant value and a
 * usage flag, with further fields inherited from BusinessEntityWithTenant. toPageRespDto builds
 * the list response DTO from it.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.FixedCodeListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 固定码
 */
@Table(name = "bbc_fixed_code")
public class FixedCode extends BusinessEntityWithTenant {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 固定值
     */
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * isUsed is a boxed Integer and stays null until set.
     */
    public Integer getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * 列表返回对象，按同名属性复制
     */
    public FixedCodeListRespDto toPageRespDto() {
        // copyProperties fills the new DTO from this entity, and its result is returned directly.
        return BeanUtils.copyProperties(new FixedCodeListRespDto(), this);
    }
}
