/*
 * An app instance list entry as seen from a tenant. It adds the name of the business zone the
 * instance belongs to on top of the inherited instance fields.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;

import io.swagger.v3.oas.annotations.media.Schema;

public class TenantAppInstanceVo extends AppInstanceListInfoVo {

    @Schema(title = "所属业务空间名称")
    private String businessZoneName;

    public String getBusinessZoneName() {
        return businessZoneName;
    }

    public void setBusinessZoneName(String businessZoneName) {
        this.businessZoneName = businessZoneName;
    }
}
