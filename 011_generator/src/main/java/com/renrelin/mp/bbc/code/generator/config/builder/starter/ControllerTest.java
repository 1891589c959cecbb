/*
 * Configures the controller test template: the file name built from the entity name and whether an
 * existing file may be overwritten. Instances come only from the nested Builder, which changes the
 * single ControllerTest it created and returns that same object from get. renderData adds no
 * values, so the template sees an empty map.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.starter;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 控制器测试（ControllerTest）配置
 */
public class ControllerTest implements ITemplate {

    private ControllerTest() {
    }

    /**
     * The default appends ControllerTest, e.g. Material -> MaterialControllerTest.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "ControllerTest";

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
        // A new map is built on each call, so a caller adding to the result does not affect later
        // renders.
        Map<String, Object> data = new HashMap<>(16);
        return data;
    }

    /**
     * 控制器测试（ControllerTest）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final ControllerTest controllerTest;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.controllerTest = new ControllerTest();
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.controllerTest.converterFileName = converter;
            return this;
        }

        /**
         * Wraps the format in a converter that calls String.format(format, entityName), e.g.
         * "%sIT" gives MaterialIT.
         */
        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.controllerTest.fileOverride = true;
            return this;
        }

        @NotNull
        public ControllerTest get() {
            return this.controllerTest;
        }
    }
}
