/*
 * Builds a fastjson request body from entity values by walking a JSON-schema-like definition.
 * fieldMapping parses the body schema and the shared definitions map, then builds either an array
 * root or an object root. processSingle walks the properties of one definition and hands each to
 * processObject, processArray or processByEntityMapping, or else writes the property's default.
 * Nested objects and arrays come back through processSingle and packageJsonArray, using the "$ref"
 * value as a key into the definitions map. A table name (entity code) is passed down these calls
 * and decides which mapped fields get filled on each pass, so one output object can be built up
 * over several passes, one per entity code.
 */
package com.renrelin.mp.bbc.integration.api.mapping.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.bbc.api.infra.ApiUtil;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renrelin.mp.bbc.integration.api.mapping.dto.AbstractEntityValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityListValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityObjectValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * entity值通过转换映射成json工具类
 *
 */
public class Entity2JsonUtil {
    /**
     * Used only by main to print the mapped result.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(Entity2JsonUtil.class);

    // json字段
    public static final String SCHEMA = "schema";
    /**
     * Schema keys; the value under TYPE is compared with ARRAY and OBJECT to choose the branch in
     * fieldMapping and processSingle.
     */
    public static final String TYPE = "type";
    public static final String ARRAY = "array";
    public static final String OBJECT = "object";
    public static final String ITEMS = "items";
    public static final String REF = "$ref";
    public static final String PROPERTIES = "properties";

    /**
     * Keys of the mapping extension inside property definitions: entityCodes lists the entity
     * codes to combine, entityMapping binds a property to one entityCode and entityFieldCode, and
     * default gives the value for properties with neither.
     */
    public static final String ENTITY_MAPPING = "entityMapping";
    public static final String ENTITY_CODE = "entityCode";
    public static final String ENTITY_CODES = "entityCodes";
    public static final String ENTITY_FIELD_CODE = "entityFieldCode";
    public static final String DEFAULT = "default";


    /**
     * 字段映射
     *
     * @param requestBodySchemeString 请求体的schema定义
     * @param paramSchemeString 参数的schema定义
     * @param entityValue 参数值
     * @return 字段值通过映射规则转换成json
     */
    public static JSON fieldMapping(String requestBodySchemeString, String paramSchemeString, AbstractEntityValue<?> entityValue) {
        // Circular-reference detection is off because the schema uses the "$ref" key, which
        // fastjson also uses for its own reference syntax; the "$ref" value is later read as a
        // plain string key into paramScheme.
        JSONObject requestBodyDefinition = JSON.parseObject(ApiUtil.refAsKey(requestBodySchemeString), Feature.DisableCircularReferenceDetect);

        JSONObject paramScheme = JSON.parseObject(ApiUtil.refAsKey(paramSchemeString), Feature.DisableCircularReferenceDetect);

        // Only the "schema" entry of the body definition is used; if it is absent, this is null
        // and the next line throws.
        JSONObject schema = requestBodyDefinition.getJSONObject(SCHEMA);
        if (schema.containsKey(TYPE) && schema.getString(TYPE).equals(ARRAY)) {
            JSONObject items = schema.getJSONObject(ITEMS);
            String ref = items.getString(REF);
            // When the body schema is an array, the caller must pass an EntityListValue, or this
            // cast throws ClassCastException.
            EntityListValue entityListValue = (EntityListValue) entityValue;
            JSONArray jsonArrayBuild = new JSONArray();
            // Null table names mean each row gets a single pass with no table name, so only
            // entityMapping fields whose entityCode is also absent match in
            // processByEntityMapping.
            packageJsonArray(jsonArrayBuild, entityListValue, paramScheme, ref, null);
            return jsonArrayBuild;
        } else {
            String ref = schema.getString(REF);
            JSONObject jsonObjectBuild = new JSONObject();
            JSONArray entityCodes = schema.getJSONArray(ENTITY_CODES);
            // With no entityCodes at the root, the definition is filled in one pass with a null
            // table name and isFirst false.
            if (CollectionUtils.isEmpty(entityCodes)) {
                processSingle(jsonObjectBuild, paramScheme, ref, entityValue, null, false);
            } else {
                // 数组转对象返回的第一个
                if (entityValue instanceof EntityListValue) {
                    // An empty list ends the call here, before any object is built.
                    if (CollectionUtils.isEmpty(((EntityListValue) entityValue).getValue())) {
                        return JSON.parseObject(null);
                    }
                    // Only the first row of a list is mapped; any further rows are ignored.
                    entityValue = (AbstractEntityValue<?>) ((EntityListValue) entityValue).getValue().get(0);
                }
                for (Object entityCode : entityCodes) {
                    // Each code runs another pass over the same jsonObjectBuild, and isFirst true
                    // makes mapped values come only from the nested object stored under that code.
                    processSingle(jsonObjectBuild, paramScheme, ref, entityValue, entityCode.toString(), true);
                }
            }
            return jsonObjectBuild;

        }
    }

