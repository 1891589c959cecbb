/*
 * Sets naming and overwrite behaviour for one generated class per entity and contributes an empty
 * model, so its template relies only on data supplied elsewhere. Instances are created only
 * through the nested Builder. Its get() returns the one instance it built, so settings applied
 * after get() still reach that object.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.context;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 应用服务测试（ApplicationServiceTest）配置
 */
public class ApplicationServiceTest implements ITemplate {

    private ApplicationServiceTest() {
    }

    /**
     * Default rule: entity Account gives AccountApplicationServiceTest.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "ApplicationServiceTest";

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
        // Returns a new empty map on each call; the initial capacity of 16 only presizes the table
        // and adds no entries.
        Map<String, Object> data = new HashMap<>(16);
        return data;
    }

    /**
     * 应用服务测试（ApplicationServiceTest）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final ApplicationServiceTest applicationServiceTest;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.applicationServiceTest = new ApplicationServiceTest();
        }

        /**
         * A converter passed here, or one built by formatFileName, replaces the previous rule, so
         * the last call wins.
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.applicationServiceTest.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            // Once set true, the flag cannot be reset through the builder.
            this.applicationServiceTest.fileOverride = true;
            return this;
        }

        @NotNull
        public ApplicationServiceTest get() {
            return this.applicationServiceTest;
        }
    }
}
