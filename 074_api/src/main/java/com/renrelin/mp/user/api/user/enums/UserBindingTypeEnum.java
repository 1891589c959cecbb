/*
 * Lists the kinds of external identity that can be bound to a user, each with a type code, a
 * description and the name of its third-party source. ofType turns a stored type code back into a
 * constant. The code need not equal the constant name: DD_OPEN_ID uses the code DD_USER_ID, so
 * stored values and lookups must use getType, not name().
 */
package com.renrelin.mp.user.api.user.enums;

/**
 * 绑定类型枚举
 *
 */
public enum  UserBindingTypeEnum {

    // ========1. 微信用户身份标识类型
    /** 微信openId */
    WX_OPEN_ID("WX_OPEN_ID", "微信openId","微信"),
    /** 微信unionId */
    WX_UNION_ID("WX_UNION_ID", "微信unionId","微信"),

    // ========2. 企业微信及客户自定义
    /** 企微用户id */
    WX_CP_USER_ID("WX_CP_USER_ID", "企微用户id","企业微信"),
    /** 客户用户名(唯一标识) */
    PG_USERNAME("PG_USERNAME", "示例客户用户名(唯一标识)","示例客户"),

    // ========3. 钉钉用户身份标识类型
    /** 钉钉unionId */
    DD_UNION_ID("DD_UNION_ID", "钉钉unionId","钉钉"),
    /** 钉钉openId */
    DD_OPEN_ID("DD_USER_ID", "钉钉openId","钉钉"),

    // ========4. Azure标识类型
    /** Azure用户名 */
    AZURE_USERNAME("AZURE_USERNAME", "Azure用户名", "Azure"),
    /** Azure AD B2C身份标识 */
    AZURE_AD_B2C_IDENTITY("AZURE_AD_B2C_IDENTITY", "Azure AD B2C身份标识", "Azure"),

    // ========5. LDAP身份标识类型
    /** LDAP身份标识(通常为登录名) */
    LDAP("LDAP", "LDAP身份标识(通常为登录名)", "LDAP"),

    // ========6. 飞书身份标识类型
    /** 飞书用户unionId */
    FEI_SHU_UNION_ID("FEI_SHU_UNION_ID", "飞书用户unionId","飞书"),

    // ========7. Okta
    /** OKTA用户名 */
    OKTA_USERNAME("OKTA_USERNAME", "OKTA用户名","OKTA"),
    /**
     * This semicolon alone ends the constant list, so a new constant can be added above it without
     * editing the previous entry.
     */
    ;

    /**
     * 标识类型
     */
    private final String type;

    /**
     * 描述
     */
    private final String describe;

    /**
     * 第三方应用名
     */
    private final String thirdPartName;

    UserBindingTypeEnum(String type, String describe, String thirdPartName) {
        this.type = type;
        this.describe = describe;
        this.thirdPartName = thirdPartName;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, or null when none matches. A null argument also gives null, because equals on a
     * non-null code is false for null. For example, ofType("DD_USER_ID") gives DD_OPEN_ID, while
     * ofType("DD_OPEN_ID") gives null.
     */
    public static UserBindingTypeEnum ofType(String type) {
        for (UserBindingTypeEnum value : UserBindingTypeEnum.values()) {
            if (value.getType().equals(type)) {
                return value;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Several constants share a name here, for example both WX_ entries give the same name, so it
     * cannot identify a single constant.
     */
    public String getThirdPartName() { return thirdPartName; }

}
