/*
 * Pairs property values with their configurations in two maps that share property codes as keys,
 * so values.get(c) and metas.get(c) describe the same property c. Nothing here forces the two key
 * sets to match, so either map can lack a key the other has.
 */
package com.renrelin.mp.org.api.organization.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

/**
 * 组织属性
 */
@Schema(title = "组织属性")
public class OrgPropertyVo {

    @Schema(title = "属性值；key为属性编码")
    private Map<String, String> values;

    @Schema(title = "属性配置；key为属性编码")
    private Map<String, FunctionTypeMetaVo> metas;

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, FunctionTypeMetaVo> getMetas() {
        return metas;
    }

    public void setMetas(Map<String, FunctionTypeMetaVo> metas) {
        this.metas = metas;
    }
}
