/*
 * Short view of a third-party system with id, code and name only. It is ThirdPartVo without the
 * description.
 */
package com.renrelin.mp.basic.data.api.thirdpart.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "第三方系统简要信息")
public class ThirdPartMinVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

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
}
