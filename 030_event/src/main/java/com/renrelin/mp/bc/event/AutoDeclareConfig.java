/*
 * Immutable holder for one FrameworkEventListener value, which is set in the constructor and read
 * back through the getter. AutoDeclareListener callbacks receive subclasses of it.
 */
package com.renrelin.mp.bc.event;

import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

public class AutoDeclareConfig {

    private final FrameworkEventListener frameworkEventListener;

    public AutoDeclareConfig(FrameworkEventListener frameworkEventListener) {
        this.frameworkEventListener = frameworkEventListener;
    }

    public FrameworkEventListener getFrameworkEventListener() {
        return frameworkEventListener;
    }

}
