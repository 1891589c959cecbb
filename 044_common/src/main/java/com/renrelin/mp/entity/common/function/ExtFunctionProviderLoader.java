package com.renrelin.mp.entity.common.function;

import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;

import java.util.List;

/**
 * 实体函数提供者加载接口
 *
 **/
public interface ExtFunctionProviderLoader extends FunctionProviderLoader {

    /**
     * 注册外部实体函数提供者
     **/
    void registerExtFunctionProvider();

    /**
     * 加载实体函数提供者
     * @param functionProviderDefine 实体函数提供者定义
     * @return
     */
    FunctionProvider load(FunctionProviderDefinitionVo functionProviderDefine);

    /**
     * 根据实体函数提供者Key获取实体函数提供者
     * @param providerKey 实体函数提供者Key
     * @return
     */
    FunctionProvider getByProviderKey(String providerKey);

    /**
     * 根据实体函数提供者类名获取实体函数提供者
     * @param providerClassName 实体函数提供者类名
     * @return
     */
    FunctionProvider getByProviderClassName(String providerClassName);

    /**
     * 获取已加载的实体函数提供者
     * @return
     */
    List<FunctionProvider> getLoadedFunctionProviders();

    /**
     * 启用实体函数提供者
     * @param functionProviderDefinition 实体函数提供者定义
     */
    void enable(FunctionProviderDefinitionVo functionProviderDefinition);

    /**
     * 禁用实体函数提供者
     * @param functionProviderDefinition 实体函数提供者定义
     */
    void disable(FunctionProviderDefinitionVo functionProviderDefinition);

}
