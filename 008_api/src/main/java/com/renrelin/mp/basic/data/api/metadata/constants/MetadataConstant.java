/*
 * Holds the integer change-type codes for metadata change records as static constants in a class
 * that can't be instantiated. The first three codes are fixed literals. Every other constant is
 * read from the matching EntityChangeType constant's getCode() when this class initializes, so
 * those values follow the enum. The groups cover base entity changes, fields, rules, select
 * configuration, Excel import and export, event configuration and detail-level changes.
 */
package com.renrelin.mp.basic.data.api.metadata.constants;

import com.renrelin.mp.basic.data.api.metadata.enums.EntityChangeType;

public class MetadataConstant {

    /**
     * The private constructor keeps the class a pure constant holder, so no code creates instances
     * of it.
     */
    private MetadataConstant(){
    }

    /**
     * Literal codes 0, 1 and 2 are independent of EntityChangeType, so editing the enum doesn't
     * change them. These constants are Integer objects, so compare them with equals, because == on
     * boxed values is only reliable within the Integer cache range.
     */
    public static final Integer METADATA_CHANGE_TYPE_ADD = 0;
    public static final Integer METADATA_CHANGE_TYPE_EDIT = 1;
    public static final Integer METADATA_CHANGE_TYPE_DEL = 2;

    /**
     * Each constant from here down is evaluated once, when this class is first initialized, by
     * calling getCode() on the EntityChangeType constant of the same name. Renaming or removing
     * that enum constant therefore breaks compilation here.
     */
    public static final Integer METADATA_CHANGE_TYPE_BASE_ADD = EntityChangeType.METADATA_CHANGE_TYPE_BASE_ADD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_BASE_EDIT = EntityChangeType.METADATA_CHANGE_TYPE_BASE_EDIT.getCode();

    public static final Integer METADATA_CHANGE_TYPE_RELEASE = EntityChangeType.METADATA_CHANGE_TYPE_RELEASE.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SELF_TO_SYSTEM = EntityChangeType.METADATA_CHANGE_TYPE_SELF_TO_SYSTEM.getCode();

    public static final Integer METADATA_CHANGE_TYPE_TABLE_TO_ENTITY = EntityChangeType.METADATA_CHANGE_TYPE_TABLE_TO_ENTITY.getCode();

    public static final Integer METADATA_CHANGE_TYPE_FIELD = EntityChangeType.METADATA_CHANGE_TYPE_FIELD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_FIELD_GROUP = EntityChangeType.METADATA_CHANGE_TYPE_FIELD_GROUP.getCode();

    public static final Integer METADATA_CHANGE_TYPE_RULE = EntityChangeType.METADATA_CHANGE_TYPE_RULE.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SELECT_CONFIG_ADD = EntityChangeType.METADATA_CHANGE_TYPE_SELECT_CONFIG_ADD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SELECT_CONFIG_EDIT = EntityChangeType.METADATA_CHANGE_TYPE_SELECT_CONFIG_EDIT.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SELECT_CONFIG_DEL = EntityChangeType.METADATA_CHANGE_TYPE_SELECT_CONFIG_DEL.getCode();


    /**
     * Excel import codes come in add, edit and delete variants, as do the export and
     * event-configuration groups below.
     */
    public static final Integer METADATA_CHANGE_TYPE_EXCEL_IMPORT_ADD = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_IMPORT_ADD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EXCEL_IMPORT_EDIT = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_IMPORT_EDIT.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EXCEL_IMPORT_DEL = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_IMPORT_DEL.getCode();


    public static final Integer METADATA_CHANGE_TYPE_EXCEL_EXPORT_ADD = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_EXPORT_ADD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EXCEL_EXPORT_EDIT = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_EXPORT_EDIT.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EXCEL_EXPORT_DEL = EntityChangeType.METADATA_CHANGE_TYPE_EXCEL_EXPORT_DEL.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SYNC_CONFIG = EntityChangeType.METADATA_CHANGE_TYPE_SYNC_CONFIG.getCode();

    public static final Integer METADATA_CHANGE_TYPE_FLOW_CONFIG = EntityChangeType.METADATA_CHANGE_TYPE_FLOW_CONFIG.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SIMILARITY_RULE = EntityChangeType.METADATA_CHANGE_TYPE_SIMILARITY_RULE.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EVENT_CONFIG_ADD = EntityChangeType.METADATA_CHANGE_TYPE_EVENT_CONFIG_ADD.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EVENT_CONFIG_EDIT = EntityChangeType.METADATA_CHANGE_TYPE_EVENT_CONFIG_EDIT.getCode();

    public static final Integer METADATA_CHANGE_TYPE_EVENT_CONFIG_DEL = EntityChangeType.METADATA_CHANGE_TYPE_EVENT_CONFIG_DEL.getCode();

    public static final Integer METADATA_CHANGE_TYPE_CASCADED_UPDATE = EntityChangeType.METADATA_CHANGE_TYPE_CASCADED_UPDATE.getCode();

    public static final Integer METADATA_CHANGE_TYPE_SYNC_FROM_REAL_TABLE = EntityChangeType.METADATA_CHANGE_TYPE_SYNC_FROM_REAL_TABLE.getCode();

    public static final Integer METADATA_CHANGE_TYPE_CHANGE_SUPPORT_VERSION = EntityChangeType.METADATA_CHANGE_TYPE_CHANGE_SUPPORT_VERSION.getCode();

    /**
     * Detail-level add, edit and delete codes, kept as a separate set from the entity-level codes
     * above.
     */
    public static final Integer METADATA_DETAIL_CHANGE_TYPE_ADD = EntityChangeType.METADATA_DETAIL_CHANGE_TYPE_ADD.getCode();
    public static final Integer METADATA_DETAIL_CHANGE_TYPE_EDIT = EntityChangeType.METADATA_DETAIL_CHANGE_TYPE_EDIT.getCode();
    public static final Integer METADATA_DETAIL_CHANGE_TYPE_DEL = EntityChangeType.METADATA_DETAIL_CHANGE_TYPE_DEL.getCode();
}
