/*
 * Holds a role's field permission view: the list of field permission entries and, separately, the
 * records that differ from their template. Both lists start null, and the getters hand back the
 * stored references as set.
 */
package com.renrelin.mp.bbc.data.auth.api.field.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class RoleFieldAuthDetailVo {

    @Schema(title = "字段权限列表")
    private List<RoleFieldAuthVo> fieldAuthVos;

    @Schema(title = "跟模板有差异的记录")
    private List<RoleFieldAuthListVo> diffRecords;

    public List<RoleFieldAuthVo> getFieldAuthVos() {
        return this.fieldAuthVos;
    }

    public void setFieldAuthVos(List<RoleFieldAuthVo> fieldAuthVos) {
        this.fieldAuthVos = fieldAuthVos;
    }

    public List<RoleFieldAuthListVo> getDiffRecords() {
        return this.diffRecords;
    }

    public void setDiffRecords(List<RoleFieldAuthListVo> diffRecords) {
        this.diffRecords = diffRecords;
    }
}
