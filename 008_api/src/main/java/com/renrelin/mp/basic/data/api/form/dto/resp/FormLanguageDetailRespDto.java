/*
 * Detail view of a form language entry. It adds an id and the bound page ids to the code, language
 * value, group and app instance fields; more fields come from CommonDetailRespDto.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import com.renrelin.mp.bc.commom.code.api.dto.resp.CommonDetailRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单语言详情dto")
public class FormLanguageDetailRespDto extends CommonDetailRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    /**
     * The schema titles this field just the language value, while the request DTOs call the same
     * field the default value.
     */
    @Schema(title = "语言值")
    private String language;

    @Schema(title = "语言分组id")
    private Long groupId;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

    /**
     * A single String holding comma-separated page ids, so callers must split it and parse each
     * part. In Java an empty string splits into one empty element, which Long.parseLong rejects.
     */
    @Schema(title = "绑定的页面id，逗号分隔")
    private String pageIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }
}
