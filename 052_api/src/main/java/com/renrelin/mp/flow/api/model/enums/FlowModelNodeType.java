/*
 * Maps each node kind of a process model to its frontType string and back, and tells which kinds
 * may have more than one outgoing line.
 */
package com.renrelin.mp.flow.api.model.enums;

import java.util.HashMap;
import java.util.Map;

public enum FlowModelNodeType {

    START("node-start"),
    END("node-end"),
    APPROVAL("node-approval"),
    SERVICE("node-server"),
    SCRIPT("node-script"),
    RECEIVE("node-signal"),
    /**
     * 人工节点
     */
    MANUAL("node-manual"),
    EXCLUSIVE_GATEWAY("exclusive-gateway"),
    PARALLEL_GATEWAY("parallel-gateway"),
            ;

    /**
     * Filled once when the enum loads. Lookups for an unknown or null string return null:
     * 'node-server' gives SERVICE, but 'node-service' gives null.
     */
    private static final Map<String, FlowModelNodeType> FRONT_TYPE_MAP;

    static {
        FRONT_TYPE_MAP = new HashMap<>();
        for (FlowModelNodeType value : FlowModelNodeType.values()) {
            FRONT_TYPE_MAP.put(value.getFrontType(), value);
        }
    }

    public static FlowModelNodeType findByFrontType(String frontType) {
        return FRONT_TYPE_MAP.get(frontType);
    }

    private final String frontType;

    FlowModelNodeType(String frontType) {
        this.frontType = frontType;
    }

    public String getFrontType() {
        return frontType;
    }

    /**
     * Only the two gateway kinds return true.
     */
    public boolean allowMultiOut() {
        return this == EXCLUSIVE_GATEWAY || this == PARALLEL_GATEWAY;
    }
}
