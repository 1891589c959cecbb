/*
 * Lists the states of a permission application. Each state pairs a status code with a short
 * description.
 */
package com.renrelin.mp.user.api.permission.enums;

/**
 * 权限申请状态枚举
 */
public enum PermissionApplyStatusEnum {

    APPLY("APPLY", "申请中"),

    SUCCESS("SUCCESS", "申请成功"),

    FAIL("FAIL", "申请失败"),

    CLOSE("CLOSE", "申请关闭");

    /**
     * For every constant this holds the constant's own name; for example, SUCCESS holds "SUCCESS".
     */
    private final String status;

    private final String describe;

    PermissionApplyStatusEnum(String status, String describe) {
        this.status = status;
        this.describe = describe;
    }

    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }
}
