/*
 * Declaration order fixes ordinals: FULL is 0, INCR is 1.
 */
package com.renrelin.mp.bbc.integration.api.distribute.enums;

/**
 * 同步类型：FULL=全量同步，INCR=增量同步
 */
public enum DistributeSyncTypeEnum {
    FULL, INCR
}
