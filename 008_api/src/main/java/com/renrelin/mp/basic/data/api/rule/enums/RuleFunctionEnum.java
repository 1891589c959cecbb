package com.renrelin.mp.basic.data.api.rule.enums;

/**
 * 规则函数枚举
 *
 */
public enum RuleFunctionEnum {

    /**
    $_IS_NULL     为空        判断为空
    $_IS_NOT_NULL 不为空      判断不为空                     $_IS_NOT_NULL(${Name})
    $_LENGTH      获取长度              	获取字符串长度      $_LENGTH(${name})

    $_LEFT        取左                  从左往右截取字符串n位长度
    ${name} = $_LEFT($name, 1, 2)  表示 name 截取位数 截取起始位置 长度
    $_RIGHT      	取右                  从右往左截取字符串n位长度
    ${name} = $_RIGHT($name, 1, 2)
    $_MID         取中间             	截取字符串中间指定长度
    ${name} = $_MID($name, 2, 3)

    $_NUMBER            字符串取数字值
    $_TO_STR            字符串        转换为字符串
    $_START_WITH        以……开始     判断以……开始                       $_START_WITH(${Name}, "wenzhang")
    $_END_WITH          以……结束		判断以……结束                       $_END_WITH(${Name}, "wenzhang")
    $_CONTAINS          包含			判断是否包含字符串                  $_CONTAINS(${Name},"wenzi")
    $_IS_UNIQUE         校验是否唯一                                    $_IS_UNIQUE(${Name},${Code},${name})

     */


    $_IS_NULL("$_IS_NULL","为空","$_IS_NULL","$_IS_NULL(${field})","判断为空"),

    $_IS_NOT_NULL("$_IS_NOT_NULL","不为空","$_IS_NOT_NULL","$_IS_NOT_NULL(${field})","判断不为空"),

    $_LENGTH("$_LENGTH","获取长度","$_LENGTH","$_LENGTH(${field})","获取字符串长度"),

    /**
     * The LEFT, RIGHT and MID demos take two numeric arguments after the field.
     */
    $_LEFT("$_LEFT","取左","$_LEFT","$_LEFT(${field},1,2)","从左往右截取字符串n位长度"),

    $_RIGHT("$_RIGHT","取右","$_RIGHT","$_RIGHT(${field},1,2)","从右往左截取字符串n位长度"),

    $_MID("$_MID","取中间","$_MID","$_MID(${field},2,3)","截取字符串中间指定长度"),

    $_NUMBER("$_NUMBER","数字取值","$_NUMBER","$_NUMBER(${field})","将字符串取数字值"),

    $_TO_STR("$_TO_STR","字符串取值","$_TO_STR","$_TO_STR(${field})","转换为字符串"),

    /**
     * Text arguments are written in double quotes, as in START_WITH, END_WITH, CONTAINS and
     * REG_EX, while field arguments use ${...}.
     */
    $_START_WITH("$_START_WITH","以……开始","$_START_WITH","$_START_WITH(${field}, \"str\")","判断以……开始"),

    $_END_WITH("$_END_WITH","以……结束","$_END_WITH","$_END_WITH(${field}, \"str\")","判断以……结束"),

    $_CONTAINS("$_CONTAINS","包含","$_CONTAINS","$_CONTAINS(${field},\"str\")","判断是否包含字符串"),

    /**
     * Takes three field references, the only function here with more than one.
     */
    $_IS_UNIQUE("$_IS_UNIQUE","校验是否唯一","$_IS_UNIQUE","$_IS_UNIQUE(${field1},${field2},${field3})","校验是否唯一"),

    /**
     * Both time functions take no arguments, so their demos show empty parentheses.
     */
    $_YESTERDAY_START_TIME("$_YESTERDAY_START_TIME","昨天开始时间","$_YESTERDAY_START_TIME","$_YESTERDAY_START_TIME()","获取昨天开始时间"),

    $_YESTERDAY_END_TIME("$_YESTERDAY_END_TIME","昨天结束时间","$_YESTERDAY_END_TIME","$_YESTERDAY_END_TIME()","获取昨天结束时间"),

    $_REG_EX("$_REG_EX","正则校验","$_REG_EX","$_REG_EX(${field},\"regEx\")","正则校验"),

    ;

    /** 方法CODE */
    private final String code;

    /** 方法名称 */
    private final String name;

    /** 实际方法 */
    private final String method;

    /** demo */
    private final String demo;

    /** 描述 */
    private final String description;

    /**
     * Every constant passes its own constant name as both code and method. The demo shows the call
     * form, with ${...} marking a field reference.
     */
    RuleFunctionEnum(String code, String name, String method, String demo, String description) {
        this.code = code;
        this.name = name;
        this.method = method;
        this.demo = demo;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getDemo() {
        return demo;
    }

    public String getDescription() {
        return description;
    }
}
