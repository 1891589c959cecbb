package com.renrelin.mp.bc.common.context.micorservice;

public abstract class AbstractMicroServiceContext implements MicroServiceContext {

    /**
     * Adds the prefix only once, e.g. "a" becomes "x-renrelin-context-a". A null key becomes the
     * prefix plus "null".
     */
    public static String createContextKey(String key) {
        return (key != null && key.startsWith(CONTEXT_PREFIX)) ? key : CONTEXT_PREFIX + key;
    }
}
