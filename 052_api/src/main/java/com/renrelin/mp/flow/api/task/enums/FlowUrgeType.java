/*
 * Names the two urge methods, each pairing a type string equal to its constant name with a display
 * label, so getType() and the built-in name() return the same text while getName() returns the
 * label.
 */
package com.renrelin.mp.flow.api.task.enums;

/**
 * 催办方式: 发起人催办或已审批人催办.
 */
public enum FlowUrgeType {
    /**
     * 发起人催办
     */
    STARTER_URGE("STARTER_URGE", "发起人催办"),

    /**
     * 已审批人催办
     */
    FIN_ASSIGNEE_URGE("FIN_ASSIGNEE_URGE", "已审批人催办");

    private final String type;
    private final String name;

    FlowUrgeType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
