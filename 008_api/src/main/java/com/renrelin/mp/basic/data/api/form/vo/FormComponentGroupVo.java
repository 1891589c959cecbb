/*
 * Returned view of a form component group: its id plus the same name and sort number fields that
 * the create and modify DTOs accept.
 */
package com.renrelin.mp.basic.data.api.form.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单组件分组VO")
public class FormComponentGroupVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "分组名称")
    private String name;

    /**
     * Nullable because the input DTOs do not require it, so sorting by this field needs a rule for
     * null values.
     */
    @Schema(title = "排序号")
    private Integer sortNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
