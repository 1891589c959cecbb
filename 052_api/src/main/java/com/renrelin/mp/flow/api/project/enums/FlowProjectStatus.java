/*
 * Lifecycle state of a flow project: draft, enabled or disabled.
 */
package com.renrelin.mp.flow.api.project.enums;

/**
 * 流程项目状态
 */
public enum FlowProjectStatus {
    DRAFT,
    ENABLED,
    DISABLED
    ;
}
