/*
 * Maps an API request body onto entity values, using a schema in which each property can carry an
 * entityMapping naming an entity code and an entity field code. fieldMapping parses the three
 * input strings and starts the walk. processSingle visits every property of one definition and
 * stores mapped scalar values in a map keyed by entity code. It hands nested objects to
 * processObject and arrays to the two processArray overloads, which call processSingle again for
 * each element. One AtomicInteger is shared by all these calls; it starts at 0 and is only ever
 * decremented, so only the first array met while it is still 0 makes processSingle return a list
 * instead of its map. fieldMapping wraps the final map or list as an EntityObjectValue or an
 * EntityListValue.
 */
package com.renrelin.mp.bbc.integration.api.mapping.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.bbc.api.infra.ApiUtil;
import com.renrelin.mp.bbc.integration.api.mapping.dto.AbstractEntityValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityListValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityObjectValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * json转实体工具类.
 *
 */
public class Json2EntityUtil {

    /**
     * 相同实体名字拼接后缀.
     */
    public static final String SAME_ENTITY_SUFFIX = "_SAME_ENTITY_SUFFIX";

    /**
     * SCHEMA.
     */
    public static final String SCHEMA = "schema";

    /**
     * 类型.
     */
    public static final String TYPE = "type";

    /**
     * 数组.
     */
    public static final String ARRAY = "array";

    /**
     * 对象.
     */
    public static final String OBJECT = "object";

    /**
     * 数组子项.
     */
    public static final String ITEMS = "items";

    /**
     * 引用.
     */
    public static final String REF = "$ref";

    /**
     * 属性.
     */
    public static final String PROPERTIES = "properties";

    /**
     * 实体映射.
     */
    public static final String ENTITY_MAPPING = "entityMapping";

    /**
     * 实体编码.
     */
    public static final String ENTITY_CODE = "entityCode";

    /**
     * 实体字段编码.
     */
    public static final String ENTITY_FIELD_CODE = "entityFieldCode";

    /**
     * 私有构造函数.
     */
    private Json2EntityUtil() {
    }

    /**
     * 开放接口字段映射到实体 ，暂时支持复杂对象、简单对象、复杂数组.
     *
     * @param requestBodySchemeString 请求体scheme的string
     * @param paramSchemeString       definitions部分json string
     * @param requestBodyString       请求体
     * @return 字段映射结果
     */
    public static <T> AbstractEntityValue<T> fieldMapping(String requestBodySchemeString, String paramSchemeString, String requestBodyString) {

        //结构化对象
        JSONObject requestBodyDefinition = JSON.parseObject(ApiUtil.refAsKey(requestBodySchemeString), Feature.DisableCircularReferenceDetect);
        // Both schema strings pass through ApiUtil.refAsKey and are parsed with fastjson's
        // circular-reference detection disabled; the body is parsed with neither.
        JSONObject paramScheme = JSON.parseObject(ApiUtil.refAsKey(paramSchemeString), Feature.DisableCircularReferenceDetect);
        JSONObject requestBody = JSON.parseObject(requestBodyString);

        // The body definition must contain a schema object, otherwise the type check below throws
        // a NullPointerException.
        JSONObject schema = requestBodyDefinition.getJSONObject(SCHEMA);
        Map<String, AbstractEntityValue<?>> entityMap = new HashMap<>(16);

        //递归层级数，首层为0
        AtomicInteger atomicInteger = new AtomicInteger();

        Object result = null;
        // For a top-level array, items.$ref names the definition of each element, and the same ref
        // string is also used as the body key the array is read from.
        if (schema.containsKey(TYPE) && schema.getString(TYPE).equals(ARRAY)) {
            JSONObject items = schema.getJSONObject(ITEMS);
            String ref = items.getString(REF);

            //若是数组 则特殊处理递归，首次递归层级数不增加
            atomicInteger.decrementAndGet();

            // The decrement just before this call leaves the counter at -1, so no nested
            // processSingle call takes its early list return, and each element yields a full map.
            result = processArray(requestBody, ref, paramScheme, ref, atomicInteger);
        } else {
            //若是对象 则按单个对象处理
            String ref = schema.getString(REF);
            // processSingle fills entityMap and usually returns it, but it returns a list instead
            // if it meets an array property while the counter is still 0.
            result = processSingle(requestBody, paramScheme, ref, entityMap, atomicInteger);
        }

        // A Map result is the same entityMap that was passed in, so copying entityMap here is the
        // same as copying result.
        if (result instanceof Map) {
            //对象则直接返回EntityObjectValue
            EntityObjectValue entityObjectValue = new EntityObjectValue();
            entityObjectValue.putAll(entityMap);
            return (AbstractEntityValue<T>) entityObjectValue;
        } else if (result instanceof List<?>) {
            // Each element map becomes its own EntityObjectValue; for example, a body array of two
            // items yields an EntityListValue holding two objects, each keyed by entity code.
            List<Map<String, AbstractEntityValue<?>>> entityValueMapList = (List<Map<String, AbstractEntityValue<?>>>) result;
            //数组则转成EntityObjectValue集合后，封装成EntityListValue返回
            List<EntityObjectValue> entityObjectValueList = entityValueMapList.stream()
                    .map(entityValueMap -> {
                        EntityObjectValue entityObjectValue = new EntityObjectValue();
                        entityObjectValue.putAll(entityValueMap);
                        return entityObjectValue;
                    }).collect(Collectors.toList());
            EntityListValue entityListValue = new EntityListValue();
            entityListValue.addAll(entityObjectValueList);
            return (AbstractEntityValue<T>) entityListValue;
        }
        return null;
    }

