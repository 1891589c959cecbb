package com.renrelin.mp.bc.es.dal.genarate;

import java.lang.reflect.Method;

/**
 * generator 基础接口
 * 方法定义交由子类实现
 */
public interface Generator {
    /**
     * get match flag
     * @param method repository method
     * @return 匹配结果
     */
    default boolean match(Method method) {
        // By default nothing matches, so an implementation is only ever selected if it overrides
        // this.
        return false;
    }

}
