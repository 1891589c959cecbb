/*
 * Holds the topic names for permission application approval, rejection and cancellation notices,
 * and each constant's string value is identical to its own name.
 */
package com.renrelin.mp.user.interfaces.topic;

public class PermissionApplyTopic {
    /**
     * 申请权限审批通过
     */
    public static final String PERMISSION_APPLY_COMPLETE_NOTICE_TOPIC = "PERMISSION_APPLY_COMPLETE_NOTICE_TOPIC";

    /**
     * 申请权限审批拒绝
     */
    public static final String PERMISSION_APPLY_REJECT_NOTICE_TOPIC = "PERMISSION_APPLY_REJECT_NOTICE_TOPIC";

    /**
     * 申请权限审批取消
     */
    public static final String PERMISSION_APPLY_CANCEL_NOTICE_TOPIC = "PERMISSION_APPLY_CANCEL_NOTICE_TOPIC";
}
