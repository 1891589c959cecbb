/*
 * Callback that receives a typed AutoDeclareConfig subclass to customize.
 */
package com.renrelin.mp.bc.event;

public interface AutoDeclareListener<T extends AutoDeclareConfig> {

    void customConfigure(T t);
}
