package com.renrelin.mp.ca.auth;

import java.util.Arrays;
import java.util.List;

/**
 * 登陆类型
 * ACCOUNT 账户
 * MOBILE 手机
 * MOBILE_PASSWORD 手机密码
 * EMAIL 邮箱
 * EMAIL_PASSWORD 邮箱密码
 * USER_BINDING 已绑定模式
 * SELECT_USER 选择{@link com.renrelin.mp.ca.auth.vo.UserSelectVo}时使用
 */
public enum AuthType {
    ACCOUNT,
    MOBILE,
    MOBILE_PASSWORD,
    EMAIL,
    EMAIL_PASSWORD,
    USER_BINDING,

    SELECT_USER;

    /**
     * 判断是否需要密码
     *
     * @param authType 输入的
     * @return 是否需要
     */
    public static boolean isNeedPassword(AuthType authType) {
        // Only ACCOUNT, EMAIL_PASSWORD and MOBILE_PASSWORD need a password. A null argument
        // returns false, because equals against null is false.
        List<AuthType> authTypes = Arrays.asList(ACCOUNT, EMAIL_PASSWORD, MOBILE_PASSWORD);
        for (AuthType type : authTypes) {
            if (type.equals(authType)) {
                return true;
            }

        }
        return false;
    }
}
