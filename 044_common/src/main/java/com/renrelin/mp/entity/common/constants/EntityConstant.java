/*
 * Shared constants for entity data: integer codes for data, flow, lock, freeze, draft, import,
 * change, enum and relation-delete states, keys for flow variables, camelCase field codes and
 * snake_case column names, paging and export limits, and fixed table names. The reserved-field set
 * is built at class load by pairing each listed column name with its camelCase form from
 * underlineToCamel. The export-ignore set holds only snake_case names. Two static helpers check
 * that their argument is not blank and then format a BOM or relation table name. The private
 * constructor keeps the class from being instantiated.
 */
package com.renrelin.mp.entity.common.constants;

import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.entity.common.EntityToolErrorCode;

import java.util.Set;

public class EntityConstant {

    private EntityConstant() {
    }

    /**
     * These codes are boxed Integer values, so compare them with equals rather than ==, which
     * compares references.
     */
    public static final Integer DATA_STATUS_INACTIVATED = 0;
    public static final Integer DATA_STATUS_ACTIVATED = 1;
    public static final Integer DATA_STATUS_DISABLED = 9;
    /**
     * Flow status codes run from 0 to 5 in sequence, with draft first and closed last.
     */
    public static final Integer FLOW_STATUS_DRAFT = 0;
    public static final Integer FLOW_STATUS_RUNNING = 1;
    public static final Integer FLOW_STATUS_PASS = 2;
    public static final Integer FLOW_STATUS_REJECTED = 3;
    public static final Integer FLOW_STATUS_WITHDRAW = 4;
    public static final Integer FLOW_STATUS_CLOSED = 5;

    public static final Integer LOCK_FLAG_LOCKED = 1;
    public static final Integer LOCK_FLAG_UN_LOCKED = 0;

    //流程变量
    public static final String FLOW_TYPE_VAR_KEY = "entityFlowType";
    /**
     * Each constant is a key string, so changing one breaks any stored flow variable saved under
     * the old key.
     */
    public static final String ENTITY_OBJ_VAR_KEY = "entityObj";
    public static final String RELATE_OBJS_VAR_KEY = "relateObjs";
    public static final String ENUM_OBJ_VAR_KEY = "enumObj";
    public static final String SPEC_OBJ_VAR_KEY = "specObj";
    public static final String ENTITY_MODIFY_RELATE_CODES_VAR_KEY = "entityModifyRelateCodes";
    public static final String ENTITY_OLD_NEW_SNAPSHOT_KEY = "entityOldNewSnapshot";
    /**
     * One flow type value for each data operation: add, modify, delete, disable, freeze and
     * unfreeze.
     */
    public static final String FLOW_TYPE_ADD_DATA = "addData";
    public static final String FLOW_TYPE_MODIFY_DATA = "modifyData";
    public static final String FLOW_TYPE_DEL_DATA = "delData";
    public static final String FLOW_TYPE_DISABLE_DATA = "disableData";
    public static final String FLOW_TYPE_FREEZE_DATA = "freezeData";
    public static final String FLOW_TYPE_UNFREEZE_DATA = "unfreezeData";
    public static final String FLOW_INSTANCE_ID_FIELD_CODE = "flowInstanceId";

    /**
     * Field codes are camelCase while column names are snake_case; for example dataStatus pairs
     * with data_status and freezeStatus pairs with freeze_status.
     */
    public static final String FLOW_STATUS_FIELD_CODE = "flowStatus";
    public static final String MODIFY_FLAG_FIELD_CODE = "modifyFlag";
    public static final String DATA_STATUS_FIELD_CODE = "dataStatus";
    public static final String LOCK_FLAG_FIELD_CODE = "lockStatus";

    public static final String DATA_STATUS_COL_NAME = "data_status";

    public static final String FREEZE_STATUS_FIELD_CODE = "freezeStatus";
    public static final String FREEZE_STATUS_COL_NAME = "freeze_status";
    public static final Integer FREEZE_STATUS_UNFREEZE = 0;
    public static final Integer FREEZE_STATUS_FREEZE = 1;


    public static final String CREATED_TIME_FIELD_CODE = "createdTime";
    public static final String CREATED_USER_NAME = "createdUserName";
    public static final String CREATED_USER_ID = "createdUserId";

    public static final String RELATE_VALUE_TYPE_FIELD = "type";
    public static final String RELATE_VALUE_VALUE_FIELD = "data";
    public static final String RELATE_VALUE_TYPE_ITEM = "item";
    public static final String RELATE_VALUE_TYPE_ITEMS = "items";

    public static final String RELATE_VALUE_TYPE_KEY = "key";
    public static final String RELATE_VALUE_TYPE_KEYS = "keys";

    public static final String ID_FIELD_CODE = "id";
    public static final String STATUS_FIELD_CODE = "status";

