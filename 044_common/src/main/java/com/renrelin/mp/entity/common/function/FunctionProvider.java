package com.renrelin.mp.entity.common.function;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 实体函数提供者接口
 *
 **/
public interface FunctionProvider {

    /**
     * 实体函数提供者标识
     * @return
     */
    String getProviderKey();

    /**
     * 初始化方法
     */
    void init();

    /**
     * 注册实体函数
     * @param function
     */
    void registerFunction(Function function);

    /**
     * 支持的实体函数
     * @return
     */
    List<Function> supportFunctions();

    /**
     * 根据实体函数名获取实体函数
     * @param functionName 实体函数名
     * @return
     */
    Function getFunction(String functionName);

    /**
     * 支持的中心，默认为空
     * @return
     */
    default Set<String> supportCenters() {
        return Collections.emptySet();
    }

    /**
     * 支持的领域，默认为空
     * @return
     */
    default Set<String> supportDomains() {
        return Collections.emptySet();
    }

    /**
     * 卸载
     */
    default void dispose(){

    }

    /**
     * 判断是否启用
     */
    default boolean enable(){
        return true;
    }


}