    /**
     * 处理单个对象，返回对象或数组.
     *
     * @param requestBody         requestBody
     * @param paramScheme         paramScheme
     * @param objectDefinitionKey objectDefinitionKey
     * @param entityMap           entityMap
     * @param atomicInteger       atomicInteger
     * @return map 或 list<map>
     */
    private static Object processSingle(JSONObject requestBody, JSONObject paramScheme, String objectDefinitionKey, Map<String, AbstractEntityValue<?>> entityMap, AtomicInteger atomicInteger) {

        //取出当前处理对象数据结构，获取属性结构
        JSONObject objectDefinition = paramScheme.getJSONObject(objectDefinitionKey);
        // The key must name a definition in paramScheme that has properties; otherwise these
        // lookups return null and the loop below throws.
        JSONObject properties = objectDefinition.getJSONObject(PROPERTIES);

        //遍历处理当前对象数据结构的属性
        Set<String> apiFieldStrings = properties.keySet();
        // Order matters here: the first array seen at counter 0 ends the loop, and later mappings
        // to an entity code add to or displace what earlier ones stored.
        for (String apiFieldString : apiFieldStrings) {
            //当前属性的数据结构
            JSONObject apiFieldValueDefinition = JSON.parseObject(ApiUtil.refAsKey(properties.getString(apiFieldString)), Feature.DisableCircularReferenceDetect);

            // A property that is typed neither object nor array and has no entityMapping is
            // skipped.
            if (OBJECT.equals(apiFieldValueDefinition.getString(TYPE))) {
                //复杂对象处理
                processObject(requestBody, paramScheme, entityMap, atomicInteger, apiFieldString, apiFieldValueDefinition);
            } else if (ARRAY.equals(apiFieldValueDefinition.getString(TYPE))) {
                //数组处理

                JSONObject items = apiFieldValueDefinition.getJSONObject(ITEMS);
                String ref = items.getString(REF);

                //判断递归是正在处理子级还是首层
                if (atomicInteger.get() == 0) {
                    //正在处理子级，直接返回
                    //若是数组 则特殊处理递归，首次递归层级数不增加
                    atomicInteger.decrementAndGet();
                    // At counter 0 the counter drops to -1 and this element list becomes the
                    // return value, which ends the loop, so properties after this one are not
                    // visited. Once the counter is negative, later arrays are merged into
                    // entityMap by the void overload instead.
                    return processArray(requestBody, apiFieldString, paramScheme, ref, atomicInteger);
                }
                //首层处理
                processArray(requestBody, paramScheme, entityMap, atomicInteger, apiFieldString, ref);
            } else if (apiFieldValueDefinition.containsKey(ENTITY_MAPPING)) {
                //简单对象，存在映射关系直接处理
                JSONObject entityMapping = apiFieldValueDefinition.getJSONObject(ENTITY_MAPPING);
                // Example: properties name and age, both mapped to entity code USER with field
                // codes userName and age, give entityMap USER -> {userName, age}.
                String entityCode = entityMapping.getString(ENTITY_CODE);
                String entityFieldCode = entityMapping.getString(ENTITY_FIELD_CODE);

                //若存在实体字段值则直接复用
                AbstractEntityValue<?> entityValue = entityMap.get(entityCode);
                // Moving the list replaces any entry already under the suffixed key, and a fresh
                // object then takes the plain key.
                if (entityValue instanceof EntityListValue) {
                    //同名实体已是数组时，把数组移到带后缀的键
                    entityMap.put(entityCode + SAME_ENTITY_SUFFIX, entityValue);
                    entityValue = null;
                }
                // Several API fields mapped to the same entity code add their fields to one shared
                // EntityObjectValue. An existing list under that code is moved to the suffixed key.
                EntityObjectValue entityObjectValue = entityValue != null ? (EntityObjectValue) entityValue : new EntityObjectValue();

                //获取请求参数对应的字段值并放入实体字段值集合中
                Object value = requestBody.get(apiFieldString);
                // A field that is absent from the body stores null under its field code, because
                // get returns null for missing keys.
                entityObjectValue.put(entityFieldCode, value);

                //放入实体值集合
                entityMap.put(entityCode, entityObjectValue);
            }
        }
        // The returned map is the caller's entityMap, filled in place.
        return entityMap;
    }

