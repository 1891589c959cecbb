/*
 * Carries one code rule: the entity it belongs to, the entity field it fills, and that field's
 * segment definitions as untyped JSON objects. Common detail fields come from the inherited
 * response base class.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;

import java.util.List;

/**
 * 码段生成规则定义
 */
public class CodeRuleDto extends CommonDetailRespDto {

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 码段字段编码
     */
    private String entityFieldCode;

    /**
     * 码段定义集合
     */
    private List<JSONObject> codes;

    /**
     * Calls the base no-arg constructor; entityCode, entityFieldCode and codes all start as null.
     */
    public CodeRuleDto() {
        super();
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityFieldCode() {
        return entityFieldCode;
    }

    public void setEntityFieldCode(String entityFieldCode) {
        this.entityFieldCode = entityFieldCode;
    }

    /**
     * Returns the stored list reference itself, so changes to it change this DTO.
     */
    public List<JSONObject> getCodes() {
        return codes;
    }

    /**
     * Keeps the caller's list reference instead of copying it.
     */
    public void setCodes(List<JSONObject> codes) {
        this.codes = codes;
    }
}
