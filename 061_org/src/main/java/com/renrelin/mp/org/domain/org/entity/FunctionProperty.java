/*
 * Stores one property value, keyed by code, for a custom org unit and function type in
 * org_function_property. metaVersion records which version of the property metadata the value
 * belongs to.
 */
package com.renrelin.mp.org.domain.org.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

@Table(
        name = "org_function_property"
)
public class FunctionProperty extends BusinessEntityWithTenant {

    /**
     * 自定义组织ID.
     */
    private Long orgUnitId;

    /**
     * 自定义组织类型.
     */
    private String functionType;

    /**
     * 属性编码.
     */
    private String code;

    /**
     * 属性值.
     */
    private String val;

    /**
     * 属性元数据版本.
     */
    private Integer metaVersion = 0;

    public FunctionProperty() {
    }

    /**
     * Sets only the unit, type, code and value; metaVersion stays at its default 0, and the
     * inherited tenant fields stay unset until the caller fills them.
     */
    public FunctionProperty(Long orgUnitId, String functionType, String code, String val) {
        this.orgUnitId = orgUnitId;
        this.functionType = functionType;
        this.code = code;
        this.val = val;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String value) {
        this.val = value;
    }

    public Integer getMetaVersion() {
        return metaVersion;
    }

    public void setMetaVersion(Integer metaVersion) {
        this.metaVersion = metaVersion;
    }
}
