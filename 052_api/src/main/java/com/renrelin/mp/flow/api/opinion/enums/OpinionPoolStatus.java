/*
 * Lists the two states an opinion pool can have: enabled and disabled.
 */
package com.renrelin.mp.flow.api.opinion.enums;

public enum OpinionPoolStatus {

    // 意见库状态
    ENABLED,
    DISABLED

}
