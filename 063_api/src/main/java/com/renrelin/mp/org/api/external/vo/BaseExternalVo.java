/*
 * Response-side counterpart to BaseExternalQueryDto. It carries the external source type, external
 * id and external app key of a record as plain mutable properties, with no validation.
 */
package com.renrelin.mp.org.api.external.vo;

import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 外部信息
 */
@Schema(title = "外部信息")
public class BaseExternalVo {

    /**
     * This mirrors the three filter fields of BaseExternalQueryDto, with the same names and the
     * same types.
     */
    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;

    /**
     * Like externalAppId, this is stored as a String with no format rule, so it is returned
     * exactly as it was set.
     */
    @Schema(title = "外部id")
    private String externalId;

    @Schema(title = "外部app主键")
    private String externalAppId;

    public ExternalSourceType getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(ExternalSourceType externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }
}