    /**
     * Fills jsonObjectBuild with one output key per property of the definition found under
     * jsonDefinitionKey; a missing definition or properties block throws NullPointerException.
     * Callers may run it several times on the same target with different table names. Mapped
     * scalar fields are written only on the pass whose table name matches, while object, array and
     * default fields are written again on every pass, so the last pass decides their value.
     */
    private static void processSingle(JSONObject jsonObjectBuild, JSONObject paramScheme, String jsonDefinitionKey, AbstractEntityValue<?> entityValue, String tableName, boolean isFirst) {
        JSONObject objectDefinition = paramScheme.getJSONObject(jsonDefinitionKey);
        JSONObject properties = objectDefinition.getJSONObject(PROPERTIES);
        Set<String> apiFieldStrings = properties.keySet();
        for (String apiFieldString : apiFieldStrings) {
            // getString turns each property definition back into text so it can be parsed again as
            // its own JSONObject.
            JSONObject apiFieldValueDefinition = JSON.parseObject(ApiUtil.refAsKey(properties.getString(apiFieldString)), Feature.DisableCircularReferenceDetect);
            // The type checks come before the entityMapping check, so a property typed object or
            // array never has its entityMapping read here.
            if (OBJECT.equals(apiFieldValueDefinition.getString(TYPE))) {
                processObject(jsonObjectBuild, paramScheme, entityValue, tableName, apiFieldString, apiFieldValueDefinition);
                continue;
            }
            if (ARRAY.equals(apiFieldValueDefinition.getString(TYPE))) {
                processArray(jsonObjectBuild, paramScheme, entityValue, tableName, apiFieldString, apiFieldValueDefinition);
                continue;
            }
            if (apiFieldValueDefinition.containsKey(ENTITY_MAPPING)) {
                // A mapped scalar property requires the current entity value to be an
                // EntityObjectValue; a list here throws ClassCastException.
                processByEntityMapping(jsonObjectBuild, (EntityObjectValue) entityValue, tableName, isFirst, apiFieldString, apiFieldValueDefinition);
                continue;
            }
            // With no default, null is stored, so the key still appears in the output.
            String defaultValue = apiFieldValueDefinition.getString(DEFAULT);
            jsonObjectBuild.put(apiFieldString, defaultValue);
        }
    }

    /**
     * Writes apiFieldString only when the mapping's entityCode equals tableName; Objects.equals
     * lets a null table name match a mapping with no entityCode. isFirst true reads the field only
     * from a nested EntityObjectValue under the table name. Otherwise it falls back to the row map
     * itself. For example, a row of the mdm_emp_to_org list holds name_cn directly, so orgName is
     * read with get("name_cn").
     */
    private static void processByEntityMapping(JSONObject jsonObjectBuild, EntityObjectValue entityValue, String tableName, boolean isFirst, String apiFieldString, JSONObject apiFieldValueDefinition) {
        JSONObject entityMapping = apiFieldValueDefinition.getJSONObject(ENTITY_MAPPING);
        String entityCode = entityMapping.getString(ENTITY_CODE);
        String entityFieldCode = entityMapping.getString(ENTITY_FIELD_CODE);
        if (Objects.equals(entityCode, tableName)) {
            Map<String, Object> entityRowMap = entityValue.getValue();
            Object jsonValue = null;
            // On root passes the row map is keyed by entity code, so the value sits one level
            // down; anything other than a nested object under that code leaves jsonValue null.
            if (isFirst) {
                Object entityRow = entityRowMap.get(tableName);
                if (entityRow instanceof EntityObjectValue) {
                    Map<String, Object> entityObjectValueValue = ((EntityObjectValue) entityRow).getValue();
                    jsonValue = entityObjectValueValue.get(entityFieldCode);
                }
            } else {
                Object entityRow = entityRowMap.get(tableName);
                if (entityRow instanceof EntityObjectValue) {
                    Map<String, Object> entityObjectValueValue = ((EntityObjectValue) entityRow).getValue();
                    jsonValue = entityObjectValueValue.get(entityFieldCode);
                } else {
                    // The fallback covers rows whose map already holds the field codes directly,
                    // such as list elements passed down by packageJsonArray.
                    jsonValue = entityRowMap.get(entityFieldCode);
                }
            }
            // A missing value is still stored as null, so a matching pass always creates the key.
            jsonObjectBuild.put(apiFieldString, jsonValue);
        }
    }

