package com.renrelin.mp.bc.lock.annotation;

/**
 * 获取分布式锁失败异常；
 * <br/>
 * Unchecked, so LockAspect can throw it from the key generator lookup lambda as well.
 */
public class LockAcquireFailException extends RuntimeException {

    public LockAcquireFailException(String message) {
        super(message);
    }

}
