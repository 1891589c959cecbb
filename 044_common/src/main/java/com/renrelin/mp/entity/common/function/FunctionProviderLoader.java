/*
 * Minimal contract for accepting a function provider into a registry.
 */
package com.renrelin.mp.entity.common.function;

public interface FunctionProviderLoader {

   /***
    * @Description: 注册实体函数提供者
    */
   void registerFunctionProvider(FunctionProvider functionProvider);

}
