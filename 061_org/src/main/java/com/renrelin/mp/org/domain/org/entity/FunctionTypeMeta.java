/*
 * Holds one property definition of a custom org function type, stored in org_function_type_meta:
 * its code, display name, value type, allowed option list, length limit and input type. The create
 * constructor and modify both copy a DTO's matching properties onto the entity with Spring's
 * BeanUtils.copyProperties and then call validate, so every create or change must pass the
 * input-type rule. toVo copies in the other direction for output.
 */
package com.renrelin.mp.org.domain.org.entity;

import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.org.api.OrgErrorCode;
import com.renrelin.mp.org.api.organization.FunctionPropertyValueType;
import com.renrelin.mp.org.api.organization.OrgFunctionPropertyItem;
import com.renrelin.mp.org.api.organization.dto.FunctionPropertyInputType;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaCreateDto;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeMetaModifyDto;
import com.renrelin.mp.org.api.organization.vo.FunctionTypeMetaVo;
import com.renrelin.mp.org.domain.org.entity.handler.OrgFunctionPropertyItemListHandler;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

@Table(
        name = "org_function_type_meta"
)
public class FunctionTypeMeta extends BusinessEntityWithTenant {

    /**
     * 属性编码.
     */
    private String code;

    /**
     * 自定义组织类型.
     */
    private String functionType;

    /**
     * 自定义组织类型名称.
     */
    private String functionTypeName;

    /**
     * 属性显示名称.
     */
    private String displayName;

    /**
     * 属性值类型.
     */
    private FunctionPropertyValueType valueType;

    /**
     * 属性值选项.
     */
    @ColumnType(
            typeHandler = OrgFunctionPropertyItemListHandler.class
    )
    private List<OrgFunctionPropertyItem> valueItem;

    /**
     * 属性值长度.
     */
    private Integer valueLength;

    /**
     * 描述.
     */
    private String description;

    /**
     * 版本.
     */
    private Integer version = 0;

    /**
     * 输入类型.
     */
    private FunctionPropertyInputType inputType;

    /**
     * 排序号.
     */
    private Integer orderNum;

    /**
     * The no-argument form keeps version at 0 and validates nothing.
     */
    public FunctionTypeMeta() {
    }

    /**
     * 创建.
     *
     * @param dto 创建dto
     */
    public FunctionTypeMeta(FunctionTypeMetaCreateDto dto) {
        // The copy takes only properties whose names and types match on the DTO and the entity;
        // fields the DTO lacks keep their defaults, such as version 0.
        BeanUtils.copyProperties(dto, this);
        validate();
    }


    /**
     * 修改.
     *
     * @param dto 修改dto
     */
    public void modify(FunctionTypeMetaModifyDto dto) {
        // Copying happens before validation, so when validate throws, this instance already holds
        // the new values, and a caller keeping the object after a failed modify sees the rejected
        // state.
        BeanUtils.copyProperties(dto, this);
        validate();
    }

    /**
     * Copies every matching readable property onto a fresh vo, then sets the id explicitly so the
     * result carries this entity's id.
     */
    public FunctionTypeMetaVo toVo() {
        FunctionTypeMetaVo vo = new FunctionTypeMetaVo();
        BeanUtils.copyProperties(this, vo);
        vo.setId(this.getId());
        return vo;
    }

    /**
     * 校验输入类型是否合法.
     */
    private void validate() {
        // RADIO and SELECT need at least one option, so a null or empty valueItem throws
        // VALUE_ITEM_EMPTY. EXTERNAL_ENUM is always rejected with EXTERNAL_ENUM_NOT_SUPPORT. Any
        // other input type, or none at all, passes without checks.
        if (this.getInputType() == FunctionPropertyInputType.RADIO
                || this.getInputType() == FunctionPropertyInputType.SELECT) {
            if (CollectionUtils.isEmpty(this.getValueItem())) {
                throw new BaseI18nException(OrgErrorCode.VALUE_ITEM_EMPTY);
            }
        } else if (this.getInputType() == FunctionPropertyInputType.EXTERNAL_ENUM) {
            throw new BaseI18nException(OrgErrorCode.EXTERNAL_ENUM_NOT_SUPPORT);
        }
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public FunctionPropertyValueType getValueType() {
        return valueType;
    }

    public void setValueType(FunctionPropertyValueType valueType) {
        this.valueType = valueType;
    }

    public List<OrgFunctionPropertyItem> getValueItem() {
        return valueItem;
    }

    /**
     * The list set here is what validate checks on the next create or modify.
     */
    public void setValueItem(List<OrgFunctionPropertyItem> valueItem) {
        this.valueItem = valueItem;
    }

    public Integer getValueLength() {
        return valueLength;
    }

    public void setValueLength(Integer valueLength) {
        this.valueLength = valueLength;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getFunctionTypeName() {
        return functionTypeName;
    }

    public void setFunctionTypeName(String functionTypeName) {
        this.functionTypeName = functionTypeName;
    }

    public FunctionPropertyInputType getInputType() {
        return inputType;
    }

    public void setInputType(FunctionPropertyInputType inputType) {
        this.inputType = inputType;
    }
}
