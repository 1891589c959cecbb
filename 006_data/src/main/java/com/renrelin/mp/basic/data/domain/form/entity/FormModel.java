/*
 * Stores a form template in bd_form_model, with a code, a name, a type and its content held as one
 * string. fromCreateReqDto builds a template from a create request by property copy. fromVo turns
 * this template into a FormModelRespDto that carries its id.
 */
package com.renrelin.mp.basic.data.domain.form.entity;

import com.renrelin.mp.basic.data.api.form.dto.req.FormModelCreateReqDto;
import com.renrelin.mp.basic.data.api.form.dto.resp.FormModelRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * 表单模板
 */
@Table(name = "bd_form_model")
public class FormModel extends BusinessEntityWithAppInstance {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private String type;

    /**
     * 模板内容
     */
    private String content;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public static FormModel fromCreateReqDto(FormModelCreateReqDto createReqDto) {
        // No id is set here, and no field is checked or defaulted. The template holds whatever the
        // request held.
        return BeanUtils.copyProperties(new FormModel(), createReqDto);
    }

    public FormModelRespDto fromVo() {
        FormModelRespDto respDto = BeanUtils.copyProperties(new FormModelRespDto(), this);
        // The id is set after the copy so the response names this row.
        respDto.setId(this.getId());
        return respDto;
    }

}
