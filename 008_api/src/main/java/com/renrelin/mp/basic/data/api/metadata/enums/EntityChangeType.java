/*
 * Lists the kinds of change that can be recorded against an entity's metadata, each carrying a
 * numeric code, a display description and a group label under which the change is shown. getByCode
 * turns a stored integer back into its constant and falls back to UNKNOWN rather than returning
 * null.
 */
package com.renrelin.mp.basic.data.api.metadata.enums;

/**
 * 元数据变更类型
 */
public enum EntityChangeType {

    METADATA_DETAIL_CHANGE_TYPE_ADD(0, "新增", "全局"),
    METADATA_DETAIL_CHANGE_TYPE_EDIT(1, "修改", "全局"),
    METADATA_DETAIL_CHANGE_TYPE_DEL(2, "删除", "全局"),

    METADATA_CHANGE_TYPE_BASE_ADD(3, "新增实体", "全局"),
    METADATA_CHANGE_TYPE_BASE_EDIT(4, "修改实体基本信息", "基本信息"),
    METADATA_CHANGE_TYPE_RELEASE(5, "发版实体", "全局"),
    METADATA_CHANGE_TYPE_SELF_TO_SYSTEM(6, "系统标准对象转低代码", "全局"),
    METADATA_CHANGE_TYPE_TABLE_TO_ENTITY(7, "数据库表/视图转元数据", "全局"),

    METADATA_CHANGE_TYPE_FIELD(100, "修改实体属性信息", "基本信息"),
    METADATA_CHANGE_TYPE_FIELD_GROUP(110, "修改实体属性分组", "属性分组"),
    METADATA_CHANGE_TYPE_RULE(120, "修改校验规则", ""),
    METADATA_CHANGE_TYPE_SELECT_CONFIG_ADD(130, "新增列表视图", "列表视图"),
    METADATA_CHANGE_TYPE_SELECT_CONFIG_EDIT(131, "修改列表视图", "列表视图"),
    METADATA_CHANGE_TYPE_SELECT_CONFIG_DEL(132, "删除列表视图", "列表视图"),

    METADATA_CHANGE_TYPE_EXCEL_IMPORT_ADD(140, "新增Excel导入模版", "导入导出"),
    METADATA_CHANGE_TYPE_EXCEL_IMPORT_EDIT(141, "修改Excel导入模版", "导入导出"),
    METADATA_CHANGE_TYPE_EXCEL_IMPORT_DEL(142, "删除Excel导入模版", "导入导出"),
    METADATA_CHANGE_TYPE_EXCEL_EXPORT_ADD(150, "新增Excel导出模版", "导入导出"),
    METADATA_CHANGE_TYPE_EXCEL_EXPORT_EDIT(151, "修改Excel导出模版", "导入导出"),
    METADATA_CHANGE_TYPE_EXCEL_EXPORT_DEL(152, "删除Excel导出模版", "导入导出"),
    METADATA_CHANGE_TYPE_SYNC_CONFIG(160, "修改通用API导入", "导入导出"),

    METADATA_CHANGE_TYPE_FLOW_CONFIG(170, "编辑触发流程", "触发流程"),

    //相似度相关
    METADATA_CHANGE_TYPE_SIMILARITY_RULE(180, "修改相似度设置", "相似度配置"),
    //动作事件
    METADATA_CHANGE_TYPE_EVENT_CONFIG_ADD(190, "新增动作事件设置", "动作事件"),
    METADATA_CHANGE_TYPE_EVENT_CONFIG_EDIT(191, "修改动作事件设置", "动作事件"),
    METADATA_CHANGE_TYPE_EVENT_CONFIG_DEL(192, "删除动作事件设置", "动作事件"),
    //级联更新设置
    METADATA_CHANGE_TYPE_CASCADED_UPDATE(200, "修改级联更新设置", "级联更新设置"),
    METADATA_CHANGE_TYPE_SYNC_FROM_REAL_TABLE(201, "从数据库表同步", "全局"),
    METADATA_CHANGE_TYPE_CHANGE_SUPPORT_VERSION(202, "转换版本化", "全局"),
    /**
     * Fallback that getByCode returns for a null or unmatched code; its own code -1 also resolves
     * to it.
     */
    UNKNOWN(-1, "其它", "其它"),
    ;


    private final int code;

    private final String description;

    private final String group;

    EntityChangeType(int code, String description, String group) {
        this.code = code;
        this.description = description;
        this.group = group;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument, so codes must stay unique across constants. For example 131 yields
     * METADATA_CHANGE_TYPE_SELECT_CONFIG_EDIT, while 999 or null yields UNKNOWN.
     */
    public static EntityChangeType getByCode(Integer changeType) {
        // Needed because the comparison below unboxes the Integer, which would throw
        // NullPointerException on null.
        if (null != changeType) {
            for (EntityChangeType value : values()) {
                if (value.code == changeType) {
                    return value;
                }
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }
}
