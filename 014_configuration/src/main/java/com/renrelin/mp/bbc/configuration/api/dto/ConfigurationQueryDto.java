/*
 * Extends the base configuration query with a business zone id, a function group id and code, a
 * group id, and a desensitize flag that starts as true.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema
public class ConfigurationQueryDto extends ConfigurationDto {
    /**
     * The inherited getLevelId never reads businessZoneId, so a ZONE level type still reaches the
     * default branch there and throws.
     */
    @Schema(title = "业务空间id")
    private Long businessZoneId;

    @Schema(title = "功能id")
    private Long functionGroupId;

    @Schema(title = "功能编码")
    private String functionGroupCode;

    @Schema(title = "分组id")
    private Long groupId;

    /**
     * The field initializer matches the schema default; passing null through the setter stores
     * null rather than restoring true.
     */
    @Schema(title = "是否脱敏查询", defaultValue = "true")
    private Boolean desensitizeFlag=true;


    public Boolean getDesensitizeFlag() {
        return desensitizeFlag;
    }

    public void setDesensitizeFlag(Boolean desensitizeFlag) {
        this.desensitizeFlag = desensitizeFlag;
    }

    public Long getBusinessZoneId() {
        return businessZoneId;
    }

    public void setBusinessZoneId(Long businessZoneId) {
        this.businessZoneId = businessZoneId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getFunctionGroupId() {
        return functionGroupId;
    }

    public void setFunctionGroupId(Long functionGroupId) {
        this.functionGroupId = functionGroupId;
    }

    public String getFunctionGroupCode() {
        return functionGroupCode;
    }

    public void setFunctionGroupCode(String functionGroupCode) {
        this.functionGroupCode = functionGroupCode;
    }
}
