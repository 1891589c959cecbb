/*
 * Per-listener Kafka topic settings handed to customizer beans before a topic is declared. The
 * defaults are one partition and a replication factor of one, and both values become the NewTopic
 * that the Kafka post-processor registers.
 */
package com.renrelin.mp.bc.event.anotation.kafka;

import com.renrelin.mp.bc.event.AutoDeclareConfig;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

/**
 * Kafka topic 声明配置，自动声明前可由 {@link KafkaTopicAutoDeclareListener} 修改
 */
public class KafkaDeclareConfig extends AutoDeclareConfig {

    /** 分区数 */
    private int numPartitions = 1;
    /** 副本数 */
    private short replicationFactor = 1;

    public KafkaDeclareConfig(FrameworkEventListener frameworkEventListener) {
        super(frameworkEventListener);
    }

    public int getNumPartitions() {
        return numPartitions;
    }

    public void setNumPartitions(int numPartitions) {
        this.numPartitions = numPartitions;
    }

    public short getReplicationFactor() {
        return replicationFactor;
    }

    public void setReplicationFactor(short replicationFactor) {
        this.replicationFactor = replicationFactor;
    }
}
