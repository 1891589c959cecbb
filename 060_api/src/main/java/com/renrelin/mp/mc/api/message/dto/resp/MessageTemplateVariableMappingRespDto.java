/*
 * Response DTO that pairs an outer variable code with the template content that code maps to. Both
 * fields are plain strings with Swagger schema titles, are null until set, and carry no validation
 * or defaults.
 */
package com.renrelin.mp.mc.api.message.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title="消息模板变量映射返回dto")
public class MessageTemplateVariableMappingRespDto {

    @Schema(title = "外部变量编号")
    private String outerVariableCode;

    @Schema(title = "外部变量映射的模板内容")
    private String content;

    //region generate getter/setter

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

    //endregion
}
