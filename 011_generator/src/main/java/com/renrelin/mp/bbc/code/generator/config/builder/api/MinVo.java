/*
 * Holds the output file-name rule and the overwrite switch for one generated class per entity, and
 * supplies that template's extra model data, which is always a fresh empty map. The private
 * constructor leaves the nested Builder as the only way to get an instance. The builder keeps the
 * single instance it creates and returns that same object from get(), so builder calls made after
 * get() still change the object already handed out.
 */
package com.renrelin.mp.bbc.code.generator.config.builder.api;

import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.BaseBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.function.ConverterFileName;
import com.renrelin.mp.bbc.code.generator.gen.ITemplate;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 精简视图对象（MinVo）配置
 */
public class MinVo implements ITemplate {

    private MinVo() {
    }

    /**
     * Default name rule appends a fixed suffix, so entity User becomes UserMinVo.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "MinVo";

    private boolean fileOverride;

    @NotNull
    public ConverterFileName getConverterFileName() {
        return converterFileName;
    }

    public boolean isFileOverride() {
        return fileOverride;
    }

    /**
     * Each call returns a new mutable map with no entries, so a caller may add to it without
     * affecting later calls.
     */
    @Override
    @NotNull
    public Map<String, Object> renderData(Map<String, String> packageInfo, @NotNull EntityInfo entityInfo) {
        // 模板直接读取 entity 的导入包，这里不提供额外数据
        return new HashMap<>(16);
    }

    /**
     * 精简视图对象（MinVo）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final MinVo minVo;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.minVo = new MinVo();
        }

        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.minVo.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            this.minVo.fileOverride = true;
            return this;
        }

        @NotNull
        public MinVo get() {
            return this.minVo;
        }
    }
}
