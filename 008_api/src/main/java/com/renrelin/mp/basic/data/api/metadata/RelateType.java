/*
 * Relation cardinalities, each with a Chinese display name, a description format with two
 * placeholders and the name of its mirror type. getReverse resolves that name through getByName,
 * so ONE_TO_MANY reverses to MANY_TO_ONE, while ONE_TO_ONE and MANY_TO_MANY map to themselves.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum RelateType {

    ONE_TO_ONE("一对一","1条[%s]数据可选1条[%s]数据","ONE_TO_ONE"),

    ONE_TO_MANY("一对多","1条[%s]数据可选多条[%s]数据","MANY_TO_ONE"),

    MANY_TO_ONE("多对一","多条[%s]数据可选1条[%s]数据","ONE_TO_MANY"),

    MANY_TO_MANY("多对多","多条[%s]数据可选多条[%s]数据","MANY_TO_MANY");

    private final String displayName;

    private final String nameFormat;

    private final String reverseName;

    RelateType(String displayName, String nameFormat, String reverseName) {
        this.displayName = displayName;
        this.nameFormat = nameFormat;
        this.reverseName = reverseName;
    }

    /**
     * Matches the constant name exactly and is case-sensitive; an unknown or null name gives null.
     */
    public static RelateType getByName(String name){
        for (RelateType relateType:RelateType.values()){
            if (relateType.name().equals(name)){
                return relateType;
            }
        }
        return null;
    }

    public RelateType getReverse(){
        return RelateType.getByName(reverseName);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNameFormat() {
        return nameFormat;
    }
}
