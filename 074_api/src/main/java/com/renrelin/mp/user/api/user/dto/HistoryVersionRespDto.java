/*
 * Pairs a version string with a time, to report version history.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 历史版本
 */
public class HistoryVersionRespDto {

    @Schema(title = "时间")
    private Date time;

    @Schema(title = "版本")
    private String version;

    /**
     * Leaves both fields null, so the object can be filled through setters.
     */
    public HistoryVersionRespDto() {
    }

    /**
     * Stores the given Date reference as is, without copying it, so later changes to that Date
     * show here.
     */
    public HistoryVersionRespDto(Date time, String version) {
        this.time = time;
        this.version = version;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
