/*
 * Detailed initialization log entry: the fields inherited from AppTemplateInitLogListVo plus the
 * AppTemplateInitInstanceDto holding the initialization request parameters.
 */
package com.renrelin.mp.user.api.apptemplate.vo;

import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;

public class AppTemplateInitLogVo extends AppTemplateInitLogListVo {

    private AppTemplateInitInstanceDto initParams;

    public AppTemplateInitInstanceDto getInitParams() {
        return initParams;
    }

    public void setInitParams(AppTemplateInitInstanceDto initParams) {
        this.initParams = initParams;
    }
}
