/*
 * Specializes AutoDeclareListener to RabbitmqDeclareConfig and declares no members of its own.
 */
package com.renrelin.mp.bc.event.anotation.rabbitmq;

import com.renrelin.mp.bc.event.AutoDeclareListener;

public interface RabbitmqAutoDeclareListener extends AutoDeclareListener<RabbitmqDeclareConfig>{
}
