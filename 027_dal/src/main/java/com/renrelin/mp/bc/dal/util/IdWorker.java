/*
 * Produces 64-bit ids by packing, from high bits to low, the milliseconds since a fixed epoch, a
 * 3-bit datacenter id, an 8-bit worker id and an 11-bit per-millisecond sequence. The worker id is
 * either passed in or leased from RedisWorkId. Spring calls destroy on this DisposableBean, and
 * destroy hands that lease back. nextId is synchronized and keeps sequence and lastTimestamp
 * between calls, so one instance can serve every thread in a process.
 */
package com.renrelin.mp.bc.dal.util;

import org.springframework.beans.factory.DisposableBean;

/**
 * <p>名称：IdWorker.java</p>
 * <p>描述：分布式自增长ID</p>
 * <pre>
 *     Twitter的 Snowflake　JAVA实现方案
 * </pre>
 * 核心代码为其IdWorker这个类实现，其原理结构如下：
 * 第一位为未使用，接下来的41位为毫秒级时间，
 * 然后是3位datacenterId和8位workerId，最后11位是毫秒内的计数（每个节点每毫秒最多产生2048个ID序号）
 * <p>
 * 一共加起来刚好64位，为一个Long型。
 *
 */
public class IdWorker implements DisposableBean {
    /**
     * 开始时间截
     */
    private long twepoch = 1619591110000L;

    /**
     * 数据中心id所占的位数
     */
    private long datacenterIdBits = 3L;
    /**
     * 机器id所占的位数.
     */
    private long workerIdBits = 8L;
    /**
     * 支持的最大机器id.
     */
    private long maxWorkerId = -1L ^ (-1L << (int) workerIdBits);
    /**
     * 支持的最大数据中心id .
     */
    private long maxDatacenterId = -1L ^ (-1L << (int) datacenterIdBits);
    /**
     * 序列在id中占的位数.
     */
    private long sequenceBits = 11L;
    /**
     * 机器ID向左移11位.
     */
    private long workerIdShift = sequenceBits;
    /**
     * 数据标识id向左移19位(11+8).
     */
    private long datacenterIdShift = sequenceBits + workerIdBits;
    /**
     * 时间截向左移的位数.
     */
    private long timestampLeftShift = sequenceBits + workerIdBits + datacenterIdBits;
    /**
     * 生成序列的掩码.
     */
    private long sequenceMask = -1L ^ (-1L << (int) sequenceBits);
    /**
     * 工作机器ID(0~255).
     */
    private long workerId;
    /**
     * 数据中心ID(0~7).
     */
    private long datacenterId;

    /**
     * 毫秒内序列(0~2047).
     */
    private long sequence;

    /**
     * 上次生成ID的时间截.
     */
    private long lastTimestamp = -1L;

    /**
     * Set only by the Redis-backed constructor; otherwise it stays null and destroy does nothing.
     */
    private RedisWorkId redisWorkId;

    /**
     * 构造函数.
     *
     * @param workerId     工作ID (0~255)
     * @param datacenterId 数据中心ID (0~7)
     * @param sequence     毫秒内序列 (0~2047)
     */
    public IdWorker(long workerId, long datacenterId, long sequence) {
        // sanity check for workerId
        if (workerId > maxWorkerId || workerId < 0) {
            // Field initializers have already run, so the bounds come from the bit widths: 8
            // worker bits allow at most 255, and 3 datacenter bits allow at most 7.
            throw new IllegalArgumentException(
                    String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
        }
        if (datacenterId > maxDatacenterId || datacenterId < 0) {
            throw new IllegalArgumentException(
                    String.format("datacenter Id can't be greater than %d or less than 0", maxDatacenterId));
        }
        this.workerId = workerId;
        this.datacenterId = datacenterId;
        // The starting sequence is not range-checked, and it has no effect on the first id.
        // lastTimestamp starts at -1, so the first nextId call takes the reset branch and sets the
        // sequence to 0.
        this.sequence = sequence;
    }

    /**
     * 构造函数, 工作ID从redis获取.
     *
     * @param datacenterId 数据中心ID (0~7)
     * @param sequence     毫秒内序列
     * @param redisWorkId  redis工作ID分配器
     */
    public IdWorker(long datacenterId, long sequence, final RedisWorkId redisWorkId) {
        if (datacenterId > maxDatacenterId || datacenterId < 0) {
            throw new IllegalArgumentException(
                    String.format("datacenter Id can't be greater than %d or less than 0", maxDatacenterId));
        }
        this.datacenterId = datacenterId;
        this.sequence = sequence;
        this.redisWorkId = redisWorkId;
        // The worker id is leased during construction, so if no id can be obtained, generateWorkId
        // throws and the constructor fails.
        this.workerId = redisWorkId.generateWorkId(maxWorkerId);
    }

    /**
     * 获得下一个ID (该方法是线程安全的).
     *
     * @return SnowflakeId
     */
    public synchronized long nextId() {
        long timestamp = timeGen();

        // 如果当前时间小于上一次ID生成的时间戳，说明系统时钟回退过这个时候应当抛出异常
        if (timestamp < lastTimestamp) {
            // A clock that moves backwards fails the call at once instead of waiting, because
            // reusing an earlier timestamp could repeat ids.
            throw new IllegalCallerException(String.format(
                    "Clock moved backwards. Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
        }

        // 如果是同一时间生成的，则进行毫秒内序列
        if (lastTimestamp == timestamp) {
            // The 11-bit mask wraps the counter: 2047 + 1 is 2048, and 2048 & 2047 is 0, which
            // marks the millisecond as exhausted.
            sequence = (sequence + 1) & sequenceMask;
            // 毫秒内序列溢出
            if (sequence == 0) {
                // 阻塞到下一个毫秒,获得新的时间戳
                timestamp = tilNextMillis(lastTimestamp);
            }
        }
        // 时间戳改变，毫秒内序列重置
        else {
            sequence = 0L;
        }

        // 上次生成ID的时间截
        lastTimestamp = timestamp;

        // 移位并通过或运算拼到一起组成64位的ID
        return ((timestamp - twepoch) << timestampLeftShift)
                | (datacenterId << datacenterIdShift)
                | (workerId << workerIdShift)
                | sequence;
    }

    /**
     * 阻塞到下一个毫秒，直到获得新的时间戳.
     *
     * @param lastTimestamp 上次生成ID的时间截
     * @return 当前时间戳
     */
    private long tilNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * 返回以毫秒为单位的当前时间.
     *
     * @return 当前时间(毫秒)
     */
    private long timeGen() {
        return System.currentTimeMillis();
    }

    /**
     * 归还redis分配的工作ID.
     */
    @Override
    public void destroy() throws Exception {
        if (this.redisWorkId != null) {
            // Returns the leased worker id so that a later instance can reuse it.
            redisWorkId.destroy();
        }
    }
}
