/*
 * Leases a worker id for one datacenter from Redis and keeps the lease alive. generateWorkId first
 * tries an id from the datacenter's free list, claiming its lock key with set-if-absent and a
 * 30-minute expiry. If that fails, it scans for an unclaimed id, starting after the last one
 * handed out. A daemon single-thread scheduler runs BeatTask every 10 minutes to refresh that
 * expiry. destroy stops the scheduler, pushes the id back onto the free list and deletes its lock
 * key.
 */
package com.renrelin.mp.bc.dal.util;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;

/***
 * Redis获取WorkId .
 */
public class RedisWorkId {

    /**
     * 已占用/已归还workerId的key前缀.
     */
    private static final String REDIS_USING_WORKER_ID_PREFIX = "renrelin:usingWorkerId:";

    /**
     * 上次分配的workerId的key前缀.
     */
    private static final String REDIS_LAST_WORKER_ID_BEAT_PREFIX = "renrelin:lastWorkerId:";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 心跳连续失败次数.
     */
    private final AtomicInteger heartBeatFailCount = new AtomicInteger(0);
    /**
     * 心跳最大失败次数.
     */
    private static final int MAX_HEART_BEAT_RETRY_TIME = 3;

    /**
     * 心跳间隔(分钟).
     */
    private static final long HEART_BEAT_MINUTES = 10;

    /**
     * workerId在redis中的过期时间(分钟).
     */
    private static final long REDIS_WORKER_ID_EXPIRE_MINUTES = 30;


    private final Long datacenterId;

    /**
     * Null while no lease is held; both the leasing methods and the beat thread write this field.
     */
    private Long workerId;

    private final ScheduledExecutorService executorService;

    private final RedisTemplate<Object, Object> template;

