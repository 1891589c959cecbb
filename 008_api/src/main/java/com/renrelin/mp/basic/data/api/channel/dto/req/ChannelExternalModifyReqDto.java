/*
 * Adds an id to the fields inherited from ChannelExternalCreateReqDto, so one external channel is
 * modified.
 */
package com.renrelin.mp.basic.data.api.channel.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "外部渠道修改dto")
public class ChannelExternalModifyReqDto extends ChannelExternalCreateReqDto {

    /**
     * The id has no validation constraint here.
     */
    @Schema(title = "id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
