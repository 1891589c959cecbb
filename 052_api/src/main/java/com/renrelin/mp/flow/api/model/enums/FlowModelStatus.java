package com.renrelin.mp.flow.api.model.enums;

/**
 * Lifecycle state of a model: draft, enabled or disabled.
 */
public enum FlowModelStatus {

    /** 草稿 */
    DRAFT,

    /** 启用 */
    ENABLED,

    /** 禁用 */
    DISABLED;
}
