/*
 * Names a calendar by code and display name, and because it is Serializable both String fields
 * travel with Java serialization.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 计算时限所用的日历.
 */
public class CalendarDto implements Serializable {

    /**
     * Neither field is checked here for null or blank.
     */
    @Schema(title = "日历编码")
    private String code;

    @Schema(title = "日历名称")
    private String name;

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
}
