/*
 * Base for entity queries that reads the strategy, data source and global settings once from the
 * ConfigBuilder and keeps them for subclasses. Subclasses collect all tables plus the subsets that
 * matched include or exclude rules. They then call filter, which narrows the list in place and
 * logs what remains.
 */
package com.renrelin.mp.bbc.code.generator.query;

import com.renrelin.mp.bbc.code.generator.config.DataSourceConfig;
import com.renrelin.mp.bbc.code.generator.config.GlobalConfig;
import com.renrelin.mp.bbc.code.generator.config.StrategyConfig;
import com.renrelin.mp.bbc.code.generator.config.builder.ConfigBuilder;
import com.renrelin.mp.bbc.code.generator.config.model.EntityInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实体信息查询的基类：持有各项配置，并按包含/排除规则过滤查到的表
 */
public abstract class AbstractQuery implements IEntityQuery {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    protected final ConfigBuilder configBuilder;

    protected final StrategyConfig strategyConfig;

    protected final DataSourceConfig dataSourceConfig;

    protected final GlobalConfig globalConfig;

    public AbstractQuery(@NotNull ConfigBuilder configBuilder) {
        this.configBuilder = configBuilder;
        this.strategyConfig = configBuilder.getStrategyConfig();
        this.dataSourceConfig = configBuilder.getDataSourceConfig();
        this.globalConfig = configBuilder.getGlobalConfig();
    }

    /**
     * 配置了包含表时只保留包含的表，配置了排除表时去掉排除的表；二者都未配置时保留全部
     *
     * @param entityList       全部表，就地过滤
     * @param includeTableList 命中包含规则的表
     * @param excludeTableList 命中排除规则的表
     */
    protected void filter(@NotNull List<EntityInfo> entityList, @NotNull List<EntityInfo> includeTableList,
                          @NotNull List<EntityInfo> excludeTableList) {
        // Include rules win: when both include and exclude are configured, only the include list
        // is applied and the exclude list is ignored.
        boolean isInclude = !strategyConfig.getInclude().isEmpty();
        boolean isExclude = !strategyConfig.getExclude().isEmpty();
        if (isInclude) {
            // Worked case: tables a, b and c with include list [b] leave [b]. If include rules are
            // set but no table matched them, nothing is left, and the next warning reports it.
            entityList.retainAll(includeTableList);
            if (includeTableList.isEmpty()) {
                logger.warn("没有找到与包含规则 {} 相符的表", strategyConfig.getInclude());
            }
        } else if (isExclude) {
            // The subset lists hold the same instances as entityList, so removal matches them
            // directly.
            entityList.removeAll(excludeTableList);
        }
        if (entityList.isEmpty()) {
            logger.warn("没有要生成的表，请检查数据库连接与表配置");
        } else {
            logger.info("要生成的表: {}", entityList.stream().map(EntityInfo::getName).collect(Collectors.toList()));
        }
    }
}
