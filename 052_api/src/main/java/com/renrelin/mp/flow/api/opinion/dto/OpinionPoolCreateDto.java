/*
 * Collects the input for creating an opinion pool: the flow category id, code, name, optional
 * remarks, display order and an optional list of opinions to attach. Four fields carry @NotNull,
 * which rejects only null, so a blank code or name still passes validation.
 */
package com.renrelin.mp.flow.api.opinion.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "OpinionPool创建dto")
public class OpinionPoolCreateDto  {

    @Schema(description = "流程分类")
    @NotNull
    private Long flowCategory;

    @Schema(description = "意见库编码")
    @NotNull
    private String opinionPoolCode;

    @Schema(description = "意见库名称")
    @NotNull
    private String name;

    @Schema(description = "备注说明")
    private String remarks;

    @Schema(description = "显示排序")
    @NotNull
    private Integer displayOrder;
    @Schema(description = "意见列表")
    List<OpinionAssociationCreateDto> opinionList;

    public List<OpinionAssociationCreateDto> getOpinionList() {
        return opinionList;
    }

    public void setOpinionList(List<OpinionAssociationCreateDto> opinionList) {
        this.opinionList = opinionList;
    }

    public Long getFlowCategory() {
        return flowCategory;
    }

    public void setFlowCategory(Long flowCategory) {
        this.flowCategory = flowCategory;
    }

    public String getOpinionPoolCode() {
        return opinionPoolCode;
    }

    public void setOpinionPoolCode(String opinionPoolCode) {
        this.opinionPoolCode = opinionPoolCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
