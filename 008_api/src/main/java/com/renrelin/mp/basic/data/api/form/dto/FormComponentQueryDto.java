/*
 * Holds the filter criteria for listing form components, with paging and ordering inherited from
 * OrderPageParam. None of these fields has a validation constraint, so each one may be null.
 */
package com.renrelin.mp.basic.data.api.form.dto;

import com.renrelin.mp.basic.data.api.BasicStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单组件查询参数")
public class FormComponentQueryDto extends OrderPageParam {

    @Schema(title = "分组ID")
    private Long groupId;
    @Schema(title = "表单组件状态")
    private BasicStatus componentStatus;
    /**
     * Per the Schema title, a text fragment matched loosely against component names; codeLike does
     * the same for codes.
     */
    @Schema(title = "表单组件名称模糊匹配")
    private String nameLike;
    @Schema(title = "表单组件编码模糊匹配")
    private String codeLike;
    /**
     * Named publicFlag here, while the create and modify parameters use publishFlag; its Schema
     * title says it is false while a draft exists.
     */
    @Schema(title = "发布标识，存在草稿时为false")
    private Boolean publicFlag;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public BasicStatus getComponentStatus() {
        return componentStatus;
    }

    public void setComponentStatus(BasicStatus componentStatus) {
        this.componentStatus = componentStatus;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public Boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(Boolean publicFlag) {
        this.publicFlag = publicFlag;
    }
}
