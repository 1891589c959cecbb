/*
 * Used as the @Morph parameter type in OverrideArgsPlugin; call runs the intercepted method with
 * the given arguments.
 */
package com.renrelin.mp.bc.context.agent.common.bind;

public interface OverrideCallable {

    Object call(Object[] args);
}
