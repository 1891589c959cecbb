/*
 * Presents one opinion pool in list results and is the base of the detail view, which adds the
 * opinion list. It is a plain bean with a getter and setter for each field and no logic, so any
 * field may be null.
 */
package com.renrelin.mp.flow.api.opinion.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "OpinionPool列表Vo")
public class OpinionPoolVo {

    @Schema(description = "意见库表id")
    private Long id;

    /**
     * Holds the flow category id. The readable category name travels separately in
     * flowCategoryName, so the producer has to fill both for the pair to agree.
     */
    @Schema(description = "流程分类")
    private Long flowCategory;
    @Schema(description = "流程分类名称")
    private String flowCategoryName;

    @Schema(description = "意见库编码")
    private String opinionPoolCode;

    @Schema(description = "意见库名称")
    private String name;

    /**
     * Gives the number of the pool's opinions as its own Integer, so the count does not depend on
     * an opinion list, which this list view does not carry.
     */
    @Schema(description = "常用意见数")
    private Integer opinionNumber;

    @Schema(description = "备注说明")
    private String remarks;

    /**
     * Typed as String rather than the OpinionPoolStatus enum, so the enum's values are not
     * enforced on this field.
     */
    @Schema(description = "意见库状态")
    private String status;

    @Schema(description = "显示排序")
    private Integer displayOrder;

    /**
     * Records the last modifier by user name only, together with the modification time as a Date.
     * No user id is kept here.
     */
    @Schema(description = "最后修改人")
    private String lastModifiedUserName;

    @Schema(description = "最后修改时间")
    private Date lastModifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getOpinionNumber() {
        return opinionNumber;
    }

    public void setOpinionNumber(Integer opinionNumber) {
        this.opinionNumber = opinionNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }
}