    /**
     * Several of these column names appear in NOT_ALLOW_FIELD_CODES and EXPORT_IGNORE_FIELD below,
     * so renaming one also changes which fields are reserved or left out of exports.
     */
    public static final String COL_NAME_VERSION_NO = "version_no";
    public static final String COL_NAME_MODIFY_FLAG = "modify_flag";
    public static final String COL_NAME_LAST_EDITOR_ID = "last_editor_id";

    /**
     * Main and relate version columns come in matching pairs with the same suffixes: id, start id,
     * real start version, start version and end version.
     */
    public static final String COL_NAME_REAL_ID = "real_id";
    public static final String COL_NAME_CURRENT_FLAG = "current_flag";
    public static final String COL_NAME_MAIN_ID = "main_id";
    public static final String COL_NAME_MAIN_START_ID = "main_start_id";
    public static final String COL_NAME_MAIN_REAL_START_VER = "main_real_start_ver";
    public static final String COL_NAME_MAIN_START_VER = "main_start_ver";
    public static final String COL_NAME_MAIN_END_VER = "main_end_ver";
    public static final String COL_NAME_RELATE_ID = "relate_id";
    public static final String COL_NAME_RELATE_START_ID = "relate_start_id";
    public static final String COL_NAME_RELATE_REAL_START_VER = "relate_real_start_ver";
    public static final String COL_NAME_RELATE_START_VER = "relate_start_ver";
    public static final String COL_NAME_RELATE_END_VER = "relate_end_ver";
    public static final String COL_NAME_DRAFT_FLAG = "draft_flag";

    /**
     * Parent id and the left and right numbers are listed in both sets below, but tree_parent_vid
     * is in neither set.
     */
    public static final String COL_NAME_TREE_PARENT_ID = "tree_parent_id";
    public static final String COL_NAME_TREE_PARENT_VID = "tree_parent_vid";
    public static final String COL_NAME_TREE_LEFT_NO = "tree_left_no";
    public static final String COL_NAME_TREE_RIGHT_NO = "tree_right_no";

    /**
     * Draft flag codes run from 0 to 3 and are stored in the draft_flag column.
     */
    public static final Integer DRAFT_FLAG_CURRENT_ENABLED = 0;
    public static final Integer DRAFT_FLAG_CURRENT_DISABLED = 1;
    public static final Integer DRAFT_FLAG_MAIN_DRAFT = 2;
    public static final Integer DRAFT_FLAG_RELATE_DRAFT = 3;

    /**
     * deleted is left out of exports but is not in NOT_ALLOW_FIELD_CODES, so a field with this
     * code can still be defined.
     */
    public static final String COL_NAME_DELETED = "deleted";

    public static final String FIELD_NAME_BOM_ENTITY_CODE = "bomEntityCode";
    public static final String COL_NAME_BOM_ENTITY_CODE = "bom_entity_code";
    public static final String FIELD_NAME_CHILDREN = "children";

    public static final String STRUCT_TYPE_TREE = "TREE";


    public static final String DATA_MANAGE_TYPE_SYSTEM = "SYSTEM";
    public static final String DATA_MANAGE_TYPE_SELF = "SELF";


    /**
     * 导入类型：全部
     */
    public static final Integer IMPORT_TYPE_ALL = 0;
    /**
     * 导入类型：仅新增
     */
    public static final Integer IMPORT_TYPE_ONLY_ADD = 1;
    /**
     * 导入类型：仅更新
     */
    public static final Integer IMPORT_TYPE_ONLY_UPDATE = 2;

    /**
     * The export limit is 20 times the page-size limit: 100000 / 5000 = 20.
     */
    public static final Integer MAX_PAGE_SIZE = 5000;

    public static final Integer MAX_EXPORT_SIZE = 100000;

    public static final Integer ENTITY_CHANGE_TYPE_ADD = 0;
    public static final Integer ENTITY_CHANGE_TYPE_EDIT = 1;
    public static final Integer ENTITY_CHANGE_TYPE_DEL = 2;


    public static final Integer RELATE_LOG_CHANGE_LOG_IN_MAIN = 1;
    public static final Integer RELATE_LOG_CHANGE_LOG_IN_RELATE = 0;


    /**
     * 导入导出日志
     */
    public static final String TABLE_NAME_IMPORT_LOG = "entity_import_log";
    public static final String TABLE_NAME_DATA_LOG = "entity_data_log";
    public static final String TABLE_NAME_CATEGORY_PROPERTY_VALUE = "entity_category_property_value";

    /**
     * This is the default allowEnum value in CategoryPropertyCacheDto, whose enableEnum treats any
     * code above 0 as enabled, so simple (1), dict (2) and entity (3) all count.
     */
    public static final Integer ALLOW_ENUM_NO = 0;

    /**
     * 是否允许使用枚举 简单定义枚举项
     */
    public static final Integer ALLOW_ENUM_SIMPLE = 1;

