/*
 * Keeps a database's reserved words in upper case and answers whether a column name is one of
 * them, ignoring case. Subclasses supply the word list and the escape format that
 * formatColumnAppend uses.
 */
package com.renrelin.mp.bbc.code.generator.keywords;

import com.renrelin.mp.bbc.code.generator.config.IKeyWordsHandler;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 关键字处理基类：关键字统一按大写保存，判断时不区分大小写
 */
public abstract class BaseKeyWordsHandler implements IKeyWordsHandler {

    private final Set<String> keyWords;

    protected BaseKeyWordsHandler(@NotNull List<String> keyWords) {
        // Locale.ENGLISH keeps upper-casing independent of the default locale, and duplicate words
        // collapse in the set.
        this.keyWords = keyWords.stream().map(k -> k.toUpperCase(Locale.ENGLISH)).collect(Collectors.toSet());
    }

    @Override
    public boolean isKeyWords(@NotNull String columnName) {
        return keyWords.contains(columnName.toUpperCase(Locale.ENGLISH));
    }

    /**
     * 按转义格式包裹列名，如 H2 的 value 转为 "value"
     *
     * @param columnName 列名
     * @return 转义后的列名
     */
    @NotNull
    public String formatColumnAppend(@NotNull String columnName) {
        return String.format(formatStyle(), columnName);
    }
}
