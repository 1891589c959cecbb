/*
 * Static slot for the ShardingSphere ContextManager: the initializer's lifecycle callbacks set it
 * on initialization and clear it on destruction, and the initializer's constructor reads it.
 */
package com.renrelin.mp.bc.sharding.tablescanner;

import org.apache.shardingsphere.mode.manager.ContextManager;

/**
 * @ClassName ContextManagerHolder
 * @Description  ContextManager 持有类
 **/
public class ContextManagerHolder {

    private static ContextManager contextManager;

    // 私有构造方法
    private ContextManagerHolder() {
    }

    public static ContextManager getContextManager() {
        return contextManager;
    }

    public static void setContextManager(ContextManager contextManager) {
        ContextManagerHolder.contextManager = contextManager;
    }
}
