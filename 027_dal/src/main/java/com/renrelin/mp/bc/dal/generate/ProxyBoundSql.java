/*
 * Wraps an existing BoundSql with replacement SQL text while keeping its parameter mappings,
 * parameter object and additional parameters. The additional parameters are copied from the
 * source's private additionalParameters map through reflection resolved once in a static block. If
 * that field cannot be found, only an error is logged and the copy is skipped. getSql returns the
 * replacement text, and the source BoundSql stays reachable.
 */
package com.renrelin.mp.bc.dal.generate;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.session.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代理 {@link BoundSql} ，实现对 SQL 的代理。
 *
 */
public class ProxyBoundSql extends BoundSql {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyBoundSql.class);

    /**
     * Reflective handle to the superclass's private map. It stays null when the lookup fails, and
     * the constructor then skips the copy.
     */
    private static Field additionalParametersField;

    /**
     * 修改后的 SQL
     */
    private final String sql;

    private final BoundSql sourceBoundSql;

    static {
        try {
            additionalParametersField = BoundSql.class.getDeclaredField("additionalParameters");

            additionalParametersField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LOGGER.error("获取 BoundSql 属性 additionalParameters 失败: " + e.getMessage(), e);
        }
    }

    /**
     * 渲染生成 BoundSql 的构造方法
     *
     * @param configuration [Configuration] 对象
     * @param sql           修改后的 SQL 命令
     * @param sourceBoundSql 原始BoundSql
     */
    public ProxyBoundSql(Configuration configuration, String sql, BoundSql sourceBoundSql) {
        // Reuses the source's mappings and parameter object, so the replacement SQL must use the
        // same placeholders in the same order.
        super(configuration, sql, sourceBoundSql.getParameterMappings(), sourceBoundSql.getParameterObject());
        this.sql = sql;
        this.sourceBoundSql = sourceBoundSql;

        // 如果 additionalParameters 字段可用，则设置额外的参数
        if (additionalParametersField == null) return;

        try {
            // 获取相关属性的数值
            final Object additionalParameters = additionalParametersField.get(sourceBoundSql);

            // 循环转移
            if (additionalParameters instanceof Map) {
                ((Map) additionalParameters).forEach((BiConsumer<String, Object>) this::setAdditionalParameter);
            }
        } catch (IllegalAccessException e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    public BoundSql getSourceBoundSql() {
        return sourceBoundSql;
    }

    /**
     * 重写父类方法，获取修改后的 SQL
     *
     * @return SQL
     */
    @Override
    public String getSql() {
        return sql;
    }
}
