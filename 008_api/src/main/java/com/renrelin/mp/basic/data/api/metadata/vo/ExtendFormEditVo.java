/*
 * Edit view for an extension form: the inherited FormVo data plus a list of entity fields.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "扩展表单编辑视图")
public class ExtendFormEditVo extends FormVo {

    @Schema(title = "实体字段列表")
    private List<EntityFieldVo> entityFields;

    public List<EntityFieldVo> getEntityFields() {
        return entityFields;
    }

    public void setEntityFields(List<EntityFieldVo> entityFields) {
        this.entityFields = entityFields;
    }
}
