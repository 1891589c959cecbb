/*
 * Declaration order fixes ordinals: PUSH is 0, PULL is 1.
 */
package com.renrelin.mp.bbc.integration.api.distribute.enums;

/**
 * 分发类型：PUSH=主动分发，PULL=被动分发
 */
public enum DistributeTypeEnum {
    PUSH, PULL
}
