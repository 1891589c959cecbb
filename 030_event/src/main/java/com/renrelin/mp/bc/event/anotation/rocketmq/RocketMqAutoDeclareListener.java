/*
 * Specializes AutoDeclareListener to RocketMqDeclareConfig and declares no members of its own.
 */
package com.renrelin.mp.bc.event.anotation.rocketmq;

import com.renrelin.mp.bc.event.AutoDeclareListener;

public interface RocketMqAutoDeclareListener extends AutoDeclareListener<RocketMqDeclareConfig> {
}