    /**
     * redis心跳.
     *
     * @param datacenterId 业务开发化者自定义
     * @param template     template
     */
    public RedisWorkId(long datacenterId, RedisTemplate<Object, Object> template) {
        this.datacenterId = datacenterId;
        this.template = template;
        executorService = new ScheduledThreadPoolExecutor(1, r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            thread.setName(RedisWorkId.class.getName() + "_redisHeatBeat");
            return thread;
        });
        // Only the first beat is scheduled here, and each BeatTask schedules the next one. Beats
        // therefore begin before any id is leased and skip renewal while workerId is null.
        this.executorService.schedule(new BeatTask(), HEART_BEAT_MINUTES, TimeUnit.MINUTES);
    }

    /**
     *
     * Generate work id .
     *
     * @param maxWorkerId maxWorkerId
     * @return Long workerId
     */
    public synchronized Long generateWorkId(long maxWorkerId) {
        // An id popped from the free list is discarded when its lock key already exists, because
        // some other holder still owns it, and the method then falls back to scanning.
        workerId = (Long) template.boundListOps(REDIS_USING_WORKER_ID_PREFIX + datacenterId).leftPop();
        if (workerId != null && !Boolean.TRUE.equals(template.opsForValue().setIfAbsent(buildUsingWorkerIdKey(workerId),
                1, REDIS_WORKER_ID_EXPIRE_MINUTES, TimeUnit.MINUTES))) {
            workerId = null;
        }
        if (workerId == null) {
            Long newId = null;
            try {
                newId = createNewRedisWorkerId(maxWorkerId);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            // Redis errors during the scan are logged and treated like exhaustion, so both reach
            // the caller as a BaseException.
            if (newId == null) {
                throw new BaseException("00000001","create new redis workerId failed");
            }

            workerId = newId;
        }

        logger.info("Get new redis workerId[{}]", workerId);
        return workerId;
    }

    /**
     * 从上次分配的workerId之后依次尝试占用一个新的workerId.
     * @param maxWorkerId   maxWorkerId
     * @return  workId, 没有可用的时为null
     */
    private Long createNewRedisWorkerId(long maxWorkerId) {
        String lastWorkerIdKey = REDIS_LAST_WORKER_ID_BEAT_PREFIX + datacenterId;
        long pushFirst;
        Object lastWorkerId = template.boundValueOps(lastWorkerIdKey).get();
        // The stored last id may read back as Integer or Long. Anything else, including a missing
        // key, starts the scan from maxWorkerId, so the first candidate wraps to 0.
        if (lastWorkerId instanceof Integer) {
            pushFirst = ((Integer) lastWorkerId).longValue();
        } else if (lastWorkerId instanceof Long) {
            pushFirst = (Long) lastWorkerId;
        } else {
            pushFirst = maxWorkerId;
        }
        // The scan is round-robin. With maxWorkerId 255 and last id 254, the candidates are 255,
        // 0, 1 and so on up to 253, and the loop ends when it comes back to 254.
        for (long newId = pushFirst + 1; newId != pushFirst; newId++) {
            if (newId > maxWorkerId) {
                newId = 0;
            }

            Boolean result = template.opsForValue().setIfAbsent(buildUsingWorkerIdKey(newId),
                    1,
                    REDIS_WORKER_ID_EXPIRE_MINUTES,
                    TimeUnit.MINUTES);

            if (Boolean.TRUE.equals(result)) {
                // Recording the claimed id makes the next scan, from any node in this datacenter,
                // start after it.
                template.opsForValue().set(lastWorkerIdKey, newId);
                this.heartBeatFailCount.set(0);
                return newId;
            }
        }

        logger.warn("Not enough workerId");
        return null;
    }

    /**
     * 构建占用workerId的key.
     * @param usingWorkerId    usingWorkerId
     * @return  String
     */
    private String buildUsingWorkerIdKey(Long usingWorkerId) {
        // The lock key is the free-list key followed by a colon and the id, so datacenter 1 and id
        // 5 give the free-list key of datacenter 1 plus ":5".
        return REDIS_USING_WORKER_ID_PREFIX + this.datacenterId + ":" + usingWorkerId;
    }

    /**
     * 停止心跳并归还workerId.
     *
     */
    public void destroy() {
        logger.info("RedisWorkId destroy");
        if (this.executorService != null) {
            this.executorService.shutdown();
        }
        // Nothing is returned when a beat has already cleared workerId.
        returnOldWorkerId(this.workerId);
    }

    /**
     * 归还workerId.
     *
     * @param oldWorkerId 要归还的workerId
     */
    private void returnOldWorkerId(Long oldWorkerId) {
        if (oldWorkerId != null) {
            try {
                // Pushing to the tail while generateWorkId pops from the head keeps the free list
                // first-in first-out. Deleting the lock key lets the id be claimed again at once
                // rather than after it expires.
                template.boundListOps(REDIS_USING_WORKER_ID_PREFIX + datacenterId).rightPush(oldWorkerId);
                template.delete(buildUsingWorkerIdKey(oldWorkerId));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * 心跳任务, 续期当前workerId并重新调度自身.
     */
    class BeatTask implements Runnable {

        @Override
        public void run() {
            if (workerId != null) {
                try {
                    // Each renewal resets the lock to 30 minutes, three times the 10-minute beat
                    // interval.
                    Boolean expire = template.expire(buildUsingWorkerIdKey(workerId),
                            REDIS_WORKER_ID_EXPIRE_MINUTES,
                            TimeUnit.MINUTES);
                    if (Boolean.TRUE.equals(expire)) {
                        heartBeatFailCount.set(0);
                    } else {
                        // A false result means the key is gone, so the lease counts as lost and
                        // renewal stops; IdWorker keeps the value it read at construction.
                        workerId = null;
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    // Only exceptions count as failures. After three in a row the lease is dropped
                    // and the counter restarts.
                    if (heartBeatFailCount.incrementAndGet() >= MAX_HEART_BEAT_RETRY_TIME) {
                        workerId = null;
                        heartBeatFailCount.set(0);
                    }
                }
            }

            if (executorService != null) {
                try {
                    // The next beat is scheduled even after an error or a lost lease. Once the
                    // executor is shut down, schedule throws RejectedExecutionException, which is
                    // logged here.
                    executorService.schedule(new BeatTask(), HEART_BEAT_MINUTES, TimeUnit.MINUTES);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }
}
