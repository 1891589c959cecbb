/*
 * Returned view of a form template. It has the same fields as FormModelModifyReqDto (id, code,
 * name, type, content, app instance id) but no validation annotations.
 */
package com.renrelin.mp.basic.data.api.form.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "表单模板dto")
public class FormModelRespDto {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    /**
     * The type stays a plain String, as it is on input, so its values are not limited to a fixed
     * set.
     */
    @Schema(title = "模板类型")
    private String type;

    /**
     * Template content is held as one String with no parsing in this class.
     */
    @Schema(title = "模板内容")
    private String content;

    @Schema(title = "应用实例id")
    private Long appInstanceId;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
