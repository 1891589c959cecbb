/*
 * Query parameters for looking up anti-harassment settings: an instance id, a type from
 * AntiHarassmentTypeEnum and a push id. All three are nullable and unchecked. Unlike the other
 * query DTOs here, it does not extend PageParam, so it carries no paging fields.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "防骚扰配置查询dto")
public class AntiHarassmentQueryReqDto {
    private Long instanceId;

    private AntiHarassmentTypeEnum type;

    private Long pushId;

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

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