    /*
     * 是否允许使用枚举 关联字典
     */
    public static final Integer ALLOW_ENUM_DICT = 2;


    /*
     * 是否允许使用枚举 实体
     */
    public static final Integer ALLOW_ENUM_ENTITY = 3;


    /**
     * Relation delete codes run from 0 to 3, with 3 named ALL.
     */
    public static final Integer RELATE_DELETE_TYPE_NO = 0;
    public static final Integer RELATE_DELETE_TYPE_MAIN = 1;
    public static final Integer RELATE_DELETE_TYPE_RELATE = 2;
    public static final Integer RELATE_DELETE_TYPE_ALL = 3;
    public static final String ENTITY_DATA_PARAM_KEY = "$obj";

    public static final String GEO_COL_SUFFIX = "_geo";
    public static final String GEO_JSON_LAT = "lat";
    public static final String GEO_JSON_LNG = "lng";

    //默认坐标系
    public static final int GEO_DEFAULT_SRID = 4326;
    public static final String DATABASE_ID_MSSQL = "Microsoft SQL Server";
    public static final String DATABASE_ID_PGSQL = "PostgreSQL";

    public static final String FLOW_TASK_INFO_FIELD_KEY = "flowTaskInfo";
    /**
     * This evaluates to "flowTaskInfo.", the field key followed by a dot.
     */
    public static final String FLOW_TASK_INFO_FILTER_PREFIX = FLOW_TASK_INFO_FIELD_KEY + ".";
    public static final String FLOW_TASK_ID_EXCEL_TITLE = "任务ID";

    /*禁止使用字段*/
    public static final Set<String> NOT_ALLOW_FIELD_CODES = Set.of(
            COL_NAME_CURRENT_FLAG,
            underlineToCamel(COL_NAME_CURRENT_FLAG),
            COL_NAME_REAL_ID,
            underlineToCamel(COL_NAME_REAL_ID),
            COL_NAME_MODIFY_FLAG,
            underlineToCamel(COL_NAME_MODIFY_FLAG),
            COL_NAME_LAST_EDITOR_ID,
            underlineToCamel(COL_NAME_LAST_EDITOR_ID),
            COL_NAME_VERSION_NO,
            underlineToCamel(COL_NAME_VERSION_NO),
            COL_NAME_TREE_PARENT_ID,
            underlineToCamel(COL_NAME_TREE_PARENT_ID),
            COL_NAME_TREE_LEFT_NO,
            underlineToCamel(COL_NAME_TREE_LEFT_NO),
            COL_NAME_TREE_RIGHT_NO,
            underlineToCamel(COL_NAME_TREE_RIGHT_NO),
            FIELD_NAME_CHILDREN
    );
    /*导出时候忽略的字段*/
    public static final Set<String> EXPORT_IGNORE_FIELD = Set.of(
            COL_NAME_CURRENT_FLAG,
            COL_NAME_REAL_ID,
            COL_NAME_MODIFY_FLAG,
            COL_NAME_LAST_EDITOR_ID,
            COL_NAME_VERSION_NO,
            COL_NAME_DELETED,
            COL_NAME_TREE_PARENT_ID,
            COL_NAME_TREE_LEFT_NO,
            COL_NAME_TREE_RIGHT_NO
    );

    /**
     * Drops each underscore and upper-cases the character after it, so "last_editor_id" becomes
     * "lastEditorId". A trailing underscore is dropped with nothing added. In "a__b", the second
     * underscore is itself the upper-cased character, giving "a_b". The method is called while
     * static fields are initialised, which is allowed because it reads no static state. Set.of
     * rejects duplicates, so adding a column name with no underscore next to its camel form would
     * make class loading fail.
     */
    private static String underlineToCamel(String source) {
        StringBuilder result = new StringBuilder();
        boolean prevIsUnderline = false;

        for (char c : source.toCharArray()) {
            if (prevIsUnderline) {
                result.append(Character.toUpperCase(c));
                prevIsUnderline = false;
            } else if (c == '_') {
                prevIsUnderline = true;
            } else {
                result.append(c);
            }
        }

        return result.toString();
    }

    /**
     * Fails through AssertUtil with EMPTY_VALUE when the name is blank; otherwise "order" yields
     * "sys_order_bom".
     */
    public static String getBomTableName(String bomEntityRealTableName) {
        AssertUtil.notBlank(bomEntityRealTableName, EntityToolErrorCode.EMPTY_VALUE, "bomEntityRealTableName");
        return String.format("sys_%s_bom", bomEntityRealTableName);
    }

    /**
     * Fails through AssertUtil with EMPTY_VALUE when the code is blank; otherwise "abc" yields
     * "sys_relate_abc".
     */
    public static String getRelateTableName(String relateCode) {
        AssertUtil.notBlank(relateCode, EntityToolErrorCode.EMPTY_VALUE, "relateCode");
        return String.format("sys_relate_%s", relateCode);
    }



}
