package com.renrelin.mp.bc.lock.redisson;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Redisson 客户端设置，绑定 commons.lock.redisson.*；连接地址取自 Spring 的 RedisProperties。
 */
@ConfigurationProperties(prefix = "commons.lock.redisson")
public class RedissonProperties {

    /**
     * Redisson 业务线程数
     */
    private int threads = 16;

    /**
     * Netty 线程数
     */
    private int nettyThreads = 32;

    /**
     * 编解码器类名，需有无参构造器
     */
    private String codec = "org.redisson.codec.JsonJacksonCodec";

    public int getThreads() {
        return threads;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public int getNettyThreads() {
        return nettyThreads;
    }

    public void setNettyThreads(int nettyThreads) {
        this.nettyThreads = nettyThreads;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }
}
