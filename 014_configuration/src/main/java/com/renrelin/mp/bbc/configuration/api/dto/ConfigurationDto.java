/*
 * Holds the level selection for configuration queries, a level type with tenant and
 * application-instance ids, on top of the paging fields of PageParam; getLevelId reduces it to one
 * id, which ConfigurationSingleQueryDto compares on.
 */
package com.renrelin.mp.bbc.configuration.api.dto;

import com.renrelin.mp.bbc.configuration.api.ConfigurationApiResultCode;
import com.renrelin.mp.bbc.configuration.api.LevelType;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema
public class ConfigurationDto extends PageParam {
    @Schema(title = "应用实例Id")
    private Long appInstanceId;

    @Schema(title = "租户id")
    private Long tenantId;

    @Schema(title = "配置层级")
    @NotNull
    private LevelType levelType;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    /**
     * GLOBAL gives 0, TENANT gives tenantId and INSTANCE gives appInstanceId, so a TENANT query
     * with tenantId 5 yields 5 whatever appInstanceId holds. The chosen id may be null. A null
     * levelType makes the switch throw NullPointerException, and any other constant, ZONE
     * included, throws the i18n exception.
     */
    public Long getLevelId() {
        switch (this.getLevelType()) {
            case GLOBAL:
                return 0L;
            case TENANT:
                return this.getTenantId();
            case INSTANCE:
                return this.getAppInstanceId();
            default:
                throw new BaseI18nException(
                    ConfigurationApiResultCode.NOT_ALLOW_QUERY_LEVEL);
        }
    }
}
