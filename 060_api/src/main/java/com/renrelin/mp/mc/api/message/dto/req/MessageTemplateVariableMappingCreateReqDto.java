/*
 * Pairs one external variable code with the template content mapped onto it, forming one element
 * of a message template's variable mapping list. Both fields are plain strings stored without
 * checks.
 */
package com.renrelin.mp.mc.api.message.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 消息模板变量映射创建dto
 *
 */
@Schema(title = "消息模板变量映射创建dto")
public class MessageTemplateVariableMappingCreateReqDto {

    @Schema(title = "外部变量编号")
    private String outerVariableCode;

    @Schema(title = "外部变量映射的模板内容")
    private String content;

    public String getOuterVariableCode() {
        return outerVariableCode;
    }

    public void setOuterVariableCode(String outerVariableCode) {
        this.outerVariableCode = outerVariableCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
