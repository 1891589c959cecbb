/*
 * Sets naming and overwrite behaviour for one generated class per entity and builds its template
 * model. The model holds a converted form of the class name and the qualified imports the class
 * needs from the entity's other generated artifacts. renderData reads every name from EntityInfo
 * and resolves each one through formatPackageInfo, using the package key of its artifact. The
 * nested Builder creates and keeps the single instance that get() returns.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;
import com.renrelin.mp.bc.common.utils.Strings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 应用服务（ApplicationService，实现 Api）配置
 */
public class ApplicationService implements ITemplate {

    private ApplicationService() {
    }

    /**
     * Default rule: entity Account gives AccountApplicationService.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "ApplicationService";

    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        // Stores the application service name after Strings.camelName under its own key, so the
        // template has this form next to the unchanged type name.
        data.put("ordinaryApplicationServiceName", Strings.camelName(entityInfo.getApplicationServiceName()));
        // Lists nine imports in a fixed order: the Api it implements, the three DTOs, the two view
        // objects, the entity, the query and the service. Each import pairs a package key with the
        // matching name from EntityInfo. Arrays.asList returns a fixed-size list, so any later
        // attempt to add an import throws UnsupportedOperationException.
        data.put("applicationServiceImport", Arrays.asList(
                formatPackageInfo(packageInfo, "Api", entityInfo, entityInfo.getApiName()),
                formatPackageInfo(packageInfo, "CreateDto", entityInfo, entityInfo.getCreateDtoName()),
                formatPackageInfo(packageInfo, "ModifyDto", entityInfo, entityInfo.getModifyDtoName()),
                formatPackageInfo(packageInfo, "PageDto", entityInfo, entityInfo.getPageDtoName()),
                formatPackageInfo(packageInfo, "Vo", entityInfo, entityInfo.getVoName()),
                formatPackageInfo(packageInfo, "ListVo", entityInfo, entityInfo.getListVoName()),
                formatPackageInfo(packageInfo, "Entity", entityInfo, entityInfo.getEntityName()),
                formatPackageInfo(packageInfo, "Query", entityInfo, entityInfo.getQueryName()),
                formatPackageInfo(packageInfo, "Service", entityInfo, entityInfo.getServiceName())));
        return data;
    }

    /**
     * 应用服务（ApplicationService，实现 Api）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final ApplicationService applicationService;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.applicationService = new ApplicationService();
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.applicationService.converterFileName = converter;
            return this;
        }

        /**
         * For example, "%sAppService" with entity Account yields AccountAppService; the last
         * naming call on the builder wins.
         */
        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.applicationService.fileOverride = true;
            return this;
        }

        @NotNull
        public ApplicationService get() {
            return this.applicationService;
        }
    }
}
