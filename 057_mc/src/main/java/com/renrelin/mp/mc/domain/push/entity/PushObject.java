/*
 * Holds one user entry in a push's audience, mapped to mc_push_object: the push it belongs to, the
 * user, and whether the user is included or excluded. The inclusion is a PushObjectTypeEnum, not a
 * String code. Unlike the other entities here, it has no convertDto and is handled only through
 * its accessors.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.push.enums.PushObjectTypeEnum;

/**
 * 事件推送、手动推送的推送对象
 *
 */
@Table(name = "mc_push_object")
@LogicDelete
public class PushObject extends BusinessEntityWithAppInstance {

    /**
     * 推送对象类型：INCLUED=推送给，EXCLUED=排除
     */
    private PushObjectTypeEnum type;

    /**
     * 推送id
     */
    private Long pushId;

    /**
     * 用户id
     */
    private Long userId;

    public PushObjectTypeEnum getType() {
        return type;
    }

    public void setType(PushObjectTypeEnum type) {
        this.type = type;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
