/*
 * Returns one channel type: its id, the purpose it serves, and its code and name.
 */
package com.renrelin.mp.basic.data.api.channel.dto.resp;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "渠道类型响应dto")
public class ChannelTypeRespDto {

    @Schema(title = "id")
    private Long id;

    /**
     * Purpose string, in the same form as the purpose field of ChannelExternalRespDto.
     */
    @Schema(title = "渠道用途")
    private String purpose;

    @Schema(title = "渠道类型编码")
    private String code;

    @Schema(title = "渠道类型名称")
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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
