/*
 * Builds, for one entity, the model of two bean factory methods plus the imports those methods
 * need, stored under the two public constants. renderData creates one ContextConf per method
 * through contextConf and maps it to that method's single parameter. It then adds the import list
 * from buildImportList. Unlike the other template configurations here, it has no file-name
 * converter. The nested Builder only turns on overwriting and returns the instance created in its
 * field initializer.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.ContextConf;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * context 模块的 Bean 配置类。每张表贡献两个 Bean 方法：Service（参数为 Repository）
 * 与 ApplicationService（声明为 Api，参数为 Service），由引擎汇总后输出一个配置类。
 */
public class ContextBeanConfiguration implements ITemplate {

    public static final String CONTEXT_CONFIG_DEPENDENCY = "contextConfigDependency";
    public static final String CONTEXT_CONFIG_IMPORT = "contextConfigImport";

    private boolean fileOverride;

    private ContextBeanConfiguration() {
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        // LinkedHashMap keeps insertion order, so the service method comes first and the
        // application service method second. Each value is an immutable one-entry map from
        // parameter type to parameter name.
        Map<ContextConf, Map<String, String>> dependency = new LinkedHashMap<>();
        // With service name OrderService, the method name is Strings.camelName of OrderService.
        // The declared and actual return types are both OrderService, and the one parameter is
        // typed by the mapper name.
        dependency.put(contextConf(Strings.camelName(entityInfo.getServiceName()), entityInfo.getServiceName(), entityInfo.getServiceName()),
                Collections.singletonMap(entityInfo.getMapperName(), Strings.camelName(entityInfo.getMapperName())));
        // Here the declared and actual return types differ: the method is declared to return the
        // Api type but builds the application service class.
        dependency.put(contextConf(Strings.camelName(entityInfo.getApplicationServiceName()), entityInfo.getApiName(), entityInfo.getApplicationServiceName()),
                Collections.singletonMap(entityInfo.getServiceName(), Strings.camelName(entityInfo.getServiceName())));
        data.put(CONTEXT_CONFIG_DEPENDENCY, dependency);
        data.put(CONTEXT_CONFIG_IMPORT, buildImportList(packageInfo, entityInfo));
        return data;
    }

    /**
     * Covers every return and parameter type of both methods in a fixed-size list: service,
     * repository, Api and application service.
     */
    private List<String> buildImportList(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        return Arrays.asList(
                formatPackageInfo(packageInfo, "Service", entityInfo, entityInfo.getServiceName()),
                formatPackageInfo(packageInfo, "Repository", entityInfo, entityInfo.getMapperName()),
                formatPackageInfo(packageInfo, "Api", entityInfo, entityInfo.getApiName()),
                formatPackageInfo(packageInfo, "ApplicationService", entityInfo, entityInfo.getApplicationServiceName()));
    }

    /**
     * The arguments run methodName, returnType, actualReturnType. Swapping the last two would swap
     * the declared type and the built type.
     */
    private ContextConf contextConf(String methodName, String returnType, String actualReturnType) {
        ContextConf contextConf = new ContextConf();
        contextConf.setMethodName(methodName);
        contextConf.setActualReturnType(actualReturnType);
        contextConf.setReturnType(returnType);
        return contextConf;
    }

    /**
     * Bean 配置类构建者
     */
    public static class Builder extends BaseBuilder {

        private final ContextBeanConfiguration contextBeanConfiguration = new ContextBeanConfiguration();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.contextBeanConfiguration.fileOverride = true;
            return this;
        }

        @NotNull
        public ContextBeanConfiguration get() {
            return contextBeanConfiguration;
        }
    }
}
