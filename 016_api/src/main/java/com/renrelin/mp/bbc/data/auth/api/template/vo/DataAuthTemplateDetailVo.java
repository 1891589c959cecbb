/*
 * One condition row of a data permission template, extending the shared template data with its own
 * id, owning template, tenant and condition kind. The condition kind decides how the three
 * parallel lists are read: ids, display values and per-function parameters line up by index.
 */
package com.renrelin.mp.bbc.data.auth.api.template.vo;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;
import com.renrelin.mp.bbc.data.auth.api.data.dto.DataAuthTemplateDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

public class DataAuthTemplateDetailVo extends DataAuthTemplateDto {

    @Schema(title = "模板详情id")
    private Long id;

    @Schema(title = "模板id")
    private Long templateId;

    @Schema(title = "租户id")
    private Long tenantId;

    /**
     * DataAuthTemplateVo compares this with equals against each kind, so a null kind matches none
     * of its checks.
     */
    @Schema(title = "条件类型：FUNC 函数；EXPRESSION 表达式；DICTIONARY 数据字典")
    private DataAuthConstant.ConditionType conditionType;

    /**
     * DataAuthTemplateVo.getFunc pairs each id with the entry at the same index in values, and
     * getDic reads only the first id, so these lists must stay aligned.
     */
    @Schema(title = "条件值(类型为函数时，记录函数id列表；类型为数据字典时，记录字典组id)")
    private List<Long> conditionValueIds;

    @Schema(title = "条件值(类型为函数时，记录函数名称列表；类型为数据字典时，记录字典组名称)")
    private List<String> values;

    /**
     * Entry i holds the parameter map for the function at index i of conditionValueIds.
     */
    @Schema(title = "函数入参，顺序与conditionValueId对应起来")
    private List<Map<String, String>> parameterValueList;

    public List<Map<String, String>> getParameterValueList() {
        return parameterValueList;
    }

    public void setParameterValueList(List<Map<String, String>> parameterValueList) {
        this.parameterValueList = parameterValueList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public DataAuthConstant.ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(DataAuthConstant.ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public List<Long> getConditionValueIds() {
        return conditionValueIds;
    }

    public void setConditionValueIds(List<Long> conditionValueIds) {
        this.conditionValueIds = conditionValueIds;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
