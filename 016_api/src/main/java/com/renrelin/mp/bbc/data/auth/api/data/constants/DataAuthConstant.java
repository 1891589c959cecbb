package com.renrelin.mp.bbc.data.auth.api.data.constants;

/**
 * <p>
 * Description: 数据权限常量类
 * </p>
 */
public interface DataAuthConstant {
    /*加密策略基础顺序*/
    int ENCRYPT_STRATEGY_BASE_ORDER = 0;

    /**
     * 条件类型，与生成的SQL逻辑任务有关 FUNC函数;EXPRESSION 表达式
     */
    public enum ConditionType{
        /**
         * Only FUNC, EXP and DIC exist; the EXPRESSION and DICTIONARY wording in field comments
         * means EXP and DIC.
         */
        FUNC,
        EXP,
        DIC
    }

    /**
     * 条件连接符，生成的条件子句使用连接符
     */
    public enum CombineType{
        AND,
        OR
    }

    /**
     * 表达式运算符，生成的条件子句使用运算符
     */
    public enum Operator {
        EQ,IN,GE,LE,GT,LT,NE
    }
}
