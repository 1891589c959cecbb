/*
 * Returns one dictionary category: id, code, display name, order number and whether it is a system
 * preset.
 */
package com.renrelin.mp.basic.data.api.dict.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "字典分类vo")
public class DictCategoryVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String displayName;

    /**
     * Order number as stored; no default applies here, unlike the create request's 999.
     */
    @Schema(title = "排序号")
    private Integer orderNum;

    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    @Schema(title = "是否系统预置")
    private Boolean systemDefault;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public Boolean getSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
    }
}
