/*
 * Configures generation of a Feign service file per entity. The output name comes from a
 * replaceable converter, and overwriting is opt-in. renderData supplies the template with the
 * camelName of the feign service name and seven import strings. The private constructor leaves the
 * nested Builder as the only creator. Its setters change one instance that get() hands back each
 * time, so later builder calls still affect an object already returned.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.feignstarter;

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
 * <p>Feign Service 文件配置</p>
 */
public class FeignService implements ITemplate {

    private FeignService(){}

    /**
     * 文件名称
     */
    private ConverterFileName converterFileName = entityName -> entityName + "FeignService";

    /**
     * 是否覆盖已有的文件
     */
    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    @NotNull
    @Override
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        Map<String, Object> data = new HashMap<>(16);
        data.put("ordinaryFeignServiceName", Strings.camelName(entityInfo.getFeignServiceName()));
        String importApi = formatPackageInfo(packageInfo, "Api", entityInfo, entityInfo.getApiName());
        String importClient = formatPackageInfo(packageInfo, "Client", entityInfo, entityInfo.getClientName());
        String importCreateDto = formatPackageInfo(packageInfo, "CreateDto", entityInfo, entityInfo.getCreateDtoName());
        String importModifyDto = formatPackageInfo(packageInfo, "ModifyDto", entityInfo, entityInfo.getModifyDtoName());
        String importPageDto = formatPackageInfo(packageInfo, "PageDto", entityInfo, entityInfo.getPageDtoName());
        String importVo = formatPackageInfo(packageInfo, "Vo", entityInfo, entityInfo.getVoName());
        String importListVo = formatPackageInfo(packageInfo, "ListVo", entityInfo, entityInfo.getListVoName());
        // The import order is api, client, then the create, modify and page DTOs, vo and list vo.
        // This is the client template's set with the api and client types added in front.
        data.put("feignServiceImport", Arrays.asList(importApi, importClient, importCreateDto, importModifyDto,
                importPageDto, importVo, importListVo));
        return data;
    }

    public static class Builder extends BaseBuilder {

        private final FeignService service = new FeignService();

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            service.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            // Wraps a String.format pattern as a converter, so "%sRemoteService" with User gives
            // UserRemoteService. A pattern that does not fit is only reported when the converter
            // runs.
            return convertFileName(entityName -> String.format(format, entityName));
        }

        public Builder enableFileOverride() {
            service.fileOverride = true;
            return this;
        }

        @NotNull
        public FeignService get() {
            return service;
        }
    }
}
