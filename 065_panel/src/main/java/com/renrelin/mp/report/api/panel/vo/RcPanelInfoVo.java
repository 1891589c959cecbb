/*
 * Holds a report dashboard's id and name for API output. Unlike the organisation ids, the id here
 * is a String, and both fields start null.
 */
package com.renrelin.mp.report.api.panel.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 报表仪表板信息
 */
@Schema(title = "报表仪表板信息")
public class RcPanelInfoVo {

    @Schema(title = "仪表板id")
    private String id;

    @Schema(title = "仪表板名称")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