    /**
     * Maps an array property. Without entityCodes, list rows are mapped with the parent's table
     * name. With entityCodes, the work goes to processArrayByEntityCodes. The array is stored
     * under apiFieldString even when it stays empty.
     */
    private static void processArray(JSONObject jsonObjectBuild, JSONObject paramScheme, AbstractEntityValue<?> entityValue, String tableName, String apiFieldString, JSONObject apiFieldValueDefinition) {
        JSONObject items = apiFieldValueDefinition.getJSONObject(ITEMS);
        String ref = items.getString(REF);
        JSONArray entityCodes = apiFieldValueDefinition.getJSONArray(ENTITY_CODES);
        JSONArray jsonArrayBuild = new JSONArray();
        if (CollectionUtils.isEmpty(entityCodes)) {
            // A non-null parent table name becomes a one-element list, so every row gets one pass
            // with that name; a null name gives an empty list and so one pass with no name.
            List<String> tableNames = tableName == null ? Collections.emptyList() : Arrays.asList(tableName);
            // A non-list entity value leaves the array empty.
            if (entityValue instanceof EntityListValue) {
                packageJsonArray(jsonArrayBuild, (EntityListValue) entityValue, paramScheme, ref, tableNames);
            }
        } else {
            processArrayByEntityCodes(paramScheme, entityValue, entityCodes, jsonArrayBuild, ref);
        }

        jsonObjectBuild.put(apiFieldString, jsonArrayBuild);
    }

    /**
     * Fills jsonArrayBuild using the property's entity codes. How it does so depends on whether
     * the entity value is a list of rows or an object keyed by entity code.
     */
    private static void processArrayByEntityCodes(JSONObject paramScheme, AbstractEntityValue<?> entityValue, JSONArray entityCodes, JSONArray jsonArrayBuild, String ref) {
        List<String> tableNames = entityCodes.stream().map(String::valueOf).collect(Collectors.toList());
        if (entityValue instanceof EntityListValue) {
            // For a list, each row becomes one element built by one pass per code, so fields of
            // all listed entities are merged into that element.
            packageJsonArray(jsonArrayBuild, (EntityListValue) entityValue, paramScheme, ref, tableNames);
        } else if (entityValue instanceof EntityObjectValue) {
            // For an object, each code's entry is looked up in turn. List entries append their
            // rows in code order, each row mapped with only its own code, and entries that are not
            // lists are skipped.
            Map<String, Object> entityObjectMap = ((EntityObjectValue) entityValue).getValue();
            for (Object entityCode : entityCodes) {
                Object entityRow = entityObjectMap.get(entityCode.toString());
                if (entityRow instanceof EntityListValue) {
                    packageJsonArray(jsonArrayBuild, (EntityListValue) entityRow, paramScheme, ref, Arrays.asList(entityCode.toString()));
                }
            }
        }
    }

