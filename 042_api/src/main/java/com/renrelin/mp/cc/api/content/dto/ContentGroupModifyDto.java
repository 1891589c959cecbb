package com.renrelin.mp.cc.api.content.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * Category, code and type are fixed at creation; the tree position changes through ContentGroupTreeModifyDto.
 */
@Schema(title = "内容组修改参数")
public class ContentGroupModifyDto {

    @NotBlank
    @Schema(title = "标题")
    private String title;

    @Schema(title = "内容，富文本为html，图片组、视频组为文件列表")
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
