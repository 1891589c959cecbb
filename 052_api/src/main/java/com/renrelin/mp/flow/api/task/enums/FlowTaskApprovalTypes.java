/*
 * Lists approval methods, with one constant, EMAIL, pairing the stored type string with a display
 * name; a lookup by stored value must compare getType(), because the constant name EMAIL differs
 * from its type "email".
 */
package com.renrelin.mp.flow.api.task.enums;

/**
 * 审批方式. type为流程方案全局配置approvalTypes中保存的值.
 */
public enum FlowTaskApprovalTypes {
    /**
     * 邮件审批
     */
    EMAIL("email", "邮件审批");

    private final String type;
    private final String name;

    FlowTaskApprovalTypes(String type, String name) {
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
