package com.renrelin.mp.bc.common.context.micorservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Spring Cloud 下的附件上下文, ServiceContext 按类名反射加载, 每个 ServiceContext 持有一个实例.
 * Keys are stored with the context prefix, so "req.userId" is kept as "x-renrelin-context-req.userId".
 *
 */
public class SpringCloudMicroServiceContext extends AbstractMicroServiceContext {

    private final Map<String, Object> attachments = new ConcurrentHashMap<>();

    /**
     * A null value removes the key, as in ServiceContext.set.
     */
    @Override
    public void setAttachment(String key, Object value) {
        if (value == null) {
            attachments.remove(createContextKey(key));
        } else {
            attachments.put(createContextKey(key), value);
        }
    }

    @Override
    public Object getAttachment(String key) {
        return attachments.get(createContextKey(key));
    }

    @Override
    public void removeAttachment(String key) {
        attachments.remove(createContextKey(key));
    }

    @Override
    public Map<String, Object> getAttachments() {
        return attachments;
    }

    @Override
    public void removeContext() {
        attachments.clear();
    }
}
