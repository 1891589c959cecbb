package com.renrelin.mp.bc.lock.redisson;

import com.renrelin.mp.bc.lock.LockKey;
import com.renrelin.mp.bc.lock.LockService;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;

/**
 * 基于 Redisson 的分布式锁实现；
 * <br/>
 * A leaseTime of -1 keeps the lock until unlock, renewed by Redisson's watchdog.
 */
public class RedissonService implements LockService {

    private final RedissonClient redissonClient;

    public RedissonService(RedissonClient redissonClient) {
        this.redissonClient = redissonClient;
    }

    @Override
    public LockKey lock(String key) {
        RLock lock = redissonClient.getLock(key);
        lock.lock();
        return new RedissonLockKey(lock);
    }

    /**
     * leaseTime 单位为秒
     */
    @Override
    public LockKey lock(String key, long leaseTime) {
        return lock(key, TimeUnit.SECONDS, leaseTime);
    }

    @Override
    public LockKey lock(String key, TimeUnit unit, long leaseTime) {
        RLock lock = redissonClient.getLock(key);
        lock.lock(leaseTime, unit);
        return new RedissonLockKey(lock);
    }

    /**
     * An interrupted wait counts as not acquired; the interrupt flag is restored.
     */
    @Override
    public boolean tryLock(String key, TimeUnit unit, long waitTime, long leaseTime) {
        RLock lock = redissonClient.getLock(key);
        try {
            return lock.tryLock(waitTime, leaseTime, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Releases the lock only when the current thread holds it, e.g. not after its lease ran out.
     */
    @Override
    public void unlock(String key) {
        RLock lock = redissonClient.getLock(key);
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    @Override
    public void unlock(LockKey lockKey) {
        RLock lock = (RLock) ((RedissonLockKey) lockKey).getLock();
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
