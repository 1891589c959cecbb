/*
 * Supplies the template data for a Feign auto-configuration file. It provides a dependency entry
 * that describes one bean method, plus the imports of the feign service, api and client types.
 * renderData stores both under the two public key constants, which the template reads, so renaming
 * a constant changes the variable name the template sees. Only the nested Builder creates
 * instances and it exposes one object through get(). Apart from the overwrite flag there is no
 * file-name converter here.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.feignstarter;

import com.renrelin.mp.bbc.code.generator.config.ContextConf;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>FeignAuto配置提供类</p>
 */
public class FeignAutoConfiguration implements ITemplate {

    /**
     * 模板变量：FeignAuto依赖
     */
    public static final String FEIGN_AUTO_DEPENDENCY = "feignAutoDependency";

    /**
     * 模板变量：导入项
     */
    public static final String FEIGN_AUTO_IMPORT = "feignAutoImport";

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    private FeignAutoConfiguration() {
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        data.put(FEIGN_AUTO_DEPENDENCY, buildFeignConfDependency(entityInfo));
        data.put(FEIGN_AUTO_IMPORT, buildImportList(packageInfo, entityInfo));
        return data;
    }

    /**
     * The list order is feign service, api, client, and Arrays.asList makes it fixed size.
     */
    private List<String> buildImportList(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        String importFeignService = formatPackageInfo(packageInfo, "FeignService", entityInfo, entityInfo.getFeignServiceName());
        String importApi = formatPackageInfo(packageInfo, "Api", entityInfo, entityInfo.getApiName());
        String importClient = formatPackageInfo(packageInfo, "Client", entityInfo, entityInfo.getClientName());
        return Arrays.asList(importFeignService, importApi, importClient);
    }

    /**
     * Builds a one-entry map. Its key describes a method named by the camelName of the feign
     * service name, declared to return the api type but actually returning the feign service type.
     * Its value maps the client type name to its camelName form. For UserFeignService, UserApi and
     * UserClient, the key has return type UserApi and actual type UserFeignService. Both singleton
     * maps are immutable.
     */
    private Map<ContextConf, Map<String, String>> buildFeignConfDependency(EntityInfo entityInfo) {
        return Collections.singletonMap(
                contextConf(Strings.camelName(entityInfo.getFeignServiceName()), entityInfo.getApiName(), entityInfo.getFeignServiceName()),
                Collections.singletonMap(entityInfo.getClientName(), Strings.camelName(entityInfo.getClientName()))
        );
    }

    private ContextConf contextConf(String methodName, String returnType, String actualReturnType) {
        ContextConf contextConf = new ContextConf();
        contextConf.setMethodName(methodName);
        contextConf.setActualReturnType(actualReturnType);
        contextConf.setReturnType(returnType);
        return contextConf;
    }

    public static class Builder extends BaseBuilder {

        private final FeignAutoConfiguration feignAutoConfiguration = new FeignAutoConfiguration();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        public Builder enableFileOverride() {
            feignAutoConfiguration.fileOverride = true;
            return this;
        }

        @NotNull
        public FeignAutoConfiguration get() {
            return feignAutoConfiguration;
        }
    }
}
