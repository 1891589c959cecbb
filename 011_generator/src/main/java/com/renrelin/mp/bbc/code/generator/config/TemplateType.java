package com.renrelin.mp.bbc.code.generator.config;

/**
 * 模板类型
 */
public enum TemplateType {
    // 模板类型
    ENTITY, SERVICE, SERVICE_IMPL, CONTROLLER, MAPPER, XML
}
