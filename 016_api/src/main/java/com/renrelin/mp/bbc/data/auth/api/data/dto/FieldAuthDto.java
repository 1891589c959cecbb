/*
 * Describes one field-permission entry on top of the template fields. It holds how the data is
 * maintained, whether the field is visible, hidden or operable, whether the rule is enabled, and
 * whether it targets an attribute group or a single attribute. Plain accessors only.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.ConditionTargetType;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DataAuthStatus;
import com.renrelin.mp.bbc.data.auth.api.data.enums.RestrictType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Description: 字段权限相关Dto
 *        
 */
public class FieldAuthDto extends DataAuthTemplateDto {

    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    /**
     * 受控类型：VISIBLE 可见，UN_VISIBLE 不可见，ACTIONABLE 可操作
     */
    @Schema(title = "受控类型：VISIBLE 可见，UN_VISIBLE 不可见，ACTIONABLE 可操作")
    private RestrictType restrictType;

    /**状态：DISABLED 禁用，ENABLED 启用*/
    @Schema(title = "状态：DISABLED 禁用，ENABLED 启用")
    private DataAuthStatus status;

    @Schema(title = "属性组: GROUP, 属性: FIELD")
    private ConditionTargetType conditionTargetType ;

    /**
     * DataManageType comes from the basic data metadata API rather than from this module's enums.
     */
    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    /**
     * One of VISIBLE, UN_VISIBLE or ACTIONABLE. It is null until set.
     */
    public RestrictType getRestrictType() {
        return restrictType;
    }

    public void setRestrictType(RestrictType restrictType) {
        this.restrictType = restrictType;
    }

    public DataAuthStatus getStatus() {
        return status;
    }

    public void setStatus(DataAuthStatus status) {
        this.status = status;
    }

    /**
     * Per its schema title, GROUP targets an attribute group and FIELD a single attribute.
     */
    public ConditionTargetType getConditionTargetType() {
        return conditionTargetType;
    }

    public void setConditionTargetType(ConditionTargetType conditionTargetType) {
        this.conditionTargetType = conditionTargetType;
    }
}
