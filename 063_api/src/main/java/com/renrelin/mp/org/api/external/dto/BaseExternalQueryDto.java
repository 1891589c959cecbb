/*
 * Query parameter base that adds an external-source filter to the paging and ordering inherited
 * from OrderPageParam. The filter is a source type, an external id and an external app key. Its
 * three fields match BaseExternalVo by name and type.
 */
package com.renrelin.mp.org.api.external.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.org.api.datasync.ExternalSourceType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 外部信息查询参数
 */
@Schema(title = "外部信息查询参数")
public class BaseExternalQueryDto extends OrderPageParam {

    /**
     * These three filters are added to the paging and ordering inherited from OrderPageParam. Any
     * of them may be left null.
     */
    @Schema(title = "外部源类型")
    private ExternalSourceType externalSourceType;

    /**
     * There is no constraint annotation here, so an empty or blank id is accepted just as readily
     * as null.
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
