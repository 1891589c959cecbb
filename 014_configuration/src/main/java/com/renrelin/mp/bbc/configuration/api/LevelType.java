/*
 * Lists configuration levels, each with a display name and an order number for ranking.
 */
package com.renrelin.mp.bbc.configuration.api;

public enum LevelType {

    /**
     * 层级全局（平台级别） 0
     */
    GLOBAL("全局", 0),

    /**
     * 层级租户  1
     */
    TENANT("租户", 1),

    /**
     * 业务空间  3
     */
    ZONE("业务空间", 3),

    /**
     * 实例  2
     */
    INSTANCE("应用实例", 2),
    ;

    /**
     * 层级名称
     */
    private final String name;

    /**
     * 用于判断层级顺序
     */
    private final int orderNum;


    LevelType(String name, int orderNum) {
        this.name = name;
        this.orderNum = orderNum;
    }

    /**
     * Exact, case-sensitive name match, unlike the forName lookups of the other enums.
     */
    public static LevelType forType(String type) {
        for (LevelType level : LevelType.values()) {
            if (level.name().equals(type)) {
                return level;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * Order numbers run GLOBAL 0, TENANT 1, INSTANCE 2, ZONE 3, so ranking by this differs from
     * ordinal().
     */
    public int getOrderNum() {
        return orderNum;
    }
}
