/*
 * Holds a table-name fragment and where it must sit. From these it gives both a SQL LIKE pattern
 * and an in-memory match with the same meaning.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

import com.renrelin.mp.bbc.code.generator.enums.SqlLike;

/**
 * 表名模糊匹配条件，如 new LikeTable("bd_", SqlLike.RIGHT) 匹配 bd_ 开头的表
 */
public class LikeTable {

    private final String value;

    private final SqlLike like;

    public LikeTable(String value) {
        this(value, SqlLike.DEFAULT);
    }

    public LikeTable(String value, SqlLike like) {
        this.value = value;
        this.like = like;
    }

    /**
     * SQL LIKE 模式，LEFT 为 %value，RIGHT 为 value%，DEFAULT 为 %value%
     */
    public String getValue() {
        // With the one-argument constructor, new LikeTable("bd_") gives %bd_%. The value goes in
        // as is, so any _ or % inside it acts as a LIKE wildcard.
        switch (like) {
            case LEFT:
                return "%" + value;
            case RIGHT:
                return value + "%";
            default:
                return "%" + value + "%";
        }
    }

    /**
     * 表名是否与该条件相符（不区分大小写）
     */
    public boolean matches(String tableName) {
        // Unlike the SQL pattern, this match treats _ and % literally. A null tableName throws a
        // NullPointerException.
        String name = tableName.toLowerCase();
        String v = value.toLowerCase();
        switch (like) {
            case LEFT:
                return name.endsWith(v);
            case RIGHT:
                return name.startsWith(v);
            default:
                return name.contains(v);
        }
    }
}