    /**
     * 处理对象中的数组，并把数组中的值放入指定集合.
     *
     * @param requestBody     requestBody
     * @param paramScheme     paramScheme
     * @param entityMap       entityMap
     * @param atomicInteger   atomicInteger
     * @param apiFieldString  apiFieldString
     * @param objectObjectKey objectObjectKey
     */
    private static void processArray(JSONObject requestBody, JSONObject paramScheme, Map<String, AbstractEntityValue<?>> entityMap, AtomicInteger atomicInteger, String apiFieldString,
                                     String objectObjectKey) {
        // Unlike the list-returning overload, this one merges the element maps into the parent's
        // entityMap and returns nothing.
        List<Map<String, AbstractEntityValue<?>>> entityValueMapList = processArray(requestBody, apiFieldString, paramScheme, objectObjectKey, atomicInteger);

        for (Map<String, AbstractEntityValue<?>> childEntityMap : entityValueMapList) {
            childEntityMap.forEach((key, value) -> {

                //首层处理逻辑不能跟子级处理一样返回数组，所以要特殊处理
                AbstractEntityValue<?> entityValue = entityMap.get(key);
                EntityListValue entityListValue = null;
                // The rule matches processSingle: an object keeps the plain code, and lists go
                // under code + SAME_ENTITY_SUFFIX. With no entry the list takes the plain key, and
                // an existing list is appended to. Example: two items each producing ORDER ->
                // object, when ORDER is already an object from a scalar mapping, end up as a
                // two-element list under ORDER_SAME_ENTITY_SUFFIX.
                if (entityValue == null) {
                    entityListValue = new EntityListValue();
                    entityMap.put(key, entityListValue);
                } else if (entityValue instanceof EntityObjectValue) {
                    //同名实体已是对象时，复用带后缀的数组
                    AbstractEntityValue<?> sameEntityValue = entityMap.get(key + SAME_ENTITY_SUFFIX);
                    if (sameEntityValue instanceof EntityListValue) {
                        entityListValue = (EntityListValue) sameEntityValue;
                    } else {
                        entityListValue = new EntityListValue();
                        entityMap.put(key + SAME_ENTITY_SUFFIX, entityListValue);
                    }
                } else if (entityValue instanceof EntityListValue) {
                    entityListValue = (EntityListValue) entityValue;
                }

                // A nested list is flattened into this list one element at a time, while an object
                // is appended as a single element.
                if (value instanceof EntityListValue) {
                    EntityListValue entityListValue1 = (EntityListValue) value;
                    entityListValue.addAll((List<EntityObjectValue>) entityListValue1.getValue());
                } else if (value instanceof EntityObjectValue) {
                    entityListValue.add((EntityObjectValue) value);
                }
            });

        }
    }

