/*
 * Lists the lock backends selectable through commons.lock.type; REDISSON is the only constant.
 */
package com.renrelin.mp.bc.lock.config;

public enum LockType {

    REDISSON
    ;

}
