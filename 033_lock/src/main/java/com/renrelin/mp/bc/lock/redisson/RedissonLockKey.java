/*
 * Wraps a java.util.concurrent.locks.Lock as a LockKey and exposes it through getLock.
 */
package com.renrelin.mp.bc.lock.redisson;

import com.renrelin.mp.bc.lock.LockKey;

import java.util.concurrent.locks.Lock;

public class RedissonLockKey implements LockKey {

    private final Lock lock;

    public RedissonLockKey(Lock lock) {
        this.lock = lock;
    }

    public Lock getLock() {
        return lock;
    }
}
