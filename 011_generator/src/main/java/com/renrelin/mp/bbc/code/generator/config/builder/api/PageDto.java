/*
 * Supplies the name rule and the overwrite flag for one generated class per entity, and
 * contributes an empty model map on each render. The nested Builder is the only creator of
 * instances, and it hands out the same instance from every get() call.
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
 * 分页查询数据传输对象（PageDto）配置
 */
public class PageDto implements ITemplate {

    private PageDto() {
    }

    /**
     * Default rule: entity Product gives ProductPageDto.
     */
    private ConverterFileName converterFileName = entityName -> entityName + "PageDto";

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
        // 模板直接读取 entity 的导入包，这里不提供额外数据
        return new HashMap<>(16);
    }

    /**
     * 分页查询数据传输对象（PageDto）配置构建者
     */
    public static class Builder extends BaseBuilder {

        private final PageDto pageDto;

        public Builder(@NotNull StrategyConfig strategyConfig) {
            super(strategyConfig);
            this.pageDto = new PageDto();
        }

        /**
         * Replaces the name rule outright. This method and formatFileName write the same field, so
         * whichever is called last decides the name.
         */
        public Builder convertFileName(@NotNull ConverterFileName converter) {
            this.pageDto.converterFileName = converter;
            return this;
        }

        public Builder formatFileName(@NotNull String format) {
            return convertFileName(entityName -> String.format(format, entityName));
        }

        /**
         * 开启文件覆盖生成(默认false)
         */
        public Builder enableFileOverride() {
            // The flag can only go from false to true; the builder has no call that switches
            // overwriting back off.
            this.pageDto.fileOverride = true;
            return this;
        }

        @NotNull
        public PageDto get() {
            return this.pageDto;
        }
    }
}
