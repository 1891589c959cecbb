/*
 * Describes one hit of a title search: the group's id, code and title, its category code and its
 * full path name, with no content body or counters.
 */
package com.renrelin.mp.cc.api.content.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "标题查询结果")
public class ContentTitleResultVo {

    @Schema(title = "内容组id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "标题")
    private String title;

    /**
     * categoryCode is a code rather than the categoryId the other shapes carry; it matches the
     * categoryCode filter of the title search request.
     */
    @Schema(title = "分类编码")
    private String categoryCode;

    @Schema(title = "全路径名称")
    private String fullPathName;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getFullPathName() {
        return fullPathName;
    }

    public void setFullPathName(String fullPathName) {
        this.fullPathName = fullPathName;
    }
}
