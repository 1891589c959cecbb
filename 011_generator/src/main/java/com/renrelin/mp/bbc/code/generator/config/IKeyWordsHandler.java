package com.renrelin.mp.bbc.code.generator.config;

import org.jetbrains.annotations.NotNull;

/**
 * 数据库关键字处理：判断列名是否为关键字，并给出关键字列的转义格式
 */
public interface IKeyWordsHandler {

    /**
     * 转义格式，如 "`%s`"、"\"%s\""
     */
    @NotNull
    String formatStyle();

    /**
     * 是否为关键字（不区分大小写）
     *
     * @param columnName 列名
     */
    boolean isKeyWords(@NotNull String columnName);
}
