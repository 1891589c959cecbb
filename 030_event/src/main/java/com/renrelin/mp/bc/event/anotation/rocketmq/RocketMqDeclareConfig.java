/*
 * Declare settings for RocketMQ topic creation, adding a queue count to AutoDeclareConfig.
 */
package com.renrelin.mp.bc.event.anotation.rocketmq;

import com.renrelin.mp.bc.event.AutoDeclareConfig;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

public class RocketMqDeclareConfig extends AutoDeclareConfig {


    public RocketMqDeclareConfig(FrameworkEventListener frameworkEventListener) {
        super(frameworkEventListener);
    }

    /**
     * Queue count for auto-created topics; RocketMqAutoDeclareListener customizers may change it
     * before the topic is created.
     */
    private int queueNum = 16; //默认队列数

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }
}
