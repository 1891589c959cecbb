/*
 * Filter criteria for querying form language entries by group, code, page and app instance,
 * extending CommonQueryReqDto.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.bc.commom.code.api.dto.req.CommonQueryReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单语言查询dto")
public class FormLanguageQueryReqDto extends CommonQueryReqDto {

    /**
     * None of the fields declared here is validated, so any filter may be null.
     */
    @Schema(title = "语言分组id")
    private Long groupId;

    @Schema(title = "编码")
    private String code;

    /**
     * Takes a single page id, whereas FormLanguageDetailRespDto reports bound pages as one
     * comma-separated pageIds string.
     */
    @Schema(title = "页面id")
    private Long pageId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
