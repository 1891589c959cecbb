/*
 * One role field permission record: the inherited field permission data plus the record's own id,
 * the template it belongs to, and how it differs from that template. All three added fields start
 * null and have plain accessors.
 */
package com.renrelin.mp.bbc.data.auth.api.field.vo;

import com.renrelin.mp.bbc.data.auth.api.data.dto.FieldAuthDto;
import com.renrelin.mp.bbc.data.auth.api.data.enums.DifferenceType;

import io.swagger.v3.oas.annotations.media.Schema;

public class RoleFieldAuthListVo extends FieldAuthDto {

    @Schema(title = "角色字段权限主键id")
    private Long id;

    @Schema(title = "模板id")
    private Long templateId;

    /**
     * Stays null unless a caller sets it, so readers should not assume every record carries a
     * difference type.
     */
    @Schema(title = "与模板的差异类型，模板会有新增、删除")
    private DifferenceType differenceType;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public DifferenceType getDifferenceType() {
        return this.differenceType;
    }

    public void setDifferenceType(DifferenceType differenceType) {
        this.differenceType = differenceType;
    }
}