    /**
     * 处理对象中的复杂对象.
     *
     * @param requestBody              requestBody
     * @param scheme                   scheme
     * @param entityMap                entityMap
     * @param atomicInteger            atomicInteger
     * @param apiFieldString           apiFieldString
     * @param apiFieldValueDefinition  apiFieldValueDefinition
     */
    private static void processObject(JSONObject requestBody, JSONObject scheme, Map<String, AbstractEntityValue<?>> entityMap, AtomicInteger atomicInteger, String apiFieldString,
                                      JSONObject apiFieldValueDefinition) {
        // The nested definition is named by the property's own $ref, and its data is the body's
        // sub-object under the same property name.
        String ref = apiFieldValueDefinition.getString(REF);
        JSONObject jsonObject = requestBody.getJSONObject(apiFieldString);

        // A missing or null sub-object adds nothing to the parent.
        if (jsonObject != null) {
            Map<String, AbstractEntityValue<?>> childEntityMap = new HashMap<>(16);
            // Child entries are collected in a separate map first, so an entity code already
            // present in the parent is merged field by field instead of being replaced.
            processSingle(jsonObject, scheme, ref, childEntityMap, atomicInteger);

            childEntityMap.forEach((key, value) -> {
                // Both casts expect object values under a shared code; a code that is new to the
                // parent is copied over as it is.
                EntityObjectValue entityObjectValue = (EntityObjectValue) entityMap.get(key);
                if (entityObjectValue == null) {
                    entityMap.put(key, value);
                } else {
                    EntityObjectValue childEntityObject = (EntityObjectValue) value;
                    entityObjectValue.putAll(childEntityObject.getValue());
                }
            });
        }
    }

    /**
     * 转换数组成指定格式.
     *
     * @param requestBody         requestBody
     * @param apiFieldString      apiFieldString
     * @param paramScheme         paramScheme
     * @param objectDefinitionKey objectDefinitionKey
     * @param atomicInteger       atomicInteger
     * @return list values
     */
    private static List<Map<String, AbstractEntityValue<?>>> processArray(JSONObject requestBody, String apiFieldString,
                                                                         JSONObject paramScheme, String objectDefinitionKey, AtomicInteger atomicInteger) {
        // A missing array gives an empty immutable list, so callers loop zero times.
        JSONArray jsonArray = requestBody.getJSONArray(apiFieldString);

        return jsonArray == null ? Collections.emptyList() :

                jsonArray.stream().map(childObject -> {
                    Map<String, AbstractEntityValue<?>> entityMap = new HashMap<>(16);
                    // Each element is cast to JSONObject and filled into its own new map. The
                    // counter is already negative here, because both callers decrement it before
                    // calling and nothing increments it, so processSingle fills the map rather
                    // than returning a list.
                    processSingle((JSONObject) childObject, paramScheme, objectDefinitionKey, entityMap, atomicInteger);
                    return entityMap;

                }).collect(Collectors.toList());

    }
}
