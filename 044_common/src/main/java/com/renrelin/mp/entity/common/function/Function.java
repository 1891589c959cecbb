package com.renrelin.mp.entity.common.function;

import java.util.Set;

/**
 * 实体函数定义接口
 *
 **/
public interface Function<T> {

    /**
     * 实体函数名称
     * @return
     */
    String getName();

    /**
     * 实体函数说明
     * @return
     */
    String getDescription();

    /**
     * 支持实体
     * @return
     */
    Set<String> supportEntities();

    /**
     * 实体函数执行方法
     * @param input
     * @return
     */
    Object invoke(T input);

}
