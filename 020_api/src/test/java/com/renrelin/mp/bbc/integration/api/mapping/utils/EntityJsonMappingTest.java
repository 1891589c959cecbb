/*
 * Round-trip tests for Entity2JsonUtil and Json2EntityUtil. Each test passes a request body schema
 * that names its root type by $ref, a schema map of type definitions, and entity values keyed by
 * entity code. Properties with an entityMapping take their value from that entity's field; a
 * property without one falls back to its default. The JSON body produced is then mapped back, and
 * the test checks that each entity gets its own fields again.
 */
package com.renrelin.mp.bbc.integration.api.mapping.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.integration.api.mapping.dto.AbstractEntityValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityListValue;
import com.renrelin.mp.bbc.integration.api.mapping.dto.EntityObjectValue;
import com.renrelin.mp.bbc.integration.api.mapping.enums.EntityValueTypeEnum;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Entity values to a JSON request body by the api's schema, and that body back to entity values.
 */
class EntityJsonMappingTest {

    /**
     * entityCodes lists emp and org, the entity codes whose values feed this body.
     */
    private static final String REQUEST_BODY_SCHEMA =
            "{\"schema\":{\"type\":\"object\",\"$ref\":\"EmpReqDto\",\"entityCodes\":[\"emp\",\"org\"]}}";

    /**
     * systemCode has no entityMapping, only a default, so its value can come only from that
     * default.
     */
    private static final String PARAM_SCHEMA = "{\"EmpReqDto\":{\"type\":\"object\",\"properties\":{"
            + "\"empCode\":{\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"emp\",\"entityFieldCode\":\"code\"}},"
            + "\"empName\":{\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"emp\",\"entityFieldCode\":\"name\"}},"
            + "\"orgCode\":{\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"org\",\"entityFieldCode\":\"code\"}},"
            + "\"systemCode\":{\"type\":\"string\",\"default\":\"MDM\"}}}}";

    @Test
    void entityValuesToRequestBodyAndBack() {
        EntityObjectValue emp = new EntityObjectValue();
        emp.put("code", "E001");
        emp.put("name", "Zhang San");
        EntityObjectValue org = new EntityObjectValue();
        org.put("code", "O100");
        // Outer map keyed by entity code, each entry holding that entity's field values.
        EntityObjectValue entities = new EntityObjectValue();
        entities.put("emp", emp);
        entities.put("org", org);

        JSONObject body = (JSONObject) Entity2JsonUtil.fieldMapping(REQUEST_BODY_SCHEMA, PARAM_SCHEMA, entities);

        // Three mapped properties plus the defaulted systemCode give exactly four entries.
        assertThat(body).containsEntry("empCode", "E001").containsEntry("empName", "Zhang San")
                .containsEntry("orgCode", "O100").containsEntry("systemCode", "MDM").hasSize(4);

        AbstractEntityValue<Map<String, Object>> back =
                Json2EntityUtil.fieldMapping(REQUEST_BODY_SCHEMA, PARAM_SCHEMA, body.toJSONString());

        assertThat(back.getEntityValueType()).isEqualTo(EntityValueTypeEnum.OBJECT);
        // systemCode maps to no entity, so emp and org get back only their own fields.
        assertThat(((EntityObjectValue) back.getValue().get("emp")).getValue())
                .isEqualTo(Map.of("code", "E001", "name", "Zhang San"));
        assertThat(((EntityObjectValue) back.getValue().get("org")).getValue()).isEqualTo(Map.of("code", "O100"));
        assertThat(back.getValue()).containsOnlyKeys("emp", "org");
    }

    /**
     * The api registry stores array items as {"$ref": ...}, a key fastjson would resolve as a reference.
     */
    @Test
    void arrayItemsNamedByRefAreMappedBothWays() {
        String bodySchema = "{\"schema\":{\"type\":\"object\",\"$ref\":\"OrderDto\"}}";
        // lines is an array whose items refer to LineDto, and the array property itself lists
        // entityCodes line.
        String paramSchema = "{\"OrderDto\":{\"type\":\"object\",\"properties\":{\"lines\":{\"type\":\"array\","
                + "\"items\":{\"$ref\":\"LineDto\"},\"entityCodes\":[\"line\"]}}},\"LineDto\":{\"type\":\"object\",\"properties\":{"
                + "\"sku\":{\"type\":\"string\",\"entityMapping\":{\"entityCode\":\"line\",\"entityFieldCode\":\"sku\"}}}}}";
        EntityObjectValue line = new EntityObjectValue();
        line.put("sku", "A1");
        EntityListValue lines = new EntityListValue();
        lines.add(line);
        EntityObjectValue order = new EntityObjectValue();
        // The value under "line" is a list, one element per array item.
        order.put("line", lines);

        JSONObject body = (JSONObject) Entity2JsonUtil.fieldMapping(bodySchema, paramSchema, order);
        // The exact string shows the body holds only lines, each item with only sku.
        assertThat(body.toJSONString()).isEqualTo("{\"lines\":[{\"sku\":\"A1\"}]}");

        // Mapped back as a list: element 0 holds the line entity, whose value is {sku: A1}.
        AbstractEntityValue<List<EntityObjectValue>> back = Json2EntityUtil.fieldMapping(bodySchema, paramSchema, body.toJSONString());
        assertThat(((EntityObjectValue) back.getValue().get(0).getValue().get("line")).getValue()).isEqualTo(Map.of("sku", "A1"));
    }
}
