/*
 * Holds one variable record mapped to mc_variable, with a code, a name and a status, and turns it
 * into a VariableRespDto through convertDto. Unlike EventType it has no fromImport or
 * modifyByImport, so its fields are filled only through the setters.
 */
package com.renrelin.mp.mc.domain.event.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.event.dto.resp.VariableRespDto;

/**
 * @Description 变量 实体
 */
@Table(name = "mc_variable")
@LogicDelete
public class Variable extends BusinessEntityWithAppInstance {

    /**
     * 变量编码
     */
    private String code;

    /**
     * 变量名称
     */
    private String name;

    /**
     * 状态：DISABLE=禁用，ENABLE=启用
     */
    private String status;

    /**
     * 转换为返回dto
     *
     * @return VariableRespDto
     */
    public VariableRespDto convertDto() {
        VariableRespDto variableRespDto = new VariableRespDto();
        BeanUtils.copyProperties(variableRespDto, this);
        // The id is set after the property copy, so the dto always carries the id that getId()
        // returns.
        variableRespDto.setId(this.getId());
        return variableRespDto;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
