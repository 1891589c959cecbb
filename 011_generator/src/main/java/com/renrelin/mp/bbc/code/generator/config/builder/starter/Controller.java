/*
 * Configures the controller template: how an entity name becomes the controller file name, whether
 * an existing file may be overwritten, and which values the template receives. A Controller can
 * only be created through its nested Builder, which holds the StrategyConfig and changes the one
 * instance it creates. get hands back that same instance, so builder calls made after get still
 * affect it. renderData reads class names that EntityInfo computes in processTable, so
 * processTable must have run first.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.starter;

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
 * 控制器（Controller）配置
 */
public class Controller implements ITemplate {

    private Controller() {
    }

    /**
     * The default appends Controller, e.g. entity Material -> MaterialController.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "Controller";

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
        // 请求路径为 /api/ 加实体名的首字母小写形式，如 MaterialGroup -> /api/materialGroup
        data.put("controllerMapping", "/api/" + Strings.camelName(entityInfo.getEntityName()));
        // The import list has six entries in a fixed order. Each entry is built by
        // formatPackageInfo from a package key such as Api and the matching class name taken from
        // the entity.
        data.put("controllerImport", Arrays.asList(
                formatPackageInfo(packageInfo, "Api", entityInfo, entityInfo.getApiName()),
                formatPackageInfo(packageInfo, "CreateDto", entityInfo, entityInfo.getCreateDtoName()),
                formatPackageInfo(packageInfo, "ModifyDto", entityInfo, entityInfo.getModifyDtoName()),
                formatPackageInfo(packageInfo, "PageDto", entityInfo, entityInfo.getPageDtoName()),
                formatPackageInfo(packageInfo, "Vo", entityInfo, entityInfo.getVoName()),
                formatPackageInfo(packageInfo, "ListVo", entityInfo, entityInfo.getListVoName())));
        return data;
    }

    /**
     * 控制器（Controller）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final Controller controller;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.controller = new Controller();
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.controller.converterFileName = converter;
            return this;
        }

        /**
         * The format receives the entity name as its one %s argument, e.g. "%sRest" turns Material
         * into MaterialRest; a format without a specifier ignores the name.
         */
        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.controller.fileOverride = true;
            return this;
        }

        @NotNull
        public Controller get() {
            return this.controller;
        }
    }
}
