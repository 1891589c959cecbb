/*
 * Description of one rule function as returned to callers: a code, a name, a usage example and a
 * description. It is a plain holder with no validation or derived values.
 */
package com.renrelin.mp.basic.data.api.rule.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "规则函数DTO")
public class RuleFunctionRespDto {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * The example usage is returned as stored text. The class does not check that it matches the
     * function.
     */
    @Schema(title = "示例")
    private String demo;

    @Schema(title = "描述")
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
