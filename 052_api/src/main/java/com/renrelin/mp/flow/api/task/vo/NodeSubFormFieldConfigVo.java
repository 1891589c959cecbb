/*
 * Extends the per-field form permission view with three row-level switches for a sub-form, for
 * adding, editing and deleting rows, each a nullable Boolean, so an unset switch reads as null
 * rather than false and the caller decides how to treat it.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 子表单权限: 字段权限加上可否增、改、删行.
 */
public class NodeSubFormFieldConfigVo extends BaseNodeFormFieldConfigVo {

    @Schema(title = "是否允许新增")
    private Boolean allowAdd;

    @Schema(title = "是否允许编辑")
    private Boolean allowEdit;

    @Schema(title = "是否允许删除")
    private Boolean allowDel;

    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    public Boolean getAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(Boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public Boolean getAllowDel() {
        return allowDel;
    }

    public void setAllowDel(Boolean allowDel) {
        this.allowDel = allowDel;
    }
}
