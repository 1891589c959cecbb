/*
 * Specializes AutoDeclareListener to KafkaDeclareConfig and declares no members of its own.
 */
package com.renrelin.mp.bc.event.anotation.kafka;

import com.renrelin.mp.bc.event.AutoDeclareListener;

public interface KafkaTopicAutoDeclareListener extends AutoDeclareListener<KafkaDeclareConfig>{
}
