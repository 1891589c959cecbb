/*
 * Tenant-scoped entity stored in the bbc_code_rule table and marked for logical deletion. It ties
 * an entity code and one of that entity's field codes to a code of a given CodeType, along with a
 * sort value, an entity version and a BasicStatus. Apart from the plain accessors, its only
 * behaviour is converting itself into the list response DTO used for paged results.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.CodeRuleListRespDto;
import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 *
 * 编码规则表
 *
 */
@Table(name = "bbc_code_rule")
@LogicDelete
public class CodeRule extends BusinessEntityWithTenant {


	/**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体字段编码
     */
    private String entityFieldCode;

    /**
     * 编码类型
     */
    private CodeType codeType;

    /**
     * 编码
     */
    private String code;

    /**
     * 排序
     */
    private Integer sort;

    /**
     * 实体版本号
     */
    private String entityVersion;

    /**
     * 状态
     */
    private BasicStatus status;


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

    public CodeType getCodeType() {
        return codeType;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    /**
     * Builds a new CodeRuleListRespDto and fills it from this entity with
     * BeanUtils.copyProperties, which decides which fields carry over; no field is copied by hand
     * here.
     */
    public CodeRuleListRespDto toPageRespDto() {
        return BeanUtils.copyProperties(new CodeRuleListRespDto(), this);
    }
}
