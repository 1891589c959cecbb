/*
 * Declares blocking lock calls with an optional lease time and unit, a timed tryLock that reports
 * success, and unlock by key name or by LockKey.
 */
package com.renrelin.mp.bc.lock;

import java.util.concurrent.TimeUnit;

/**
 * 定义获取/释放锁基础方法
 *
 */
public interface LockService {

    LockKey lock(String key);

    LockKey lock(String key, long leaseTime);

    LockKey lock(String key, TimeUnit unit, long leaseTime);

    boolean tryLock(String key, TimeUnit unit, long waitTime, long leaseTime);

    void unlock(String key);

    void unlock(LockKey lockKey);

}
