/*
 * Contract for generators: match claims a mapper method, and generate builds its SqlCommand.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.dal.SqlCommand;

import java.lang.reflect.Method;

/**
 * sql 生成接口
 *
 */
public interface SqlGenerator {

    /**
     * 方法生成的sql类型必须匹配
     */
    boolean match(Method method);

    SqlCommand generate(Method method, Class<?> mapperClass);

}
