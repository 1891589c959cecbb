/*
 * Extends the duty creation data with the record's identity in an external source: its ID there,
 * the source type and the external app ID. A synced duty is therefore created through the same
 * fields as a manual one and can still be matched back to its source.
 */
package com.renrelin.mp.org.infra.sync.duty;

import com.renrelin.mp.org.api.datasync.ExternalSourceType;
import com.renrelin.mp.org.api.duty.dto.DutyCreateDto;

/**
 * 外部源同步的岗位: 岗位创建数据加上其在外部系统中的标识.
 */
public class DutySyncDto extends DutyCreateDto {

    private String externalId;
    private ExternalSourceType externalSourceType;
    private String externalAppId;

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }
}
