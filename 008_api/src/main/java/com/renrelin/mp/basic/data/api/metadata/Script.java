/*
 * Holds a script as two plain strings, its language and its source text; ValidateScript extends it
 * without adding members.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 以 JSON 存储的脚本：语言与内容。
 */
@Schema(title = "脚本")
public class Script {

    /**
     * language is free text, not an enum, so any value is accepted.
     */
    @Schema(title = "脚本语言")
    private String language;

    @Schema(title = "脚本内容")
    private String content;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
