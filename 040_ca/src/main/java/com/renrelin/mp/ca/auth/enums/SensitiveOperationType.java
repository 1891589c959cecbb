package com.renrelin.mp.ca.auth.enums;

/**
 * 敏感操作类型，每种类型各有一个敏感操作验证会话
 */
public enum SensitiveOperationType {
    /**
     * 默认类型，如忘记密码时修改密码
     */
    DEFAULT_TYPE,
    /**
     * 修改用户信息（手机号、邮箱）
     */
    MODIFY_USER_INFO
}