    /**
     * Maps an object property into a new child object, using the definition its "$ref" names.
     */
    private static void processObject(JSONObject jsonObjectBuild, JSONObject paramScheme, AbstractEntityValue<?> entityValue, String tableName, String apiFieldString, JSONObject apiFieldValueDefinition) {
        String ref = apiFieldValueDefinition.getString(REF);
        JSONObject childJsonObjectBuild = new JSONObject();
        JSONArray entityCodes = apiFieldValueDefinition.getJSONArray(ENTITY_CODES);
        if (CollectionUtils.isEmpty(entityCodes)) {
            // With no entityCodes, the child is built from the same entity value and table name as
            // the parent.
            processSingle(childJsonObjectBuild, paramScheme, ref, entityValue, tableName, false);
            jsonObjectBuild.put(apiFieldString, childJsonObjectBuild);
        } else {
            // With entityCodes the entity value must be an EntityObjectValue keyed by code, or
            // this cast throws.
            Map<String, Object> entityObjectMap = ((EntityObjectValue) entityValue).getValue();
            for (Object entityCode : entityCodes) {
                Object entityRow = entityObjectMap.get(entityCode.toString());
                if (entityRow instanceof EntityObjectValue) {
                    processSingle(childJsonObjectBuild, paramScheme, ref, (EntityObjectValue) entityRow, entityCode.toString(), false);
                    // Every matching code adds to the same child, so repeated puts store one
                    // merged object; if no code has a nested object, the property is left out
                    // entirely.
                    jsonObjectBuild.put(apiFieldString, childJsonObjectBuild);
                }
            }
        }
    }

    /**
     * Turns each row of the list into one JSONObject appended to jsonArray, keeping the list
     * order. With table names, each row gets one processSingle pass per name, all into the same
     * object.
     */
    private static void packageJsonArray(JSONArray jsonArray, EntityListValue entityListValue, JSONObject paramScheme, String jsonDefinitionKey, List<String> tableNames) {
        // The list is cast without a check; an element that is not an EntityObjectValue throws
        // ClassCastException when the loop reaches it.
        for (EntityObjectValue entityObjectValue : (List<EntityObjectValue>) (List) entityListValue.getValue()) {
            JSONObject jsonObject = new JSONObject();
            // An empty or null tableNames list still maps each row once, with a null table name.
            if (CollectionUtils.isEmpty(tableNames)) {
                processSingle(jsonObject, paramScheme, jsonDefinitionKey, entityObjectValue, null, false);
            } else {
                for (String tableName : tableNames) {
                    processSingle(jsonObject, paramScheme, jsonDefinitionKey, entityObjectValue, tableName, false);
                }
            }
            jsonArray.add(jsonObject);
        }
    }


