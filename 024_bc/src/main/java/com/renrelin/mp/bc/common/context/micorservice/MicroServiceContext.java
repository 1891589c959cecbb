/*
 * Attachment store that ServiceContext mirrors values into and falls back to, with a shared key
 * prefix.
 */
package com.renrelin.mp.bc.common.context.micorservice;

import java.util.Map;

public interface MicroServiceContext {
    String CONTEXT_PREFIX = "x-renrelin-context-";

    void setAttachment(String key, Object value);

    Object getAttachment(String key);

    void removeAttachment(String key);

    Map<String, Object> getAttachments();

    void removeContext();
}
