/*
 * Row shape for paged component queries. It adds creation time, creator name and the owning
 * category, given both as an id and as a name.
 */
package com.renrelin.mp.basic.data.api.frontendcomponent.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * @description 前端组件分页VO
 */
public class FrontendComponentPageVo extends FrontendComponentBaseVo {

    /**
     * java.util.Date is mutable, and the getter hands back the same instance that was stored.
     */
    @Schema(title = "创建时间")
    private Date createdTime;

    @Schema(title = "创建人名称")
    private String createdUserName;

    /**
     * Only the id is kept here; categoryName beside it holds the label, so a row can show the
     * category without resolving the id.
     */
    @Schema(title = "所属分类")
    private Long categoryId;

    @Schema(title = "所属分类名称")
    private String categoryName;

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
