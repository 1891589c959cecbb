/*
 * Carries the body of a create-content-group request: the category, an optional parent, the code,
 * title, content type and content. The Bean Validation annotations reject a null categoryId or
 * contentType, and a null or blank code or title, once the object is validated; nothing else here
 * checks a value.
 */
package com.renrelin.mp.cc.api.content.dto;

import com.renrelin.mp.cc.api.content.ContentType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "内容组创建参数")
public class ContentGroupCreateDto {

    @NotNull
    @Schema(title = "分类id")
    private Long categoryId;

    /**
     * parentId has no constraint, so it may arrive null; per its schema title, 0 marks a top-level
     * group.
     */
    @Schema(title = "父级内容组id，顶层为0")
    private Long parentId;

    @NotBlank
    @Schema(title = "编码")
    private String code;

    @NotBlank
    @Schema(title = "标题")
    private String title;

    @NotNull
    @Schema(title = "内容类型")
    private ContentType contentType;

    /**
     * content is optional; per its schema title it holds HTML or a file list, depending on
     * contentType.
     */
    @Schema(title = "内容，富文本为html，图片组、视频组为文件列表")
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
