/*
 * Stores one app template initialisation record in user_app_template_init_log and turns it into
 * two views. toListVo and toVo both go through fill, which copies the id, template id, result,
 * error message and creator fields. Only toVo also turns the stored initParams JSON back into an
 * AppTemplateInitInstanceDto, so the list view carries no parameters.
 */
package com.renrelin.mp.user.domain.apptemplate.entity;

import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntity;
import com.renrelin.mp.user.api.apptemplate.dto.AppTemplateInitInstanceDto;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateInitResult;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogListVo;
import com.renrelin.mp.user.api.apptemplate.vo.AppTemplateInitLogVo;

/**
 * 应用模板初始化日志, 每次按模板初始化应用实例记一条
 */
@Table(name = "user_app_template_init_log")
public class AppTemplateInitLog extends BusinessEntity {

    private Long appTemplateId;

    private AppTemplateInitResult initResult;

    private String errorMsg;

    /**
     * 初始化参数(AppTemplateInitInstanceDto 的 JSON)
     */
    private String initParams;

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public AppTemplateInitResult getInitResult() {
        return initResult;
    }

    public void setInitResult(AppTemplateInitResult initResult) {
        this.initResult = initResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getInitParams() {
        return initParams;
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    public AppTemplateInitLogListVo toListVo() {
        return fill(new AppTemplateInitLogListVo());
    }

    public AppTemplateInitLogVo toVo() {
        AppTemplateInitLogVo vo = fill(new AppTemplateInitLogVo());
        // The JSON is parsed on every call rather than cached. What happens with null or malformed
        // text is whatever JsonUtils.toObject does.
        vo.setInitParams(JsonUtils.toObject(initParams, AppTemplateInitInstanceDto.class));
        return vo;
    }

    /**
     * The bound T extends AppTemplateInitLogListVo lets one method fill both view types and return
     * the caller's exact type, so toVo can set initParams on the result without a cast.
     */
    private <T extends AppTemplateInitLogListVo> T fill(T vo) {
        vo.setId(getId());
        vo.setAppTemplateId(appTemplateId);
        vo.setInitResult(initResult);
        vo.setErrorMsg(errorMsg);
        // The id and creator values come from BusinessEntity, not from fields declared here.
        vo.setCreatedUserId(getCreatedUserId());
        vo.setCreatedUserName(getCreatedUserName());
        vo.setCreatedTime(getCreatedTime());
        return vo;
    }
}
