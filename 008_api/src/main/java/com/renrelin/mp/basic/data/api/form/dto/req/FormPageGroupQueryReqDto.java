/*
 * Query filters for form page groups, adding name, parent ID and process instance ID to the paging
 * fields inherited from PageParam. No field carries a constraint, so each filter may be null.
 */
package com.renrelin.mp.basic.data.api.form.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "页面分组查询dto")
public class FormPageGroupQueryReqDto extends PageParam {

    @Schema(title = "名称")
    private String name;

    /**
     * Filters by parent node; it is a boxed Long, so null is possible.
     */
    @Schema(title = "父节点ID")
    private Long parentId;

    @Schema(title = "流程实例ID")
    private Long appInstanceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
