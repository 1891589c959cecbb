/*
 * Contract for generators that match a method name and complete its SQL frame per call.
 */
package com.renrelin.mp.bc.dal.generate;

import com.renrelin.mp.bc.dal.SqlCommand;

import java.lang.reflect.Method;

public interface InterceptSqlGenerator {

    boolean match(String methodName);

    SqlCommand merge(Method method, Class<?> mapper, Object target, String sqlFrame);

}
