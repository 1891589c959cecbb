/*
 * Query input for AppInstanceApi.getAppBaseInfo, holding an app URL and an instance id. Neither
 * field has a constraint, so either or both may be null even though that method marks the DTO
 * @Valid.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "应用实例基础信息")
public class AppInstanceBaseInfoQueryDto {
    @Schema(title = "应用URL")
    private String appUrl;
    @Schema(title = "应用实例id")
    private Long appInstanceId;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
