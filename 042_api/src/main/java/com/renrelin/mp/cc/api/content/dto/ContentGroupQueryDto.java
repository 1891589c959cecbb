/*
 * Holds the filters for a paged list of content groups, with the paging fields inherited from
 * PageParam. No field has a validation constraint, so a request may send any subset of them,
 * including none.
 */
package com.renrelin.mp.cc.api.content.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.cc.api.content.ContentType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every filter field may be left null; a null field does not filter.
 */
@Schema(title = "内容组查询参数")
public class ContentGroupQueryDto extends PageParam {

    /**
     * categoryId is the same id the create request requires, but here it is optional.
     */
    @Schema(title = "分类id")
    private Long categoryId;

    @Schema(title = "父级内容组id")
    private Long parentId;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "标题")
    private String title;

    /**
     * contentType binds to the same ContentType enum that the create request and the view shapes
     * use.
     */
    @Schema(title = "内容类型")
    private ContentType contentType;

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
