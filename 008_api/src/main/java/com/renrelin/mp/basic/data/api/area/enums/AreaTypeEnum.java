/*
 * Lists the area levels from country down to town, each with a display label and a code length,
 * and links each level to the level directly below it.
 */
package com.renrelin.mp.basic.data.api.area.enums;

/**
 * 区域级别
 *
 */
public enum AreaTypeEnum {
    /**
     * 国家
     */
    COUNTRY("国家", -1),
    /**
     * 省
     */
    PROVINCE("省", 2),
    /**
     * 市
     */
    CITY("市", 4),
    /**
     * 区/县
     */
    COUNTY("区/县", 6),
    /**
     * 镇/街道
     */
    TOWN("镇/街道", 9);

    private final String describe;
    /**
     * Code length of the level; COUNTRY stores -1 instead of a positive length.
     */
    private final int length;

    AreaTypeEnum(String describe, int length) {
        this.describe = describe;
        this.length = length;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Walks one step down the fixed chain country, province, city, county, town; e.g. CITY gives
     * COUNTY.
     */
    public AreaTypeEnum getChildType() {
        switch (this) {
            case COUNTRY :
                return PROVINCE;
            case PROVINCE :
                return CITY;
            case CITY :
                return COUNTY;
            case COUNTY :
                return TOWN;
            // Only TOWN reaches here, so callers must handle null for the lowest level.
            default :
                return null;
        }
    }

    /**
     * 获取区域类型编码长度
     * @return 编码长度
     */
    public int getLength() {
        return length;
    }

}