    /**
     * Sample run: one employee row, keyed by four entity codes, is mapped through a MasterReqDto
     * definition and the result is logged.
     */
    public static void main(String[] args) {
        String body = "{\"entityValueType\":\"LIST\",\"value\":[{\"entityValueType\":\"OBJECT\",\"value\":{\"mdm_org_employee\":{\"entityValueType\":\"OBJECT\",\"value\":{\"lastModifiedTime\":\"2022-11-08T14:29:40\",\"code\":\"7004906813\",\"mail\":\"user@mail.example\",\"type\":\"正式员工\",\"flowInstanceId\":0,\"appInstanceId\":0,\"createdUserName\":\"\",\"workCity\":\"Zhejiang\",\"lastModifiedUserId\":0,\"createdTime\":\"2022-11-08T14:29:40\",\"contactAddress\":\"广州市天河区黄埔大道\",\"id\":202575947994497024,\"joinData\":\"2022-11-23T00:00:00\",\"createdUserId\":0,\"sex\":\"女\",\"dataStatus\":1,\"lastModifiedUserName\":\"\",\"duty_code\":\"\",\"businessZoneId\":0,\"emergencyMan\":\"张三\",\"phone\":\"13800000000\",\"name\":\"测试员工4\",\"leaveDate\":\"2022-11-25T00:00:00\",\"tenantId\":0,\"superiorLeade\":\"\",\"emergencyPhone\":\"13333333333\",\"flowStatus\":2,\"org_code\":\"\",\"age\":\"\",\"status\":\"在职\"}},\"mdm_emp_to_duty\":{\"entityValueType\":\"LIST\",\"value\":[{\"entityValueType\":\"OBJECT\",\"value\":{\"createdUserId\":0,\"lastModifiedTime\":\"2022-11-10T10:10:02\",\"code\":\"70027968\",\"org_status\":\"\",\"dataStatus\":1,\"lastModifiedUserName\":\"167\",\"businessZoneId\":0,\"flowInstanceId\":0,\"appInstanceId\":0,\"createdUserName\":\"\",\"lastModifiedUserId\":128684884792180736,\"org_level\":\"Territory\",\"tenantId\":0,\"createdTime\":\"2022-11-07T16:35:58\",\"id\":202245343818022912,\"org_name\":\"\",\"flowStatus\":2,\"name_cn\":\"高级业务代表1-1\",\"org_code\":\"\"}}]},\"system_mapping\":{\"entityValueType\":\"LIST\",\"value\":[{\"entityValueType\":\"OBJECT\",\"value\":{\"createdUserId\":0,\"lastModifiedTime\":\"2022-11-08T14:29:40\",\"dataStatus\":0,\"system_code\":\"HS\",\"lastModifiedUserName\":\"\",\"businessZoneId\":0,\"flowInstanceId\":0,\"employee_code\":\"7004906813\",\"appInstanceId\":0,\"createdUserName\":\"\",\"lastModifiedUserId\":0,\"tenantId\":0,\"createdTime\":\"2022-11-08T14:29:40\",\"system_employee_code\":\"7004906813\",\"id\":202575948040634368,\"flowStatus\":0}}]},\"mdm_emp_to_org\":{\"entityValueType\":\"LIST\",\"value\":[{\"entityValueType\":\"OBJECT\",\"value\":{\"createdUserId\":0,\"lastModifiedTime\":\"2022-11-07T16:55:09\",\"code\":\"T00A7\",\"name_cn_short\":\"温州分区业代\",\"org_type\":\"Territory\",\"dataStatus\":1,\"org_category\":\"职能架构\",\"lastModifiedUserName\":\"167\",\"businessZoneId\":0,\"flowInstanceId\":0,\"appInstanceId\":0,\"createdUserName\":\"\",\"lastModifiedUserId\":128684884792180736,\"tenantId\":0,\"createdTime\":\"2022-11-07T16:34:13\",\"parent_code\":\"001KHC-01\",\"id\":202244906217897984,\"flowStatus\":2,\"name_cn\":\"温州分区业代032-修改-111\"}}]}}}]}";
        String requestBodySchemeString = "{\"schema\":{\"type\":\"object\",\"$ref\":\"MasterReqDto\"}}";
        String paramSchemeString = "{\"MasterReqDto\":{\"type\":\"object\",\"properties\":{\"masterData\":{\"type\":\"array\",\"items\":{\"$ref\":\"MasterReqDtoMasterData\"},\"entityCodes\":[\"mdm_org_employee\",\"mdm_emp_to_org\",\"mdm_emp_to_duty\"]},\"systemCode\":{\"name\":\"systemCode\",\"title\":\"系统编码\",\"type\":\"string\"},\"apiMappingId\":{\"name\":\"apiMappingId\",\"title\":\"apiId\",\"type\":\"string\"}},\"required\":[\"masterData\",\"systemCode\",\"apiMappingId\"]},\"MasterReqDtoMasterData\":{\"type\":\"object\",\"properties\":{\"empObjs\":{\"title\":\"上级领导\",\"type\":\"array\",\"items\":{\"$ref\":\"MasterReqDtoMasterDataEmpObjs\"}},\"code\":{\"name\":\"code\",\"title\":\"员工编码\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"code\",\"entityFieldName\":\"员工编号(code)\"}},\"orgName\":{\"name\":\"orgName\",\"title\":\"组织名称\",\"type\":\"string\",\"entityMapping\":{\"entityFieldCode\":\"name_cn\",\"entityCode\":\"mdm_emp_to_org\",\"isRelateEntity\":true,\"entityFieldName\":\"组织中文名称(name_cn)\"}},\"mail\":{\"name\":\"mail\",\"title\":\"邮箱\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"mail\",\"entityFieldName\":\"邮箱(mail)\"}},\"sex\":{\"name\":\"sex\",\"title\":\"性别\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"sex\",\"entityFieldName\":\"性别(sex)\"}},\"saleCode\":{\"name\":\"saleCode\",\"title\":\"销售角色编码\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"saleCode\",\"entityFieldName\":\"销售角色(saleCode)\"}},\"type\":{\"name\":\"type\",\"title\":\"员工类型\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"type\",\"entityFieldName\":\"员工类型(type)\"}},\"orgObjs\":{\"title\":\"员工所属岗位\",\"type\":\"array\",\"items\":{\"$ref\":\"MasterReqDtoMasterDataOrgObjs\"},\"entityCodes\":null},\"dutyName\":{\"name\":\"dutyName\",\"title\":\"岗位名称\",\"type\":\"string\",\"entityMapping\":{\"entityFieldCode\":\"name_cn\",\"entityCode\":\"mdm_emp_to_duty\",\"isRelateEntity\":true,\"entityFieldName\":\"岗位中文名称(name_cn)\"}},\"emergencyMan\":{\"name\":\"emergencyMan\",\"title\":\"紧急联系人\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"emergencyMan\",\"entityFieldName\":\"紧急联系人(emergencyMan)\"}},\"officePhone\":{\"name\":\"officePhone\",\"title\":\"办公电话\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"officePhone\",\"entityFieldName\":\"办公电话(officePhone)\"}},\"phone\":{\"name\":\"phone\",\"title\":\"手机号\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"phone\",\"entityFieldName\":\"手机号(phone)\"}},\"workCity\":{\"name\":\"workCity\",\"title\":\"工作城市\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"workCity\",\"entityFieldName\":\"工作所在城市(workCity)\"}},\"name\":{\"name\":\"name\",\"title\":\"员工名称\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"name\",\"entityFieldName\":\"员工名称(name)\"}},\"leaveDate\":{\"name\":\"leaveDate\",\"title\":\"离职日期\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"leaveDate\",\"entityFieldName\":\"离职日期(leaveDate)\"}},\"contactAddress\":{\"name\":\"contactAddress\",\"title\":\"联系地址\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"contactAddress\",\"entityFieldName\":\"联系地址(contactAddress)\"}},\"emergencyPhone\":{\"name\":\"emergencyPhone\",\"title\":\"紧急联系电话\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"emergencyPhone\",\"entityFieldName\":\"紧急联系电话(emergencyPhone)\"}},\"dutyObjs\":{\"type\":\"array\",\"items\":{\"$ref\":\"MasterReqDtoMasterDataDutyObjs\"},\"entityCodes\":null},\"status\":{\"name\":\"status\",\"title\":\"员工状态\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"status\",\"entityFieldName\":\"员工状态(status)\"}},\"joinData\":{\"name\":\"joinData\",\"title\":\"入职日期\",\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"mdm_org_employee\",\"entityFieldCode\":\"joinData\",\"entityFieldName\":\"入职日期(joinData)\"}}},\"required\":[\"code\",\"orgName\",\"mail\",\"type\",\"dutyName\",\"name\",\"leaveDate\",\"status\",\"joinData\"]},\"MasterReqDtoMasterDataEmpObjs\":{\"title\":\"上级领导\",\"type\":\"object\",\"properties\":{\"empCode\":{\"name\":\"empCode\",\"title\":\"上级领导员工编码\",\"type\":\"string\"}},\"required\":[]},\"MasterReqDtoMasterDataOrgObjs\":{\"title\":\"员工所属岗位\",\"type\":\"object\",\"properties\":{\"orgName\":{\"name\":\"orgName\",\"title\":\"组织名称\",\"type\":\"string\",\"entityMapping\":null},\"orgCode\":{\"name\":\"orgCode\",\"title\":\"组织编码\",\"type\":\"string\",\"entityMapping\":null}},\"required\":[]},\"MasterReqDtoMasterDataDutyObjs\":{\"type\":\"object\",\"properties\":{\"dutyCode\":{\"name\":\"dutyCode\",\"title\":\"岗位编码\",\"type\":\"string\",\"entityMapping\":null},\"dutyName\":{\"name\":\"dutyName\",\"title\":\"岗位名称\",\"type\":\"string\",\"entityMapping\":null}},\"required\":[]}}";

        // The body holds a one-element list whose object maps each entity code either to a nested
        // object or to a list of rows.
        EntityListValue entityListValues = JSON.parseObject(body, EntityListValue.class);
        // The root is an object with no entityCodes, so MasterReqDto is filled in one pass with a
        // null table name. Its masterData array lists three codes, so processArrayByEntityCodes
        // gives the single row three passes. On the mdm_org_employee pass, "code" becomes
        // 7004906813, read from the nested object under that key.
        JSON json = fieldMapping(requestBodySchemeString, paramSchemeString, entityListValues);
        // WriteMapNullValue keeps null-valued keys such as systemCode in the printed text instead
        // of leaving them out.
        String result = json.toString(SerializerFeature.WriteMapNullValue);
        LOGGER.info(result);
    }
}
