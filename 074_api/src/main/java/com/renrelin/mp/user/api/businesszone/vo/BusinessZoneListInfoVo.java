/*
 * Adds to the zone info view when the record was last changed and by whom; queryBusinessZone
 * returns pages of this type, while single lookups and plain lists return the base
 * BusinessZoneInfoVo.
 */
package com.renrelin.mp.user.api.businesszone.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class BusinessZoneListInfoVo extends BusinessZoneInfoVo {
    /**
     * Date is mutable and the getter returns the stored instance, so changing it from outside
     * changes this object.
     */
    @Schema(title = "更新时间")
    private Date lastModifiedTime;

    @Schema(title = "更新人")
    private String lastModifiedUserName;

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }
}
