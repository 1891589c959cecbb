/*
 * Names the kinds of field property, from basic fields, relations and calculated expressions to
 * category, area, business unit, employee, user and role pickers and file, image, video and
 * location fields. Each constant carries a Chinese display name.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum FieldPropertyType {

    /**
     * 基础字段
     */
    BASIC("基础字段"),
    /**
     * 关联关系
     */
    RELATE("关联关系"),
    /**
     * 计算表达式
     */
    COMPUTE_EXPRESSION("计算表达式"),
    /**
     * 分类属性关系
     */
    CATEGORY_PROPERTY("分类属性关系"),
    /**
     * 区域字段
     */
    AREA_PROPERTY("区域字段"),
    /**
     * 业务单元字段
     */
    ORG_PROPERTY("业务单元字段")
    ,
    /**
     * 员工字段
     */
    EMPLOYEE_PROPERTY("员工字段"),

    /**
     * 文件
     */
    FILE("文件"),

    /**
     * 图片
     */
    IMAGE("图片"),

    /**
     * 视频
     */
    VIDEO("视频"),

    /**
     * 地理位置
     */
    GEO("地理位置"),

    /**
     * 用户选择
     */
    USER_PROPERTY("用户选择"),

    /**
     * 角色选择
     */
    ROLE_PROPERTY("角色选择");


    /**
     * Set once by the constructor and read through getDisplayName; each value matches the text of
     * its constant's Javadoc.
     */
    private final String displayName;

    FieldPropertyType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
