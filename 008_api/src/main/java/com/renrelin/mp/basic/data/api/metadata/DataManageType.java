/*
 * Three data management kinds, each with a display label, looked up by exact constant name.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum DataManageType {

    /**
     * 系统管理对象
     */
    SELF("系统标准对象"),
    /**
     * 和其它系统共建的对象
     */
    SYSTEM("低代码实体"),
    /**
     * 视图
     */
    VIEW("视图");

    private final String desc;


    DataManageType(String desc) {
        this.desc = desc;
    }

    /**
     * Case-sensitive linear scan over values(). An unknown name or null returns null instead of
     * throwing as valueOf does. For example, "VIEW" gives VIEW and "view" gives null.
     */
    public static DataManageType getByName(String name) {
        for (DataManageType dataManageType : DataManageType.values()) {
            if (dataManageType.name().equals(name)) {
                return dataManageType;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return this.name();
    }
}
