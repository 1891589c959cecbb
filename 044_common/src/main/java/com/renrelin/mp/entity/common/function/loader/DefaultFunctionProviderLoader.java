/*
 * Loads enabled external function providers at application start. As a CommandLineRunner it spawns
 * a background thread that optionally waits a configured delay and fetches the enabled provider
 * definitions from FunctionProviderDefinitionApi. It then passes each definition through the
 * inherited download-and-load path into registerFunctionProvider. Failures are logged per
 * definition, so one bad provider does not stop the rest.
 */
package com.renrelin.mp.entity.common.function.loader;

import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.entity.common.config.EntityCommonProperties;
import com.renrelin.mp.entity.common.function.ExtFunctionProviderLoader;

import java.util.List;

import org.springframework.boot.CommandLineRunner;

/**
 * 实体函数提供者加载
 *
 **/
public class DefaultFunctionProviderLoader extends JarDownloadExtFunctionProvider implements ExtFunctionProviderLoader, CommandLineRunner {

    private final FunctionProviderDefinitionApi functionProviderDefinitionApi;

    private final EntityCommonProperties entityCommonProperties;

    public DefaultFunctionProviderLoader(FunctionProviderDefinitionApi functionProviderDefinitionApi,EntityCommonProperties entityCommonProperties){
        this.functionProviderDefinitionApi = functionProviderDefinitionApi;
        this.entityCommonProperties = entityCommonProperties;
    }

    @Override
    public void registerExtFunctionProvider(){

        // The delay is configured in seconds and multiplied into milliseconds for sleep, e.g. 5
        // becomes 5000 ms; zero or a negative value skips waiting.
        if (entityCommonProperties.getLoadFunctionProviderAtStartDelaySeconds() > 0){
            try {
                Thread.sleep(entityCommonProperties.getLoadFunctionProviderAtStartDelaySeconds() * 1000);
            } catch (InterruptedException e) {
                // After an interrupt the thread's flag is restored and loading still goes ahead.
                logger.error(e.getMessage(), e);
                Thread.currentThread().interrupt();
            }
        }
        List<FunctionProviderDefinitionVo> functionProviderDefinitionVoList = functionProviderDefinitionApi.listEnableFunctionProviders();
        for(FunctionProviderDefinitionVo definition : functionProviderDefinitionVoList){
            logger.info("registerExtFunctionProvider:{}",definition.getProviderKey());
            try {
                // load returns null when it fails internally, and registerFunctionProvider rejects
                // null with IllegalArgumentException, which this catch logs.
                registerFunctionProvider(this.load(definition));
            }catch (Exception e){
                logger.error("registerFunctionProvider error!", e);
            }
        }
    }

    @Override
    public void run(String... args) throws Exception {
        //加载函数提供者： 重试机制尚未加入
        new Thread(() -> {
            try {
                registerExtFunctionProvider();
            } catch (Exception e) {
                logger.error("registerExtFunctionProvider error!",e);
            }
        }).start();

    }

}
