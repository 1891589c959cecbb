/*
 * Returns anti-harassment settings as the inherited create fields plus their type and owning push.
 * Per AntiHarassmentTypeEnum, GLOBAL settings apply per instance and EVENT settings per push,
 * which pushId identifies.
 */
package com.renrelin.mp.mc.api.push.dto.resp;

import com.renrelin.mp.mc.api.push.dto.req.AntiHarassmentCreateReqDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 防骚扰配置返回dto
 *
 */
@Schema(title = "防骚扰配置返回dto")
public class AntiHarassmentRespDto extends AntiHarassmentCreateReqDto {

    @Schema(title = "防骚扰类型：GLOBAL=全局，EVENT=事件推送")
    private AntiHarassmentTypeEnum type;

    @Schema(title = "推送id")
    private Long pushId;

    public AntiHarassmentTypeEnum getType() {
        return type;
    }

    public void setType(AntiHarassmentTypeEnum type) {
        this.type = type;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }
}
