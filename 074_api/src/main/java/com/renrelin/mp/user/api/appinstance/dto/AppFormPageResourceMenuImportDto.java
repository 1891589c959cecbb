/*
 * Extends the menu Vo with an unconstrained appInstanceId for
 * AppInstanceApi.importAppFormPageResourceMenu, so a null id is not rejected here.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.appinstance.vo.AppFormPageResourceMenuVo;

public class AppFormPageResourceMenuImportDto extends AppFormPageResourceMenuVo{
    private Long appInstanceId;

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
