/*
 * Passes its full generic type, captured by an anonymous TypeReference subclass, to
 * AbstractJsonTypeHandler so json columns read back as Map<String, Object>.
 */
package com.renrelin.mp.bc.dal.handler;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * Map 类型 json 字段的类型处理器
 */
public class MapJsonTypeHandler extends AbstractJsonTypeHandler<Map<String, Object>> {

    public MapJsonTypeHandler() {
        super(new TypeReference<Map<String, Object>>() {
        });
    }
}
