package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * An OpenAPI/Swagger document, given as its text or as the address it is read from; the text wins
 * when both are given.
 */
@Schema(title = "解析开发文档")
public class ApiDocExtractDto {

    @Schema(title = "开发文档内容")
    private String docContent;

    @Schema(title = "开发文档地址")
    private String docUrl;

    public String getDocContent() {
        return docContent;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }
}
