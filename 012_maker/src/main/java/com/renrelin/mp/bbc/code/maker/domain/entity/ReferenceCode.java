/*
 * Persistent reference-code record for bbc_reference_code. Besides a code, a name and a usage
 * flag, it names a form entity, a target field in it and the service that produces the referenced
 * code, with further fields inherited from BusinessEntityWithTenant. The class only stores these
 * values, and toPageRespDto copies them into the list response DTO.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.ReferenceCodeListRespDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 引用码：取本实体另一字段（或其上级实体）的编码值
 */
@Table(name = "bbc_reference_code")
public class ReferenceCode extends BusinessEntityWithTenant {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 表单实体编码
     */
    private String entityCode;

    /**
     * 目标字段编码
     */
    private String targetFieldCode;

    /**
     * 生成引用编码的服务名称
     */
    private String referencedServiceName;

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

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getTargetFieldCode() {
        return targetFieldCode;
    }

    public void setTargetFieldCode(String targetFieldCode) {
        this.targetFieldCode = targetFieldCode;
    }

    /**
     * Holds a service name as a plain string; this class does not resolve or call it.
     */
    public String getReferencedServiceName() {
        return referencedServiceName;
    }

    public void setReferencedServiceName(String referencedServiceName) {
        this.referencedServiceName = referencedServiceName;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    /**
     * isUsed is a boxed Integer and stays null until set.
     */
    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * 列表返回对象，按同名属性复制
     */
    public ReferenceCodeListRespDto toPageRespDto() {
        // A new DTO is filled from this entity and returned as copyProperties gives it back.
        return BeanUtils.copyProperties(new ReferenceCodeListRespDto(), this);
    }
}
