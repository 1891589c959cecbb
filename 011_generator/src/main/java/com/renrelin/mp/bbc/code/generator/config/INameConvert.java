/*
 * Turns table and column names into Java entity and property names. DefaultNameConvert reads the
 * naming strategy and the prefix and suffix sets from the StrategyConfig on every call. It strips
 * the prefix, then the suffix. Only then does it apply underscore-to-camel conversion, and only
 * when that strategy is chosen.
 */
package com.renrelin.mp.bbc.code.generator.config;

import com.renrelin.mp.bbc.code.generator.config.model.EntityField;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;
import com.renrelin.mp.bbc.code.generator.config.rules.NamingStrategy;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 名称转换：表名转实体名，字段名转属性名
 */
public interface INameConvert {

    /**
     * 执行实体名称转换
     *
     * @param entityInfo 表信息
     * @return 实体名称（首字母大写）
     */
    @NotNull
    String entityNameConvert(@NotNull EntityInfo entityInfo);

    /**
     * 执行属性名称转换
     *
     * @param field 字段信息
     * @return 属性名称
     */
    @NotNull
    String propertyNameConvert(@NotNull EntityField field);

    /**
     * 默认名称转换：按实体的命名策略，先去掉表（字段）前后缀再转换
     */
    class DefaultNameConvert implements INameConvert {

        private final StrategyConfig strategyConfig;

        public DefaultNameConvert(StrategyConfig strategyConfig) {
            this.strategyConfig = strategyConfig;
        }

        @Override
        public @NotNull String entityNameConvert(@NotNull EntityInfo entityInfo) {
            // Uses the table prefix and suffix sets with the entity naming strategy, then
            // capitalizes the first letter of the result.
            return NamingStrategy.capitalFirst(processName(entityInfo.getName(), strategyConfig.entity().getNaming(),
                    strategyConfig.getTablePrefix(), strategyConfig.getTableSuffix()));
        }

        @Override
        public @NotNull String propertyNameConvert(@NotNull EntityField field) {
            // Uses the field prefix and suffix sets with the column naming strategy. Unlike entity
            // names, the first letter is kept as produced.
            return processName(field.getColumnName(), strategyConfig.entity().getColumnNaming(),
                    strategyConfig.getFieldPrefix(), strategyConfig.getFieldSuffix());
        }

        private String processName(String name, NamingStrategy strategy, Set<String> prefix, Set<String> suffix) {
            // Affixes are removed before any case conversion, so they must be written in the raw
            // underscore form of the name.
            String propertyName = NamingStrategy.removeSuffix(NamingStrategy.removePrefix(name, prefix), suffix);
            if (NamingStrategy.UNDERLINE_TO_CAMEL == strategy) {
                return NamingStrategy.underlineToCamel(propertyName);
            }
            // Any strategy other than UNDERLINE_TO_CAMEL returns the stripped name unchanged.
            return propertyName;
        }
    }
}
