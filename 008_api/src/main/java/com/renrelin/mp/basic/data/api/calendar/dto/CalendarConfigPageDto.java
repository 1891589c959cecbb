/*
 * Holds the filters for a paged calendar configuration query. Paging values come from PageParam.
 * Each filter here is an optional string that stays null when the caller leaves it out.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "日历配置分页查询dto")
public class CalendarConfigPageDto extends PageParam {

    @Schema(title = "工作日历编码")
    private String configCode;

    @Schema(title = "配置名称")
    private String configName;

    /**
     * A String rather than a boolean, so an unset filter stays null instead of defaulting to
     * false.
     */
    @Schema(title = "是否启用")
    private String isActive;

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
